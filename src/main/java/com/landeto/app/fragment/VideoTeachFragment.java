/*
 * Shows video categories as tabs over a pager. onBindView starts an asynchronous fetch of the
 * category list, then looks up the tab strip, the pager and the overflow icon. A reply with code
 * 200 replaces mTabClassify, sets the tab mode and the icon's visibility from the count, and calls
 * fillPageInfo. fillPageInfo builds one VideoFragment per category and links the tabs to the
 * pager. The overflow icon opens a grid popup over the same list, so list order, page order and
 * tab order must stay identical for a popup index to land on the right page.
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
import android.widget.RelativeLayout;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.PracticePageAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.videoView.VideoFragment;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.widget.GridPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class VideoTeachFragment extends RainBowDelagate {

    private List<Fragment> fragments = new ArrayList<>();
    private PracticePageAdapter practicePageAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    RelativeLayout rlt_topbar;
    private RelativeLayout lt_menu;
    private ImageView img_tab_more;
    /**
     * Shared by the page list, the adapter and the popup, so index i in each of them refers to the
     * same category.
     */
    private List<ClassifyTypeBean> mTabClassify=new ArrayList<>();


    public static VideoTeachFragment newInstance() {
        Bundle args = new Bundle();
        VideoTeachFragment fragment = new VideoTeachFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_videolist;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        getClassifies();
        tabLayout=rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.id_viewpager);
        lt_menu=rootView.findViewById(R.id.lt_menu);
        lt_menu.setVisibility(View.GONE);
        img_tab_more=rootView.findViewById(R.id.img_tab_more);
        img_tab_more.setOnClickListener(v->{
            // The popup is given the live category list, and the position it reports is used
            // directly as the tab and page index.
            GridPopupWindow gridPopupWindow = new GridPopupWindow(_mActivity,img_tab_more, "全部分类",mTabClassify,(classify, position) -> {
                // Moves the tab indicator to the chosen tab, then setCurrentItem switches the
                // pager to the matching page.
                tabLayout.setScrollPosition(position,0,false);
                viewPager.setCurrentItem(position);
            });
        });

    }

    private void getClassifies(){
        RestClient.builder()
                .setUrl("video/classify")
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel classifyModel= new GSONUtil<TabClassifyModel>().JsonStrToObject(response, TabClassifyModel.class);
                        if(classifyModel!=null&&classifyModel.code==200){
                            // Cleared first, so a second successful response (a rebuilt view)
                            // does not add duplicate tabs and pages.
                            mTabClassify.clear();
                            mTabClassify.addAll(classifyModel.data);
                            // With five or more categories the tabs scroll and the overflow icon
                            // is shown. For example, 4 categories give fixed tabs and no icon,
                            // while 5 give scrollable tabs plus the icon.
                            if(mTabClassify.size()>=5) {
                                img_tab_more.setVisibility(View.VISIBLE);
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            }else{
                                img_tab_more.setVisibility(View.GONE);
                                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                            }
                            fillPageInfo();
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

            }
        }).build().post();
    }

    private void fillPageInfo() {
        // Cleared so that rebuilding after a later reply holds only the current categories.
        fragments.clear();
        for(int i=0;i<mTabClassify.size();i++){
            fragments.add(VideoFragment.newInstance(mTabClassify.get(i).id));
        }
        // A fresh adapter on the child fragment manager keeps the pages nested inside this
        // fragment and receives the same category list for its tabs.
        practicePageAdapter = new PracticePageAdapter(getChildFragmentManager(),fragments,mTabClassify);
        viewPager.setAdapter(practicePageAdapter);
        // Called after setAdapter so the tab strip is built from the adapter that was just set.
        tabLayout.setupWithViewPager(viewPager);
    }


}
