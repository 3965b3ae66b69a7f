/*
 * Shows a horizontal carousel of twelve pictures and, for the item at its center, fetches
 * horoscope data from a remote API to fill four rating bars and four text views with the today,
 * tomorrow, week, month or year figures. The carousel listeners set starPosition and call
 * getStarData. Its success handler stores the parsed StartBean in starBean, highlights the today
 * tab and calls setTodayData. The shared onClickListener switches tabs by repainting all five tab
 * views and calling the matching set*Data method, and it also opens article lists. Article rows
 * become clickable only after getArticlClassify receives a category list with code 200, which
 * gotoArticle then searches.
 */
package com.landeto.app.fragment.discover;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.azoft.carousellayoutmanager.DefaultChildSelectionListener;
import com.hedgehog.ratingbar.RatingBar;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.StarPicAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.StarInfoFragment;
import com.landeto.app.fragment.articleView.ArticleListFragment;
import com.landeto.app.model.StartBean;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeDiscoverFragment extends RainBowDelagate {

    /**
     * Backgrounds for the carousel, in adapter order. initStarView copies them into the adapter
     * list, so position i shows imgs[i], and that same index plus one is the code passed to
     * StarUtils.getStarCode and StarInfoFragment. Reordering this array changes which data each
     * picture fetches.
     */
    private int[] imgs = {
            R.drawable.bg_baiyang,
            R.drawable.bg_jinniu,
            R.drawable.bg_shuangzi,
            R.drawable.bg_juxie,
            R.drawable.bg_shizi,
            R.drawable.bg_chunv,
            R.drawable.bg_tianchen,
            R.drawable.bg_tianxie,
            R.drawable.bg_sheshou,
            R.drawable.bg_mojie,
            R.drawable.bg_shuipin,
            R.drawable.bg_shuangyu
    };

    private RecyclerView recyclerView;

    private  StarPicAdapter starPicAdapter;

    /**
     * Last horoscope response that parsed with a non-null day section. It is null until then,
     * which every set*Data method checks before reading it.
     */
    private StartBean starBean;
    /**
     * Category list from getArticlClassify, set on every success callback. Only a code of 200
     * attaches the article click listeners that lead to gotoArticle.
     */
    private TabClassifyModel tabClassifyBean;
    /**
     * Zero-based carousel index of the selected picture. It starts at 5, so the carousel opens on
     * the sixth picture and the first fetch uses getStarCode(6).
     */
    private int starPosition = 5;

    /**
     * Rating bars 1 to 4 show summary_star, work_star, love_star and money_star of the chosen
     * period.
     */
    private RatingBar ratingBar1;
    /**
     * Shows the period's lucky_direction value.
     */
    private TextView tv_star_luckyhour;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private RatingBar ratingBar4;
    private TextView tv_star_num;
    private TextView tv_star_color;
    private TextView tv_star_grxz;
    /**
     * Five period tabs: the selected one gets the blue gradient and white text, and the rest get a
     * transparent background and dark blue text.
     */
    private TextView tv_star_today;
    private TextView tv_star_tom;
    private TextView tv_star_week;
    private TextView tv_star_month;
    private TextView tv_star_year;

    /**
     * Six article entry rows, each mapped to a fixed category name in onClickListener.
     */
    private RelativeLayout lt_article_1;
    private RelativeLayout lt_article_2;
    private RelativeLayout lt_article_3;
    private RelativeLayout lt_article_4;
    private RelativeLayout lt_article_5;
    private RelativeLayout lt_article_6;

    private Button btn_more;

    /**
     * Creates the fragment with an empty argument Bundle; this class reads no arguments.
     */
    public static HomeDiscoverFragment newInstance() {

        Bundle args = new Bundle();

        HomeDiscoverFragment fragment = new HomeDiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the layout resource id for this fragment's view.
     */
    @Override
    public Object setLayout() {
        return R.layout.fragment_home_discover;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Both init methods bind their views before any request goes out, so the response
        // callbacks that write to those fields find them bound. The first horoscope fetch uses the
        // starting starPosition rather than waiting for a carousel selection.
        initStarView(rootView);
        initView(rootView);
        getStarData(starPosition); //获取全部的星座信息
        getArticlClassify();
    }

    /**
     * Looks up the rating bars, article rows and tab views and wires the five tabs to the shared
     * onClickListener. The article rows are wired later, in getArticlClassify.
     */
    private void initView(View rootView) {
        btn_more = rootView.findViewById(R.id.btn_more);
        ratingBar1 = rootView.findViewById(R.id.ratingbar1);
        ratingBar2 = rootView.findViewById(R.id.ratingbar2);
        ratingBar3 = rootView.findViewById(R.id.ratingbar3);
        ratingBar4 = rootView.findViewById(R.id.ratingbar4);
        lt_article_1 = rootView.findViewById(R.id.lt_article_1);
        lt_article_2 = rootView.findViewById(R.id.lt_article_2);
        lt_article_3 = rootView.findViewById(R.id.lt_article_3);
        lt_article_4 = rootView.findViewById(R.id.lt_article_4);
        lt_article_5 = rootView.findViewById(R.id.lt_article_5);
        lt_article_6 = rootView.findViewById(R.id.lt_article_6);

        tv_star_num = rootView.findViewById(R.id.tv_star_num);
        tv_star_luckyhour = rootView.findViewById(R.id.tv_star_luckyhour);
        tv_star_grxz = rootView.findViewById(R.id.tv_star_grxz);
        tv_star_color = rootView.findViewById(R.id.tv_star_color);
        tv_star_today = rootView.findViewById(R.id.tv_star_today);
        tv_star_tom = rootView.findViewById(R.id.tv_star_tom);
        tv_star_week = rootView.findViewById(R.id.tv_star_week);
        tv_star_month = rootView.findViewById(R.id.tv_star_month);
        tv_star_year = rootView.findViewById(R.id.tv_star_year);
        tv_star_month.setOnClickListener(onClickListener);
        tv_star_year.setOnClickListener(onClickListener);
        tv_star_today.setOnClickListener(onClickListener);
        tv_star_tom.setOnClickListener(onClickListener);
        tv_star_week.setOnClickListener(onClickListener);

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen takes a one-based index, hence starPosition + 1; for example,
                // the starting position 5 opens index 6.
                _mActivity.start(StarInfoFragment.newInstance(starPosition + 1));
            }
        });
    }

    /**
     * Requests the horoscope for carousel index starId with the tomorrow, week, month and year
     * sections included. The star code is looked up for starId + 1, so index 0 asks for code 1.
     * Each call issues a new GET, so moving the carousel several times sends several requests.
     */
    private void getStarData(int starId){
        RestClient.builder()
                .setUrl("https://route.showapi.com/872-1")
                .setParams("showapi_appid", "YOUR_SHOWAPI_APPID")
                .setParams("star", StarUtils.getStarCode(starId + 1))
                .setParams("needTomorrow", 1)
                .setParams("needWeek", 1)
                .setParams("needMonth", 1)
                .setParams("needYear", 1)
                .setParams("showapi_sign", "YOUR_SHOWAPI_SIGN")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        StartBean bean = new GSONUtil<StartBean>()
                                .JsonStrToObject(
                                        response,
                                        StartBean.class
                                );
                        // An error body or one that does not parse keeps the shown star and its
                        // data.
                        if (bean == null || bean.showapi_res_body == null || bean.showapi_res_body.day == null) {
                            return;
                        }
                        // Only a usable body replaces starBean, and the view then resets to the
                        // today tab, so newly loaded data always opens on the day section.
                        starBean = bean;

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

                        // setTodayData reads only the day section, which the check above
                        // guarantees is present.
                        setTodayData();
                        Log.e("star", starBean.showapi_res_body.star);
                    }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                Log.e("w", "dddddd");
            }
        }).build()
                .get();
    }

    /**
     * Posts a request for the article category list, with a loading view shown on the activity
     * while it runs.
     */
    private void getArticlClassify(){
        RestClient.builder()
                .setUrl("case/classify")
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        tabClassifyBean = new GSONUtil<TabClassifyModel>().JsonStrToObject(response, TabClassifyModel.class);
                        // Attaching the row listeners only here means gotoArticle cannot run
                        // before tabClassifyBean holds data. With any other code, or through the
                        // empty error callback, the rows stay inert.
                        if(tabClassifyBean != null && tabClassifyBean.code == 200){
                            lt_article_1.setOnClickListener(onClickListener);
                            lt_article_2.setOnClickListener(onClickListener);
                            lt_article_3.setOnClickListener(onClickListener);
                            lt_article_4.setOnClickListener(onClickListener);
                            lt_article_5.setOnClickListener(onClickListener);
                            lt_article_6.setOnClickListener(onClickListener);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();
    }

    /**
     * Scans the category list for the first entry whose value equals key and opens its article
     * list with that entry's id and value; if none matches, nothing happens. Keys come from the
     * fixed literals in onClickListener, so they must match the server's category values exactly.
     */
    private void gotoArticle(String key){
        for (int i = 0; i < tabClassifyBean.data.size(); i++){
            if( tabClassifyBean.data.get(i).value.equals(key)){
                _mActivity.start(ArticleListFragment.newInstance(tabClassifyBean.data.get(i).id, ArticleListFragment.JUEJI, tabClassifyBean.data.get(i).value));
                break;
            }
        }
    }

    /**
     * Copies the day section into the four rating bars and four text views; the tomorrow, week and
     * month variants below do the same for their own sections.
     */
    private void setTodayData(){
        if (starBean == null) {
            return;
        }
        ratingBar1.setStar(starBean.showapi_res_body.day.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.day.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.day.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.day.money_star);
        tv_star_color.setText(starBean.showapi_res_body.day.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.day.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.day.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.day.lucky_num);
    }

    /**
     * Same field mapping as setTodayData, read from the tomorrow section.
     */
    private void setTomorrowData(){
        if (starBean == null) {
            return;
        }
        ratingBar1.setStar(starBean.showapi_res_body.tomorrow.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.tomorrow.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.tomorrow.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.tomorrow.money_star);
        tv_star_color.setText(starBean.showapi_res_body.tomorrow.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.tomorrow.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.tomorrow.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.tomorrow.lucky_num);
    }

    /**
     * Same field mapping as setTodayData, read from the week section.
     */
    private void setWeekData(){
        if (starBean == null) {
            return;
        }
        ratingBar1.setStar(starBean.showapi_res_body.week.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.week.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.week.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.week.money_star);
        tv_star_color.setText(starBean.showapi_res_body.week.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.week.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.week.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.week.lucky_num);
    }

    /**
     * Same field mapping as setTodayData, read from the month section.
     */
    private void setMonthData(){
        if (starBean == null) {
            return;
        }
        ratingBar1.setStar(starBean.showapi_res_body.month.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.month.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.month.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.month.money_star);
        tv_star_color.setText(starBean.showapi_res_body.month.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.month.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.month.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.month.lucky_num);
    }

    private void setYearData(){
        if (starBean == null) {
            return;
        }
        ratingBar1.setStar(starBean.showapi_res_body.day.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.tomorrow.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.week.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.month.money_star);
        tv_star_color.setText(starBean.showapi_res_body.day.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.day.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.day.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.day.lucky_num);
    }

    /**
     * Shared click handler for the five tabs and six article rows. It first clears the highlight
     * on all tabs. The switch then highlights the clicked tab and shows its section, or, for a
     * row, opens an article list.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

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

            // Case labels on R.id values require them to be compile-time constants, which holds
            // for resources in an application module.
            switch (view.getId()){
                case R.id.lt_article_1:
                    gotoArticle("聊天技巧");
                    break;
                case R.id.lt_article_2:
                    gotoArticle("大龄脱单");
                    break;
                case R.id.lt_article_3:
                    gotoArticle("表白指南");
                    break;
                case R.id.lt_article_4:
                    gotoArticle("约会攻略");
                    break;
                case R.id.lt_article_5:
                    gotoArticle("备胎转正");
                    break;
                case R.id.lt_article_6:
                    gotoArticle("相亲攻略");
                    break;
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
            }
        }
    };

    /**
     * Sets up a horizontal, non-circular carousel that zooms the centered item, shows at most five
     * items and snaps the nearest item to center after a scroll.
     */
    private void initStarView(View rootView) {
        recyclerView =  rootView.findViewById(R.id.recyclerView);
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        layoutManager.setMaxVisibleItems(5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new CenterScrollListener());

        // Starts on starPosition so the first picture in view matches the first fetch in
        // onBindView.
        layoutManager.scrollToPosition(starPosition);

        // Tapping the centered item fetches again for its adapter position, even when that item's
        // data is already on screen.
        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(@NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager carouselLayoutManager, @NonNull final View v) {
                Log.e("star", recyclerView.getChildAdapterPosition(v) + "======================");
                starPosition = recyclerView.getChildAdapterPosition(v);
                getStarData(starPosition);
            }
        }, recyclerView, layoutManager);

        // Fires when a different item settles at the center. INVALID_POSITION is skipped, so
        // starPosition only holds a real adapter index before it is passed to getStarData.
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(int adapterPosition) {
                if (CarouselLayoutManager.INVALID_POSITION != adapterPosition) {
                    starPosition = adapterPosition;
                    getStarData(starPosition);
                }
            }
        });

        // we need to prepare adapter
        final List<Integer> picIds = new ArrayList<>();


        // Boxes each drawable id into the list the adapter takes, keeping array order as adapter
        // order.
        for (int i = 0; i < imgs.length; i++) {
            picIds.add(imgs[i]);
        }

        starPicAdapter = new StarPicAdapter(_mActivity, picIds);
        recyclerView.setAdapter(starPicAdapter);
    }


    /**
     * Only passes the result on to the base class; no request code is handled here.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

    }

}
