/*
 * Shows circle posts split into one tab per category. onBindView starts a POST for the category
 * list. When a response with code 200 arrives, fillInfo builds one CirclePinkListFragment per
 * category, hands them to a PracticePageAdapter and links the TabLayout to the ViewPager. The
 * "more" icon opens a GridPopupWindow over the same mTabClassify list, and a pick moves both the
 * tab strip and the pager to that index. mTabClassify and fragments are filled only by that
 * success callback, so the tabs and the popup stay empty until it returns.
 */
package com.landeto.app.fragment.circleView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.PracticePageAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.widget.GridPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈讨论区 分类fragment
 */
public class TabCircleFragment extends RainBowDelagate {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private PracticePageAdapter practicePageAdapter;
    private RelativeLayout lt_topbar;
    private ImageView img_tab_more;
    /**
     * Categories are kept in server order, so index i is tab i, page i and popup position i at
     * once.
     */
    private List<ClassifyTypeBean> mTabClassify = new ArrayList<>();

    public static TabCircleFragment newInstance() {
        Bundle args = new Bundle();
        TabCircleFragment fragment = new TabCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_model_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "展示面", true);
        // fillInfo uses tabLayout and viewPager, which are assigned only below this call, so the
        // success callback must not run before those lines.
        getClassifies();
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.id_viewpager);
        img_tab_more = rootView.findViewById(R.id.img_tab_more);

        img_tab_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GridPopupWindow(_mActivity, img_tab_more, "全部分类", mTabClassify, new GridPopupWindow.GridSelectedListener() {
                    @Override
                    public void Selected(ClassifyTypeBean classifyTypeBean, int position) {
                        // Offset 0 puts the indicator exactly on the chosen tab, and the pager
                        // change that follows selects its page.
                        tabLayout.setScrollPosition(position, 0, false);
                        viewPager.setCurrentItem(position);
                    }
                });
            }
        });

    }

    /**
     * 初始化viewpager
     */
    private void fillInfo() {

        for (int j = 0; j < mTabClassify.size(); j++) {
            // Each page is built from its category's id and value, in the same order as
            // mTabClassify.
            fragments.add(CirclePinkListFragment.newInstance(mTabClassify.get(j).id, mTabClassify.get(j).value));

        }
        // The adapter gets fragments and mTabClassify together; they line up index for index
        // because the loop above walks mTabClassify in order.
        practicePageAdapter = new PracticePageAdapter(getChildFragmentManager(), fragments, mTabClassify);
        viewPager.setAdapter(practicePageAdapter);
        // setupWithViewPager creates the tabs from the adapter's pages, so one tab appears per
        // loaded category.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * 获取标签分类
     */
    private void getClassifies() {
        RestClient.builder()
                .setUrl("friendCircle/type")
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel tabClassifyModel = new GSONUtil<TabClassifyModel>().JsonStrToObject(response, TabClassifyModel.class);
                        // A null model or any code other than 200 is ignored, leaving the screen
                        // with no tabs.
                        if (tabClassifyModel != null && tabClassifyModel.code == 200) {
                            mTabClassify.addAll(tabClassifyModel.data);
                            fillInfo();
                        }

                    }
                })
                .error(new IError() {
                    // Failures are dropped silently, so no tabs are built and there is no retry.
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }
}
