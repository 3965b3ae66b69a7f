/*
 * Shows the question categories for one time period as swipeable tabs. The period's id and display
 * name come from the arguments set by newInstance. onBindView puts the name in the top bar, and
 * initData then posts the id to the category endpoint. On a code-200 reply, each category becomes
 * a QuestionClassifyListFragment page. The titles and fragments lists are filled in the same
 * order, so index i of one matches index i of the other in the pager adapter.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.PracticePageAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.TabClassifyModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionListFragment extends RainBowDelagate {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private List<Fragment> fragments = new ArrayList<>();
    private List<ClassifyTypeBean> titles = new ArrayList<>();
    private String timeId = "";
    private String timeName = "";

    /**
     * Both values are stored under the keys that onBindView reads back with getArguments, which
     * expects them to exist. Create instances through this method.
     */
    public static QuestionListFragment newInstance(String timeId,String timeName) {
        Bundle args = new Bundle();
        args.putString("timeId", timeId);
        args.putString("timeName", timeName);
        QuestionListFragment fragment = new QuestionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_question_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.id_viewpager);
        timeId = getArguments().getString("timeId");
        timeName = getArguments().getString("timeName");
        setTopbar(rootView, timeName);
        initData();
    }

    private void initData() {
        RestClient.builder()
                .setUrl("youaskianswer/category")
                .setParams("time", timeId)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel tabClassifyModel =new GSONUtil<TabClassifyModel>().JsonStrToObject(response,TabClassifyModel.class);
                        // A null parse result or an error reply leaves the pager without an
                        // adapter, so the screen shows empty tabs and no error.
                        if (tabClassifyModel!=null&&tabClassifyModel.code==200){
                            titles.addAll(tabClassifyModel.data);
                            // Builds one page per category, in category order. Each page gets the
                            // current timeId together with that category's id.
                            for (int i=0;i<titles.size(); i++){
                                fragments.add(QuestionClassifyListFragment.newInstance(timeId,titles.get(i).id));
                            }
                            // The child fragment manager is used because the pages live inside
                            // this fragment. setupWithViewPager builds the tabs from the adapter
                            // that is set at that moment, so it must run after setAdapter.
                            viewPager.setAdapter(new PracticePageAdapter(getChildFragmentManager(),fragments,titles));
                            tabLayout.setupWithViewPager(viewPager);
                        }
                        Log.e("reponse-->",response);
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().post();
    }
}
