/*
 * Builds a screen with a banner carousel, a menu of circle types and a content area for posts.
 * onBindView sets the top bar, reads pageType and sets up the two recycler views, and
 * initTypeRecyleview fires the banner and type requests. The banner reply fills the carousel. The
 * type reply, when it carries at least one type, loads a CirclePinkMenuFragment into
 * fl_list_container and a CirclePinkListFragment for the first type into fl_content_container.
 * Later menu taps come back through switchContentFragment, which swaps that list child.
 */
package com.landeto.app.fragment.circleView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.banner.GlideImageLoader;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.circleView.adapter.EmojiCircleContentAdapter;
import com.landeto.app.fragment.circleView.model.EmojiCircleContentModel;
import com.landeto.app.fragment.circleView.model.EmojiCircleTypeModel;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.VerbalTrickPageModel;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.widget.ConfirmDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 心情分享页面
 */

public class CirclePinkShowFragment extends RainBowDelagate {
    private int pageNum = 1;
    private int pageType;
    /**
     * Filled only by getBannerData, and only when the reply holds at least one banner.
     */
    private Banner banner;
    private RecyclerView recycler_view,recycler_view_type;
    private EmojiCircleContentAdapter emojiCircleContentAdapter;
    private List<String> imgSelected = new ArrayList<>();
    private List<EmojiCircleContentModel.Circle> circles = new ArrayList<>();


    public static CirclePinkShowFragment newInstance() {
        Bundle args = new Bundle();
        CirclePinkShowFragment fragment = new CirclePinkShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_emoji_circle_home;
    }



    //保存图片
    private void dialogSaveImg(String url) {
        // Asks for confirmation before saving. On confirm, the url is handed to
        // CommonUtils.downLoadImg unless it is null or empty; cancel does nothing.
        new ConfirmDialog(_mActivity, "是否保存图片", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String result) {
                if (!TextUtils.isEmpty(url)) {
                    CommonUtils.downLoadImg(url);
                }
            }

            @Override
            public void onCancel() {

            }
        }, "");

    }


    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, @NonNull View view) {
        setTopbar(view, "展示面", false);
        // newInstance puts no pageType into the arguments, and Bundle.getInt returns 0 for a
        // missing key, so pageType is 0 for instances made there.
        pageType = getArguments().getInt("pageType");
        // The banner and type requests are sent from initTypeRecyleview, so both are in flight
        // before the posts list view is set up; neither reply touches recycler_view.
        initTypeRecyleview(view);
        initCirleRecyleview(view);
    }
    /**
     * 顶部 banner 与分类列表
     */
    private void initTypeRecyleview(View view) {
        // The banner view is found before getBannerData runs, because the reply handler writes
        // straight into this field.
        banner = view.findViewById(R.id.banner);
        recycler_view_type = view.findViewById(R.id.recycler_view_top);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_type.setLayoutManager(linearLayoutManager);

        // The two requests are independent; each reply updates only its own part of the screen,
        // and either may arrive first.
        getBannerData();
        getCircleTypeData();
    }
    //加载表情圈
    private void initCirleRecyleview(View view) {
        recycler_view = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);

    }


    //获取banner
    private void getBannerData() {
        String version = CST_APPINFO.BANNELVERSIONNUM;
        // The banner version constant is sent as bannelVersionNum with the request to the word
        // endpoint.
        RestClient.builder().setParams("bannelVersionNum", version).setUrl("word")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        VerbalTrickPageModel verbalTrickPageModel = new GSONUtil<VerbalTrickPageModel>().JsonStrToObject(response, VerbalTrickPageModel.class);
                        if (verbalTrickPageModel != null && verbalTrickPageModel.code == 200) {
                            List<BannerPinkBean> bannerData = verbalTrickPageModel.data.banners;
                            // A null or empty banner list leaves the carousel untouched and never
                            // started.
                            if (bannerData != null && bannerData.size() != 0) {
                                banner.setImageLoader(new GlideImageLoader());
                                List<String> bannerImgUrls = new ArrayList<>();
                                // The urls keep the server's order: three banners give three urls
                                // at indexes 0 to 2.
                                for (int i = 0; i < bannerData.size(); i++) {
                                    bannerImgUrls.add(bannerData.get(i).picUrl);
                                }
                                banner.setImages(bannerImgUrls);
                                banner.start();
                                // 1000 * 6 is 6000 milliseconds between slides.
                                banner.setDelayTime(1000 * 6);//banner图片间切换时间

                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                    }
                                });

                            }

                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errCode, String msg) {
                        // The error callback only toasts its message; the carousel stays as it
                        // was.
                        ToastUtil.showShort(_mActivity, msg);
                    }
                })

                .build().post();
    }



    //获取CircleType
    private void getCircleTypeData() {

        RestClient.builder().setUrl("friendCircle/type")
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        EmojiCircleTypeModel emojiCircleTypeModel = new GSONUtil<EmojiCircleTypeModel>()
                                .JsonStrToObject(response, EmojiCircleTypeModel.class);
                        // Only a parsed code-200 reply with types builds the children.
                        if (emojiCircleTypeModel == null || emojiCircleTypeModel.code != 200 || emojiCircleTypeModel.data == null || emojiCircleTypeModel.data.size() == 0) {
                            // Returning here leaves both containers empty, and nothing else in
                            // this class loads them.
                            return;
                        }
                        // The whole parsed model goes into the menu's arguments as a Serializable,
                        // so the menu lists the same types in the same order.
                        CirclePinkMenuFragment circleMenuFragment = CirclePinkMenuFragment.newInstance(emojiCircleTypeModel);
                        loadRootFragment(R.id.fl_list_container, circleMenuFragment);
                        //加载默认菜单第一个菜单的信息
                        CirclePinkListFragment circleListFragment=CirclePinkListFragment.newInstance(emojiCircleTypeModel.data.get(0).id,"");
                        loadRootFragment(R.id.fl_content_container,circleListFragment);
                    }
                })
                .build().post();

    }
    /**
     * 切换显示的fragment
     */
    public void switchContentFragment(CirclePinkListFragment circleListFragment) {
        // findChildFragment looks up the current list child, and replaceFragment swaps it for the
        // new one with false, so no back-stack entry is added. If no list child was ever loaded,
        // the tap changes nothing.
        CirclePinkListFragment currentFragment = findChildFragment(CirclePinkListFragment.class);
        if(currentFragment !=null) {
            currentFragment.replaceFragment(circleListFragment, false);
        }
    }
}
