/*
 * Shows one sign's horoscope. A horizontal carousel of twelve images picks the sign, and five
 * period tabs pick which section of the fetched horoscope fills four rating bars and six text
 * views. onBindView reads a 1-based code from the arguments, binds the views, builds the carousel
 * and requests data for that sign. getStarData sends a GET request and, on a usable response,
 * stores it in starBean, updates the header and selects the first tab. The tab listener and the
 * set*Data methods read only starBean. positon is shared by all these steps: it holds the 1-based
 * code at bind time but a 0-based adapter position after a carousel click.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.azoft.carousellayoutmanager.DefaultChildSelectionListener;
import com.hedgehog.ratingbar.RatingBar;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.StarPicAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.model.StartBean;
import com.landeto.app.utils.StarUtils;
import com.landeto.app.widget.centerviewpager.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

public class StarInfoFragment extends RainBowDelagate {

    private RecyclerView recycler_view;//顶部显示星座名字的RecyclerView
    private TextView tv_star_name;//大大的星座名字
    private ImageView img_star;//顶部大大的星座图片
    private RatingBar ratingBar1, ratingBar2, ratingBar3, ratingBar4;//运势显示
    private TextView tv_star_num, tv_star_luckyhour,tv_star_grxz, tv_star_color, tv_star_all_yunshi, tv_star_love_yunshi;//各种运势

    private TextView tv_star_today, tv_star_tom, tv_star_week, tv_star_month, tv_star_year;//时间选择

    ViewPager viewPager;
    GalleryAdapter adapter;

    /**
     * Read from the arguments and copied straight into positon. Nothing else reads this field; the
     * getStarData parameter of the same name is a separate, 0-based value.
     */
    private int code;//传过来的

    /**
     * Twelve carousel images. Carousel adapter position i shows imgs[i], and when that item is
     * centred it loads data through getStarData(i), which shows imgTops[i]. Both arrays must
     * therefore keep the same length and order.
     */
    private int[] imgs = {R.drawable.bg_baiyang, R.drawable.bg_jinniu, R.drawable.bg_shuangzi,
            R.drawable.bg_juxie, R.drawable.bg_shizi, R.drawable.bg_chunv, R.drawable.bg_tianchen,
            R.drawable.bg_tianxie, R.drawable.bg_sheshou, R.drawable.bg_mojie, R.drawable.bg_shuipin,
            R.drawable.bg_shuangyu};//底部背景

    private StarPicAdapter starPicAdapter;

    /**
     * Filled by initData. initRecyle builds its own local list for the adapter, so this field does
     * not feed the carousel.
     */
    private List<Integer> list = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_star_info;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Order matters: positon must be set before initView reads it. initView must run before
        // initRecyle, which uses recycler_view. Both must run before getStarData, whose callbacks
        // write to the bound views.
        setTopbar(rootView, "星座运势", true);
        // The default of 1 applies only when the Bundle lacks the key. A fragment built without
        // newInstance has no arguments Bundle, and getArguments() then returns null.
        code = getArguments().getInt("code", 1);
        positon = code;
        initData();
        initView(rootView);
        initRecyle();

        // Converts to the 0-based index getStarData expects. For example, code 3 gives positon 3,
        // then getStarData(2), which shows imgTops[2] and sends StarUtils.getStarCode(3).
        getStarData(positon - 1);
    }

    private void initData() {
        // Runs on each onBindView, so binding the same instance twice appends another twelve ids
        // to the field list.
        for (int i = 0; i < imgs.length; i++) {
            list.add(imgs[i]);
        }
    }

    /**
     * 用于Fragment传值
     *
     * @param code 星座序号（从1开始）
     * @return 当前Fragment的对象
     */
    public static StarInfoFragment newInstance(int code) {
        // code must lie in 1..12: initView indexes imgTops[code - 1], and any other value throws
        // ArrayIndexOutOfBoundsException.
        Bundle args = new Bundle();
        args.putInt("code", code);
        StarInfoFragment fragment = new StarInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void initRecyle() {

        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());//一些特效定制，默认即可
        layoutManager.setMaxVisibleItems(5);//最多显示的条目数目
        recycler_view.setLayoutManager(layoutManager);
        // Lets RecyclerView skip re-measuring itself when items change, because the adapter
        // content never alters the view's own size.
        recycler_view.setHasFixedSize(true);
        recycler_view.addOnScrollListener(new CenterScrollListener());//居中监听
        // positon still holds the 1-based code here, so the 0-based scroll position is one less.
        layoutManager.scrollToPosition(positon - 1);//跳到指定位置
        // A tap on the centred item reloads that item's sign. positon becomes the 0-based adapter
        // position from here on, unlike the 1-based value set in onBindView.
        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(@NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager carouselLayoutManager, @NonNull final View v) {
                //点击条目回调
                Log.e("star", recyclerView.getChildAdapterPosition(v) + "======================");
                positon = recyclerView.getChildAdapterPosition(v);
                getStarData(positon);
            }
        }, recycler_view, layoutManager);
        // Fires whenever scrolling brings a new item to the centre, so swiping alone triggers a
        // request. Each change sends a fresh request.
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
                //条目切换中心回调
                if (-1 != adapterPosition) {
                    getStarData(adapterPosition);
                }
            }
        });
        // Local copy of the twelve ids, in imgs order, so adapter position i matches imgs[i] and
        // imgTops[i].
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            list.add(imgs[i]);
        }
        starPicAdapter = new StarPicAdapter(_mActivity, list);
        //把适配器传进去
        recycler_view.setAdapter(starPicAdapter);


    }

    //加载图片数组
    int[] imgTops = {R.drawable.ic_star_big_baiyang, R.drawable.ic_star_big_jinniu, R.drawable.ic_star_big_shuangzi,
            R.drawable.ic_star_big_juxie, R.drawable.ic_star_big_shizi, R.drawable.ic_star_big_chunv,
            R.drawable.ic_star_big_tianchen, R.drawable.ic_star_big_tianxie, R.drawable.ic_star_big_sheshou,
            R.drawable.ic_star_big_mojie, R.drawable.ic_star_big_shuipin, R.drawable.ic_star_big_shuanyu};//顶部大图片

    /**
     * Fills the header from positon before any response arrives, so the chosen sign appears at
     * once. A later success writes the same image and name again.
     */
    private void initView(View parentView) {
        tv_star_name = parentView.findViewById(R.id.tv_star_name);
        //设置图片
        img_star = parentView.findViewById(R.id.img_star);
        // positon is still 1-based here, hence the minus one. For example, positon 1 shows
        // imgTops[0].
        img_star.setImageResource(imgTops[positon - 1]);
        // Same conversion chain as getStarData uses with code + 1, so both places show the same
        // name for the same sign.
        tv_star_name.setText(StarUtils.getStarName(StarUtils.getStarCode(positon)));


        recycler_view = parentView.findViewById(R.id.recyclerView);

        ratingBar1 = parentView.findViewById(R.id.ratingbar1);
        ratingBar2 = parentView.findViewById(R.id.ratingbar2);
        ratingBar3 = parentView.findViewById(R.id.ratingbar3);
        ratingBar4 = parentView.findViewById(R.id.ratingbar4);
        tv_star_num = parentView.findViewById(R.id.tv_star_num);
        tv_star_luckyhour = parentView.findViewById(R.id.tv_star_luckyhour);
        tv_star_grxz = parentView.findViewById(R.id.tv_star_grxz);
        tv_star_color = parentView.findViewById(R.id.tv_star_color);
        tv_star_all_yunshi = parentView.findViewById(R.id.tv_star_all_yunshi);
        tv_star_love_yunshi = parentView.findViewById(R.id.tv_star_love_yunshi);
        //设置今日，明日，本周，本月，今年日期选中效果
        tv_star_today = parentView.findViewById(R.id.tv_star_today);
        tv_star_tom = parentView.findViewById(R.id.tv_star_tom);
        tv_star_week = parentView.findViewById(R.id.tv_star_week);
        tv_star_month = parentView.findViewById(R.id.tv_star_month);
        tv_star_year = parentView.findViewById(R.id.tv_star_year);
        // All five tabs share one listener, which tells them apart by view id.
        tv_star_today.setOnClickListener(onClickListener);
        tv_star_tom.setOnClickListener(onClickListener);
        tv_star_week.setOnClickListener(onClickListener);
        tv_star_month.setOnClickListener(onClickListener);
        tv_star_year.setOnClickListener(onClickListener);

    }

    /**
     * Current selection, shared by onBindView, initView, initRecyle and the click callback. Its
     * base changes from 1 to 0 after the first carousel click.
     */
    private int positon = 0;

    /**
     * Switches the detail area between the five sections of starBean and marks the tapped tab.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until a horoscope has come there is nothing to show for any period.
            if (starBean == null) {
                return;
            }
            // Every tab is cleared before one is highlighted, so exactly one tab looks selected
            // after each tap.
            tv_star_today.setBackgroundResource(R.color.transparent);
            tv_star_tom.setBackgroundResource(R.color.transparent);
            tv_star_week.setBackgroundResource(R.color.transparent);
            tv_star_month.setBackgroundResource(R.color.transparent);
            tv_star_year.setBackgroundResource(R.color.transparent);
            tv_star_today.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_dark));
            tv_star_tom.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_dark));
            tv_star_week.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_dark));
            tv_star_month.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_dark));
            tv_star_year.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_dark));
            // Only these five views are given this listener, so the default branch is not reached.
            switch (v.getId()) {
                case R.id.tv_star_today:
                    tv_star_today.setBackgroundResource(R.drawable.bg_button_gradual_blue);
                    tv_star_today.setTextColor(_mActivity.getResources().getColor(R.color.white));
                    setTodayData();
                    break;
                case R.id.tv_star_tom:
                    tv_star_tom.setBackgroundResource(R.drawable.bg_button_gradual_blue);
                    tv_star_tom.setTextColor(_mActivity.getResources().getColor(R.color.white));
                    setTomorrowData();
                    break;
                case R.id.tv_star_week:
                    tv_star_week.setBackgroundResource(R.drawable.bg_button_gradual_blue);
                    tv_star_week.setTextColor(_mActivity.getResources().getColor(R.color.white));
                    setWeekData();
                    break;
                case R.id.tv_star_month:
                    tv_star_month.setBackgroundResource(R.drawable.bg_button_gradual_blue);
                    tv_star_month.setTextColor(_mActivity.getResources().getColor(R.color.white));
                    setMonthData();
                    break;
                case R.id.tv_star_year:
                    tv_star_year.setBackgroundResource(R.drawable.bg_button_gradual_blue);
                    tv_star_year.setTextColor(_mActivity.getResources().getColor(R.color.white));
                    setYearData();
                    break;
                default:
                    break;
            }
        }
    };


    //获取网络某个星座数据

    private void getStarData(final int code) {

        // code is 0-based. Each call sends an independent request with no cancellation or
        // ordering, so whichever response arrives last decides what is shown, whatever the
        // carousel currently centres.
        RestClient.builder()
                .setUrl("https://route.showapi.com/872-1")
                .setParams("showapi_appid", "YOUR_SHOWAPI_APPID")
                .setParams("star", StarUtils.getStarCode(code + 1))
                .setParams("needTomorrow", 1)
                .setParams("needWeek", 1)
                .setParams("needMonth", 1)
                .setParams("needYear", 1)
                .setParams("showapi_sign", "YOUR_SHOWAPI_SIGN")
                .success(new ISuccess() {
                    // Runs once per successful HTTP exchange, with the raw body parsed into
                    // StartBean through Gson.
                    @Override
                    public void onSuccess(String response) {
                        // starBean is assigned only here. The set*Data methods read through
                        // starBean.showapi_res_body, so they depend on a successful response
                        // having arrived first. An error body or one that does not parse keeps
                        // the shown sign and its data.
                        StartBean bean = new GSONUtil<StartBean>().JsonStrToObject(response, StartBean.class);
                        // Only the day section is checked, because setTodayData runs below and
                        // reads it straight away.
                        if (bean == null || bean.showapi_res_body == null || bean.showapi_res_body.day == null) {
                            return;
                        }
                        // The new response replaces the previous one wholesale, so any tab tapped
                        // later reads this sign's data.
                        starBean = bean;
                        // code is 0-based, matching imgTops, while the name lookup below adds one
                        // to get the 1-based value StarUtils takes.
                        img_star.setImageResource(imgTops[code]);
                        tv_star_name.setText(StarUtils.getStarName(StarUtils.getStarCode(code + 1)));
                        // A new sign always opens on the first tab, so the highlight is reset here
                        // to match the setTodayData call below. This repeats the onClickListener
                        // styling without going through it.
                        tv_star_today.setBackgroundResource(R.drawable.bg_button_gradual_blue);
                        tv_star_tom.setBackgroundResource(R.color.transparent);
                        tv_star_week.setBackgroundResource(R.color.transparent);
                        tv_star_month.setBackgroundResource(R.color.transparent);
                        tv_star_year.setBackgroundResource(R.color.transparent);
                        tv_star_today.setTextColor(_mActivity.getResources().getColor(R.color.white));
                        tv_star_tom.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_dark));
                        tv_star_week.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_dark));
                        tv_star_month.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_dark));
                        tv_star_year.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_dark));
                        setTodayData();

                        Log.e("star", starBean.showapi_res_body.star);
                    }

                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Only logs. starBean, the header and the tab stay as they were, so the
                        // detail area keeps the last successful sign even if the carousel has
                        // moved on.
                        Log.e("w", "dddddd");
                    }
                }).build().get();
    }

    /**
     * Null until the first successful response. onClickListener returns early while it is null,
     * because every set*Data method dereferences it.
     */
    private StartBean starBean;

    /*设置某天的数据*/
    private void setTodayData() {
        ratingBar1.setStar(starBean.showapi_res_body.day.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.day.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.day.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.day.money_star);
        tv_star_color.setText(starBean.showapi_res_body.day.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.day.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.day.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.day.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.day.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.day.general_txt);
    }

    /*设置明天的数据*/
    private void setTomorrowData() {
        ratingBar1.setStar(starBean.showapi_res_body.tomorrow.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.tomorrow.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.tomorrow.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.tomorrow.money_star);
        tv_star_color.setText(starBean.showapi_res_body.tomorrow.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.tomorrow.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.tomorrow.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.tomorrow.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.tomorrow.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.tomorrow.general_txt);
    }

    /*设置本周的数据*/
    private void setWeekData() {
        ratingBar1.setStar(starBean.showapi_res_body.week.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.week.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.week.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.week.money_star);
        tv_star_color.setText(starBean.showapi_res_body.week.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.week.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.week.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.week.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.week.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.week.general_txt);
    }

    /*设置本月的数据*/
    private void setMonthData() {
        ratingBar1.setStar(starBean.showapi_res_body.month.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.month.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.month.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.month.money_star);
        tv_star_color.setText(starBean.showapi_res_body.month.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.month.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.month.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.month.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.month.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.month.general_txt);
    }


    /*设置今年的数据*/
    private void setYearData() {
        ratingBar1.setStar(starBean.showapi_res_body.day.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.tomorrow.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.week.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.month.money_star);
        tv_star_color.setText(starBean.showapi_res_body.day.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.day.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.day.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.day.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.year.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.year.general_txt);
    }

}
