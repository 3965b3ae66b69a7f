/*
 * Builds a tabbed article screen with one ArticleListFragment page per category fetched from
 * case/classify. getData starts the request from onBindView, and only a successful reply fills
 * mTabClassify, sets the tab mode and calls fillInfo to create the pages, the pager adapter and
 * the tabs. The more icon opens a GridPopupWindow over the same category list, and a selection
 * moves both the tab indicator and the pager to that index. Pages are created with the
 * one-argument newInstance, so they show no top bar of their own.
 */
package com.landeto.app.fragment.articleView;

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
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.widget.GridPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章模块
 */
public class TabArticleFragment extends RainBowDelagate {
    private TabLayout tabLayout;
    /**
     * Index i holds the page for mTabClassify index i, because fillInfo builds the pages in list
     * order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Shared by the page adapter and the popup, so a popup position is also a tab and page index.
     */
    private List<ClassifyTypeBean> mTabClassify = new ArrayList<>();
    private ImageView img_tab_more;
    private PracticePageAdapter practicePageAdapter;


    private RelativeLayout lt_topbar;



    public static TabArticleFragment newInstance() {
        Bundle args = new Bundle();

        TabArticleFragment fragment = new TabArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_tab_article;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // The request starts before the views below are looked up; its success callback uses
        // tabLayout, viewPager and img_tab_more, so these must be assigned by the time it runs.
        getData();


        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.id_viewpager);
        img_tab_more = rootView.findViewById(R.id.img_tab_more);
        img_tab_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              new GridPopupWindow(_mActivity, img_tab_more, "全部分类", mTabClassify, new GridPopupWindow.GridSelectedListener() {
                    @Override
                    public void Selected(ClassifyTypeBean classifyTypeBean, int position) {
                        // Moves the tab indicator straight to the chosen tab; setCurrentItem then
                        // switches the page.
                        tabLayout.setScrollPosition(position,0f,false);
                        viewPager.setCurrentItem(position);
                    }
                });
            }
        });

    }

    /**
     * 为TabLayout和ViewPager填充相应的信息
     */
    private void fillInfo() {

        for (int i = 0; i < mTabClassify.size(); i++) {
            // Each page gets the category id, which it sends as typeId.
            fragments.add(ArticleListFragment.newInstance(mTabClassify.get(i).id));
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        practicePageAdapter = new PracticePageAdapter(getChildFragmentManager(), fragments, mTabClassify);
        viewPager.setAdapter(practicePageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void getData() {
        RestClient.builder()
                .setUrl("case/classify")
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel model = new GSONUtil<TabClassifyModel>().
                                JsonStrToObject(response, TabClassifyModel.class);

                        // Only code 200 is accepted; otherwise no tabs or pages are built.
                        if (model!=null&&model.code==200){
                            mTabClassify.addAll(model.data);
                            // More than 5 categories gives scrollable tabs, 5 or fewer fixed ones;
                            // with 6 categories the tabs scroll. Both branches hide the more icon.
                            if (mTabClassify.size()>5){
                                img_tab_more.setVisibility(View.GONE);
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            }else {
                                img_tab_more.setVisibility(View.GONE);
                                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                            }
                            // Runs after the list is filled, since fillInfo builds one page per
                            // list entry.
                            fillInfo();
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
            }
        }).build().post();
    }


}
