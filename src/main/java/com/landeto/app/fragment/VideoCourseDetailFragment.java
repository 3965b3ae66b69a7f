/*
 * Shows one online course: a collapsing header with banner, title and prices above a tab pager
 * with an introduction page, the catalogue and the comments. onLazyInitView fetches
 * curriculum/info after a short delay. refreshLayout then rebuilds the three pages and the
 * purchase bar, recording buyStatus in isBuy and the first catalogue video in firstVideoId. Buying
 * goes through PayFragment with request code 100, and a 200 result reloads the details. Selecting
 * the comments tab swaps the buy button for a comment box, whose text is posted to
 * curriculum/comment.
 */
package com.landeto.app.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.ui.loader.RainbowLaoder;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.PracticePageAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.BaseModel;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.CousersDeatilListModel;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.video.PLVideoViewNewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  线上课程，详情页
 */
public class VideoCourseDetailFragment extends RainBowDelagate implements View.OnClickListener{
    private TabLayout tabs;
    private ViewPager viewpager;
    /**
     * Rebuilt by refreshLayout in the order introduction, catalogue, comments, which must match
     * the order of titles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels, one per page; the tab listener compares against the third one to decide when the
     * comment box shows.
     */
    private String[] titles = {"图文简介", "课程目录", "课程评价"};
    private List<ClassifyTypeBean> tabTitles = new ArrayList<>();

    private String couserId;

    private LinearLayout rltTop;
    private ImageView imgCourse;
    private TextView tvVideoTitle;
    private TextView tvPrice;
    private AppBarLayout appbarLayout;
    /**
     * Header collapse distance in pixels, converted from 300dp at bind time; the top bar reaches
     * zero alpha at this offset.
     */
    private int distance;
    private Button bt_buy;
    /**
     * Discount price from the latest detail response. It is set only for an unbought course and is
     * null before that.
     */
    private String coursePrice;
    /**
     * Points at the comments page of the current adapter and is replaced on each reload.
     */
    private CouserCommentFragment couserCommentFragment;
    private RelativeLayout rlt_buy;
    private LinearLayout lt_submit_comment;
    private EditText et_comment;
    private TextView tv_comment_submit;

    private String courseTitle;
    private TextView tv_old_price;
    /**
     * Video id of the first catalogue entry, played when the banner is tapped.
     */
    private String firstVideoId = "";
    /**
     * buyStatus from the server. It is -1 before the details load, and only 1 allows playback from
     * the banner.
     */
    private int isBuy = -1;

