/*
 * Shows articles under tabs, one page per category. `onBindView` first POSTs for the categories
 * (with a loading view) and then looks up its views. A reply with code 200 appends the categories,
 * builds one article list fragment per category id, and hands both lists to the pager adapter.
 * `fillPageInfo` uses `viewPager` and `tabLayout`, so it depends on the success callback running
 * after `onBindView` has assigned them.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.PracticePageAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.articleView.ArticleListFragment;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.TabClassifyModel;

import java.util.ArrayList;
import java.util.List;

public class PracticeFragment extends RainBowDelagate {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView img_tab_more;
    private PracticePageAdapter practicePageAdapter;

    /**
     * This list and `mTabClassify` run in parallel: the fragment at index i shows the category at
     * index i, and the adapter receives both.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<ClassifyTypeBean> mTabClassify = new ArrayList<>();

    public static PracticeFragment newInstance() {

        Bundle args = new Bundle();
        PracticeFragment fragment = new PracticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_practice;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, @NonNull View rootView) {
        // The request is sent before the views below are found; only the reply needs them.
        initData();
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.id_viewpager);
        img_tab_more = rootView.findViewById(R.id.img_tab_more);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        img_tab_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {
        getClassifies();
    }

    /**
     * Unlike the emoji page, a reply with code 200 is not checked for an empty category list. An
     * empty list gives an adapter with no pages.
     */
    private void getClassifies() {
        RestClient.builder()
                .setUrl("case/classify")
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel tabClassifyModel = (TabClassifyModel) new GSONUtil().JsonStrToObject(response, TabClassifyModel.class);
                        if (tabClassifyModel == null || tabClassifyModel.code != 200) {
                            return;
                        }

                        // Categories are appended, not replaced, so both lists grow with every
                        // successful reply.
                        mTabClassify.addAll(tabClassifyModel.data);
                        fillPageInfo();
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
     * Example: a reply with three categories gives three `ArticleListFragment` pages, each built
     * from its category's id. The adapter also gets the category list itself.
     */
    private void fillPageInfo() {
        for (int i = 0; i < mTabClassify.size(); i++) {
            fragments.add(ArticleListFragment.newInstance(mTabClassify.get(i).id));
        }
        // The child fragment manager makes the article pages children of this fragment.
        practicePageAdapter = new PracticePageAdapter(getChildFragmentManager(), fragments, mTabClassify);
        // 设置Adapter
        viewPager.setAdapter(practicePageAdapter);
        //tabLayout与ViewPager联动
        tabLayout.setupWithViewPager(viewPager);
    }
}
