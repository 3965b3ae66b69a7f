/*
 * Shows the emoji categories as tabs over a ViewPager. Binding sends a POST for the category list
 * with a loading view. On a 200 reply, it creates one EmojiPicSecondMenuFragment page per category
 * and links the tab bar to the pager. The more button opens a grid popup of all categories, and
 * choosing one moves both the tab bar and the pager to that index.
 */
package com.landeto.app.fragment.emojiView;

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

public class TabEmojiFragment extends RainBowDelagate {

    private TabLayout tabLayout;
    private RelativeLayout lt_topbar;
    private ViewPager viewPager;
    /**
     * Pages in the same order as mTabClassify, so tab index, page index and category index line
     * up.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PracticePageAdapter practicePageAdapter;
    private ImageView img_tab_more;
    /**
     * Filled only by the success callback. It is shared with the popup and the page adapter.
     */
    private List<ClassifyTypeBean> mTabClassify = new ArrayList<>();

    public static TabEmojiFragment newInstance() {
        Bundle args = new Bundle();
        TabEmojiFragment fragment = new TabEmojiFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_model_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView,"表情包",true);
        // fillPageInfo uses tabLayout and viewPager, so the reply must be handled after the
        // findViewById calls below have run.
        getClassifies();
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.id_viewpager);
        img_tab_more = rootView.findViewById(R.id.img_tab_more);
        img_tab_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every click with the current list, so before the reply
                // arrives it has no categories.
                new GridPopupWindow(_mActivity,img_tab_more,"全部分类", mTabClassify, new GridPopupWindow.GridSelectedListener() {
                    @Override
                    public void Selected(ClassifyTypeBean bean,int position) {
                        // The popup position is a valid tab index because both the popup and the
                        // tabs come from mTabClassify in the same order. For example, choosing the
                        // third category moves to tab 2 and page 2.
                        tabLayout.setScrollPosition(position, 0f, false);
                        viewPager.setCurrentItem(position);
                    }
                });
            }
        });
    }
    /**
     * 获取表情包分类列表
     */
    private void getClassifies() {
        // Same endpoint and parameter as EmojiNewIndexFragment, but sent as POST and with a
        // loading view shown.
        RestClient.builder().setUrl("couplesPic/wallpaper/type/new").setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM).setLoadingView(_mActivity).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {

                TabClassifyModel model = new GSONUtil<TabClassifyModel>().JsonStrToObject(response,TabClassifyModel.class);
                // Other codes, unparsable replies and errors leave the pager empty, with no
                // message.
                if(model!= null && model.code == 200){
                    mTabClassify.addAll(model.data);
                    fillPageInfo();
                }
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

            }
        }).build().post();
    }
    /**
     * 填充tabLayout数据
     */
    private void fillPageInfo() {
        // Page i shows the children of category i. For example, three categories give three pages.
        for (int i =0 ;i<mTabClassify.size();i++){
            fragments.add(EmojiPicSecondMenuFragment.newInstance(mTabClassify.get(i).childs));
        }
        // The child fragment manager is used because the pages live inside this fragment.
        practicePageAdapter = new PracticePageAdapter(getChildFragmentManager(),fragments,mTabClassify);
        viewPager.setAdapter(practicePageAdapter);
        //将TabLayout和ViewPager进行关联，让两者联动起来
        tabLayout.setupWithViewPager(viewPager);
    }

}