    /**
     * Puts the title and course id into arguments under the keys onBindView reads back.
     */
    public static VideoCourseDetailFragment newInstance(String courseTitle, String couserId) {
        Bundle args = new Bundle();
        args.putString("couserId", couserId);
        args.putString("courseTitle", courseTitle);
        VideoCourseDetailFragment fragment = new VideoCourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_video_course_detail;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        assignViews(rootView);
        // Expects the bundle written by newInstance; the keys must match those used there.
        couserId = getArguments().getString("couserId");
        courseTitle = getArguments().getString("courseTitle");

        setTopbar(rootView, courseTitle);
        // For example, on a 3x density screen this gives 900px.
        distance = DensityUtil.dip2px(_mActivity, 300);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is zero or negative as the bar collapses. For example, with
                // distance 900px and verticalOffset = -450, alpha is 0.5. Past the distance, alpha
                // goes negative.
                float alpha = 1 - (float) Math.abs(verticalOffset) / distance;
                rltTop.setAlpha(alpha);
            }
        });

        // Wraps each title in a ClassifyTypeBean for PracticePageAdapter, one per page, in the
        // same order as fragments.
        for (int i = 0; i < titles.length; i++) {
            ClassifyTypeBean typeBean = new ClassifyTypeBean();
            typeBean.value = titles[i];
            tabTitles.add(typeBean);
        }

        tv_comment_submit.setOnClickListener(this);
        bt_buy.setOnClickListener(this);
        imgCourse.setOnClickListener(this);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matches by label text, so this string must stay equal to the third entry of
                // titles.
                if (tab.getText().toString().trim().equals("课程评价")) {
                    lt_submit_comment.setVisibility(View.VISIBLE);
                    bt_buy.setVisibility(View.GONE);
                } else {
                    lt_submit_comment.setVisibility(View.GONE);
                    bt_buy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Shows the loader right away and sends the detail request 400 ms later on the main
        // thread.
        super.onLazyInitView(savedInstanceState);
        RainbowLaoder.showLoading(_mActivity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCouserDetail();
            }
        }, 400);
    }


    private void assignViews(View rootView) {
        appbarLayout = rootView.findViewById(R.id.appbarLayout);
        rltTop = rootView.findViewById(R.id.rlt_top);
        imgCourse = rootView.findViewById(R.id.img_course);
        tvVideoTitle = rootView.findViewById(R.id.tv_video_title);
        tvPrice = rootView.findViewById(R.id.tv_price);
        tabs = rootView.findViewById(R.id.tabs);
        viewpager = rootView.findViewById(R.id.viewpager);
        rlt_buy = rootView.findViewById(R.id.rlt_buy);
        bt_buy = rootView.findViewById(R.id.bt_buy);
        lt_submit_comment = rootView.findViewById(R.id.lt_submit_comment);
        et_comment = rootView.findViewById(R.id.et_comment);
        tv_comment_submit = rootView.findViewById(R.id.tv_comment_submit);
        tv_old_price = rootView.findViewById(R.id.tv_old_price);
    }

    private void getCouserDetail() {
        // The token may be empty; the course id comes from the arguments.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("curriculum/info")
                .setParams("token", token)
                .setParams("id", couserId)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        CousersDeatilListModel model = new GSONUtil<CousersDeatilListModel>().
                                JsonStrToObject(response, CousersDeatilListModel.class);
                        // Only code 200 rebuilds the page. Other codes show the server message,
                        // and a null parse result is ignored.
                        if (model != null && model.code == 200) {
                            refreshLayout(model);
                        } else if (model != null) {
                            ToastUtil.showShort(_mActivity, model.message);
                        }
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_buy:
                // Payment type 2 with request code 100. coursePrice is still null if the details
                // have not loaded or the course was bought.
                startForResult(PayFragment.newInstance(couserId, coursePrice, courseTitle, 2), 100);
                break;
            case R.id.tv_comment_submit:
                String comment = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    submitComment(comment);
                } else {
                    ToastUtil.showShort(_mActivity, "请输入评价内容");
                }
                break;
            case R.id.img_course:
                // isBuy is 1 only after a detail response marked the course as bought. Before
                // loading it is -1, so the tap shows the members-only message.
                if (isBuy == 1) {
                    PLVideoViewNewActivity.Launch(_mActivity, firstVideoId, false);
                } else {
                    ToastUtil.showShort(_mActivity, R.string.is_member_can_watch_vedio);
                }
                break;
        }
    }

    private void refreshLayout(CousersDeatilListModel model) {
        // Clearing first makes a reload after payment rebuild the three pages instead of appending
        // three more.
        fragments.clear();
        fragments.add(CouserIntroductionFragment.newInstance(CST_APPINFO.COURSE_DETAIL_URL + couserId));
        isBuy = model.data.buyStatus;
        if (model.data.buyStatus == 1) {//已购买
            rlt_buy.setVisibility(View.GONE);
        } else {//未购买
            rlt_buy.setVisibility(View.VISIBLE);
            // The price is updated only when the buy bar is visible, so a bought course keeps any
            // earlier coursePrice.
            coursePrice = model.data.discountPrice;
            tvPrice.setText(coursePrice);
        }

        //加入中划线
        tv_old_price.setText("￥" + model.data.oldPrice);
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tvVideoTitle.setText(model.data.title);
        Glide.with(_mActivity).load(model.data.bannerUrl).into(imgCourse);
        // The banner plays the first catalogue entry; a course without one keeps the empty id.
        if (!model.data.catalogs.isEmpty()) {
            firstVideoId = model.data.catalogs.get(0).videoLink;
        }
        // Passes isBuy to the catalogue page along with the entries.
        fragments.add(CouserCateLogFragment.newInstance(model.data.catalogs, isBuy));
        couserCommentFragment = CouserCommentFragment.newInstance(model.data.id, model.data.comments);
        fragments.add(couserCommentFragment);
        // Uses a fresh adapter for each response; setupWithViewPager then recreates the tabs from
        // the adapter's page titles.
        viewpager.setAdapter(new PracticePageAdapter(getChildFragmentManager(), fragments, tabTitles));
        tabs.setupWithViewPager(viewpager);
    }

    /**
     * Needs a stored token; without one it only shows a toast. On code 200 the box is cleared and
     * the user is told the comment awaits review; otherwise the server message is shown.
     */
    private void submitComment(String comment) {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            RestClient.builder()
                    .setUrl("curriculum/comment")
                    .setParams("token", token)
                    .setParams("id", couserId)
                    .setParams("content", comment)
                    .setLoadingView(_mActivity)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            BaseModel model = new GSONUtil<BaseModel>().
                                    JsonStrToObject(response, BaseModel.class);
                            if (model != null && model.code == 200) {
                                et_comment.setText("");
                                ToastUtil.showShort(_mActivity, "评价成功,后台人员审核后显示");
                            } else if (model != null) {
                                ToastUtil.showShort(_mActivity, model.message);
                            }
                        }
                    })
                    .build()
                    .post();
        } else {
            ToastUtil.showShort(_mActivity, "登录后评价");
        }

    }

    /**
     * A 200 result for request 100 fetches the details again, and refreshLayout hides the buy bar
     * once buyStatus is 1.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            getCouserDetail();
        }
    }

}
