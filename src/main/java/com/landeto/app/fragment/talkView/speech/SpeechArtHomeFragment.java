/*
 * Builds the chat-phrase home screen and its two child panels. On bind it wires four shortcut
 * tiles and a search bar to list and ranking screens. It then posts to "word" and fills a vertical
 * list with one header row plus one row per category. The same response seeds a first-level menu
 * fragment and a second-level content fragment in two containers. Separate requests check
 * activation and read the rights switch, which may in turn load a purchasable right. Item clicks
 * depend on the static isActivate flag, and SpeechMenuFragment calls switchContentFragment to swap
 * the second-level panel.
 */
package com.landeto.app.fragment.talkView.speech;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.HomeVerbalTrickAdapter;
import com.landeto.app.banner.GlideImageLoader;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.PayFragment;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.talkView.SpeechSearchRankingList;
import com.landeto.app.fragment.talkView.VerbalTrickListFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.BaseModel;
import com.landeto.app.model.ListViewItemBean;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.ConfirmDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class SpeechArtHomeFragment extends RainBowDelagate implements HomeVerbalTrickAdapter.VerbalTrickItemListener {
    private Banner banner;
    private List<BannerPinkBean> banners;
    private RecyclerView recyclerView;
    private List<ListViewItemBean> verbalTrickItemBeans = new ArrayList<>();
    /**
     * Static, so the flag is shared by every instance of this class. Both adapter click handlers
     * read it to choose between opening a screen and showing the activation-code dialog.
     */
    public static boolean isActivate = true;
    private HomeVerbalTrickAdapter verbalTrickAdapter;
    /**
     * Holds the server's "switch" value as a string, starting at "0". When paired with mWords,
     * "0"/"1" triggers loading the rights list, and "0"/"0" hides the permanent-search button in
     * getVipDialog.
     */
    private String mSwitch = "0";
    private String mWords = "0";
    private ConfirmDialog confirmDialog = null;
    /**
     * First entry of the rights list, later used to build the PayFragment order. It stays null if
     * that request is never made, fails, or returns an empty list; the dialog's pay button then
     * does nothing.
     */
    private MemberListBean mVerbalTrickBean;
    private SwipeRefreshLayout verbal_refresh;
    private RelativeLayout bar_search,rlt_speech_4,rlt_speech_3,rlt_speech_2,rlt_speech_1;

    /**
     * The bundle is empty; this fragment reads no arguments.
     */
    public static SpeechArtHomeFragment newInstance() {
        Bundle args = new Bundle();
        SpeechArtHomeFragment fragment = new SpeechArtHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_home_speech_art;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);

        rlt_speech_4 = rootView.findViewById(R.id.rlt_speech_4);
        rlt_speech_3 = rootView.findViewById(R.id.rlt_speech_3);
        rlt_speech_2=rootView.findViewById(R.id.rlt_speech_2);
        rlt_speech_1 = rootView.findViewById(R.id.rlt_speech_1);

        // All four tiles share one listener, which tells them apart by view id.
        rlt_speech_1.setOnClickListener(onClickListener);
        rlt_speech_2.setOnClickListener(onClickListener);
        rlt_speech_3.setOnClickListener(onClickListener);
        rlt_speech_4.setOnClickListener(onClickListener);

        banner=rootView.findViewById(R.id.banner);
        verbal_refresh = rootView.findViewById(R.id.verbal_refresh);
        bar_search = rootView.findViewById(R.id.bar_search);
        bar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.start(SpeechSearchRankingList.newInstance());
            }
        });

        // Pull-to-refresh is switched off, so the layout only acts as a container.
        verbal_refresh.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same list instance, so appending to verbalTrickItemBeans and
        // then calling notifyDataSetChanged is enough to show new rows.
        verbalTrickAdapter = new HomeVerbalTrickAdapter(_mActivity, verbalTrickItemBeans);
        verbalTrickAdapter.setVerbalTrickItemListener(this);
        recyclerView.setAdapter(verbalTrickAdapter);

        // This and the two requests below are started one after another, and none reads another's
        // result. Only getVerbalTrickAuth chains a further request, getVerbalTrickRights.
        getVerbalTrickData();

        judgeIsActivate();

        //热门下大图片点击事件(榜单点击)
        verbalTrickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                _mActivity.start(SpeechSearchRankingList.newInstance());
            }
        });
        //获取话术权限开关
        getVerbalTrickAuth();
    }

    /**
     * Builds a dialog with an input field for an activation code. Blank input is ignored, and any
     * other text is posted by ActivateCode.
     */
    public void DialogShow() {

        new ConfirmDialog(_mActivity, "请关注xxx公众号领取激活码", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String inputText) {
                if (!TextUtils.isEmpty(inputText)) {
                    ActivateCode(inputText);
                }
            }

            @Override
            public void onCancel() {

            }
        }, "请输入激活码");

    }

    /**
     * Posts bannelVersionNum to "word". On code 200 it appends a header row (ViewType 1) and then
     * one ViewType 2 row per category, so 3 categories add 4 rows. Nothing here clears the list
     * first, so each successful call appends again.
     */
    private void getVerbalTrickData() {
        RestClient.builder()
                .setUrl("word")
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // A null result from parsing, or any code other than 200, leaves the
                        // screen unchanged.
                        VerbalTrickPageBean verbalTrickPageBean = (VerbalTrickPageBean) new GSONUtil<>().JsonStrToObject(response, VerbalTrickPageBean.class);
                        if (verbalTrickPageBean != null && verbalTrickPageBean.code == 200) {

                            ListViewItemBean barBean = new ListViewItemBean();
                            barBean.ViewType = 6;

                            //添加热门
                            ListViewItemBean headerBean = new ListViewItemBean();
                            headerBean.ViewType = 1;
                            verbalTrickItemBeans.add(headerBean);

                            // With code 200, data.categorys must be non-null, or the loop throws
                            // inside the callback.
                            for (int i = 0; i < verbalTrickPageBean.data.categorys.size(); i++) {
                                ListViewItemBean listViewItemBean = new ListViewItemBean();
                                listViewItemBean.ViewType = 2;
                                listViewItemBean.speechCategorys = verbalTrickPageBean.data.categorys.get(i);
                                verbalTrickItemBeans.add(listViewItemBean);

                            }
                            verbalTrickAdapter.notifyDataSetChanged();

                            // Both child fragments get the whole page bean. The second-level panel
                            // starts at index 0, matching SpeechMenuAdapter's initially checked
                            // item.
                            SpeechMenuFragment speechMenuFragment = SpeechMenuFragment.newInstance(verbalTrickPageBean);
                            SpeechSecondMenuFragment speechSecondMenuFragment = SpeechSecondMenuFragment.newInstance(verbalTrickPageBean, 0);
                            loadRootFragment(R.id.fl_list_container, speechMenuFragment);
                            loadRootFragment(R.id.fl_content_container, speechSecondMenuFragment);


                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Network errors are only toasted; the list keeps whatever it already had.
                        ToastUtil.showShort(_mActivity, msg);
                    }
                })
                .build().post();
    }

    // 设置轮播图
    private void addBanner() {
        // Requires banners to be non-null. Each banner contributes its picUrl in order, so a click
        // position indexes back into the same banners list.
        banner.setImageLoader(new GlideImageLoader());

        List<String> imagesUrl = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            imagesUrl.add(banners.get(i).picUrl);
        }
        //设置图片网络地址
        banner.setImages(imagesUrl);
        //开始调用的方法，启动轮播图。
        banner.start();
        // Slides advance every 6000 ms. A click opens a WebViewFragment at ARTICLE_URL followed by
        // the banner's value.
        banner.setDelayTime(6000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                _mActivity.start(WebViewFragment.newInstance(banners.get(position).value, CST_APPINFO.ARTICLE_URL + banners.get(position).value, "内容详情", 2));
            }
        });
    }

    /**
     * 判断是否激活
     */
    private void judgeIsActivate() {
        // The token defaults to "" when none is stored, and it is sent as is.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("word/check")
                .setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseModel baseModel = (BaseModel) new GSONUtil<>().JsonStrToObject(response, BaseModel.class);
                        if (baseModel != null) {
                            int code = baseModel.code;
                        }
                    }
                }).build()
                .post();
    }

    /**
     * 将sp转换成像素
     */
    public static int sp2px(Context context, float spValue) {
        // Scales by the font scale factor and adds 0.5 before truncating, which rounds to the
        // nearest pixel. For example, 14 sp at scaledDensity 2.75 gives 38.5 + 0.5 = 39.0, which
        // becomes 39.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * px:像素
     * sp:字体高度
     * 将像素转换成sp
     */
    public static int px2sp(Context context, float pxValue) {

        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // This is the inverse, rounded the same way. For example, 39 px at 2.75 gives 14.18 + 0.5
        // = 14.68, which becomes 14.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 用户激活码
     */
    private void ActivateCode(String inputText) {
        // Posts the token and the entered code to the same endpoint used by judgeIsActivate. Code
        // 200 toasts success, any other parsed response toasts the server message, and an
        // unparseable response shows nothing.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("word/check")
                .setParams("token", token)
                .setParams("code", inputText)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseModel baseModel = (BaseModel) new GSONUtil<>().JsonStrToObject(response, BaseModel.class);
                        if (baseModel != null && baseModel.code == 200) {
                            ToastUtil.showShort(_mActivity, "激活成功");
                        } else if (baseModel != null) {
                            ToastUtil.showShort(_mActivity, baseModel.message);
                        }
                    }
                }).build()
                .post();
    }


    /*
     * 获取话术权限开关
     */
    private void getVerbalTrickAuth() {
        // Expects a JSON body whose "data" object has "words" and "switch" fields. If either field
        // is missing, the callback throws. It shows a loading view while the request runs.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("rights/words/switch")
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject1 = jsonParser.parse(response).getAsJsonObject();
                        JsonObject JsonData = jsonObject1.getAsJsonObject("data");
                        mWords = JsonData.get("words").getAsString();
                        mSwitch = JsonData.get("switch").getAsString();
                        // Only words "0" with switch "1" loads the rights list; every other pair
                        // leaves mVerbalTrickBean unchanged.
                        if (mWords.equals("0") && mSwitch.equals("1")) {
                            getVerbalTrickRights();
                        }
                    }
                }).build()
                .post();
    }


    /*
     * 获取聊天话术权限
     */
    private void getVerbalTrickRights() {
        //加载聊天话术权限列表
        RestClient.builder()
                .setUrl("rights/words/list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        final MemberListBean memberListBean = (MemberListBean) new GSONUtil<>().JsonStrToObject(response, MemberListBean.class);
                        if (memberListBean != null) {
                            if (memberListBean.code == 200 && memberListBean.data != null && memberListBean.data.size() > 0) {
                                mVerbalTrickBean = memberListBean.data.get(0);
                            }
                        }
                    }
                }).build()
                .get();
    }

    //当点击 banners上面的Cell的时候
    @Override
    public void onItemChildClick(View view, int position, String bannerChildName, String bannerChildUrl) {
        // Opens the phrase list for the clicked category name and URL, with a null search string.
        if (isActivate) {
            _mActivity.start(VerbalTrickListFragment.newInstance(null, bannerChildName, bannerChildUrl));
        } else {
            DialogShow();
        }
    }

    //banner 外部的点击
    @Override
    public void onBannerChildClick(int position, BannerPinkBean bannerPinkBean) {
        if (isActivate) {
            // Opens the banner article in a web view, built the same way as in addBanner.
            _mActivity.start(WebViewFragment.newInstance(bannerPinkBean.value, CST_APPINFO.ARTICLE_URL + bannerPinkBean.value, "内容详情", 2));
        } else {
            DialogShow();
        }

    }
    /*
     * 搜索
     */
    @Override
    public void onSearch(String searchString) {
        // isVip defaults to 0. With no token the user is sent to login; otherwise non-VIP users go
        // through FuzzySearch and VIP users go straight to the results.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        int isVip = (int) SPUtils.get(_mActivity, CST_APPINFO.ISVIP, 0);
        if (!TextUtils.isEmpty(token)) {
            if (isVip == 0) {
                FuzzySearch(searchString);
            } else {
                //跳转其他界面
                SkipVerbalTrickListFragment(searchString);
            }
        } else {
            _mActivity.start(LoginFragment.newInstance());
            ToastUtil.showShort(_mActivity, "暂未登录,请登录后查询！");
        }
    }

    /*
     * 模糊搜索
     */
    private void FuzzySearch(String searchString) {
        // IS_SKIP_APP_STORE defaults to false and is set to true only after the store was opened.
        boolean isSkip = (boolean) SPUtils.get(getActivity(), CST_APPINFO.IS_SKIP_APP_STORE, false);
        if (!isSkip) {
            try {
                // The button roles are swapped: the cancel button is labelled as "go rate" and
                // opens the market, while the confirm button is labelled as cancel and does
                // nothing. Neither button runs the search.
                ConfirmDialog mConfirmDialog = new ConfirmDialog(getActivity(), "五星好评后，开启此功能！", new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(String inputText) {

                    }

                    @Override
                    public void onCancel() {
                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app store to rate in: the flag stays unset.
                            ToastUtil.showShort(getActivity(), "检查到您手机没有安装应用市场，请安装后使用该功能");
                            return;
                        }
                        // The flag is saved only after startActivity succeeds, so later searches
                        // skip this prompt.
                        SPUtils.put(getActivity(), CST_APPINFO.IS_SKIP_APP_STORE, true);
                    }
                }, "");
                mConfirmDialog.setBtn_CancelText("去评价");
                mConfirmDialog.setBtn_ConfirmText("取消");
                mConfirmDialog.setConfirmButtonColor(R.color.text_blue);
                mConfirmDialog.setCancelButtonColor(R.color.text_blue);
            } catch (Exception e) {
                // Any exception while building the dialog falls back to running the search
                // directly.
                SkipVerbalTrickListFragment(searchString);
            }
        } else {
            SkipVerbalTrickListFragment(searchString);
        }
    }


    /*
     * 跳转搜所结果页面
     */
    private void SkipVerbalTrickListFragment(String searchString) {
        // Blank input only shows a toast, and no screen is opened.
        if (!TextUtils.isEmpty(searchString)) {
            _mActivity.start(VerbalTrickListFragment.newInstance(searchString, null, ""));
        } else {
            ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
        }
    }

    /*
     * 页面返回结果回调
     */

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request code 400 with result 200 reloads the rights switch. Every other result gets
        // only the superclass handling.
        if (requestCode == 400 && resultCode == 200) {
            getVerbalTrickAuth();
        }
    }

    /**
     * Confirm opens the member-unlock screen. Cancel starts PayFragment for mVerbalTrickBean with
     * type 3 and request code 300. When words and switch are both "0", the permanent-search button
     * is hidden.
     */
    private void getVipDialog(){
        confirmDialog = new ConfirmDialog(_mActivity, "开通会员或者永久搜索权限即可使用", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String inputText) {
                //去会员
                _mActivity.start(UnlockMemberFragment.newInstance());
            }

            @Override
            public void onCancel() {
                //去开通永久搜索权限
                if (mVerbalTrickBean != null) {
                    SpeechArtHomeFragment.this.startForResult(PayFragment.newInstance(mVerbalTrickBean.id, mVerbalTrickBean.price + "", mVerbalTrickBean.title, 3), 300);
                }
            }
        }, "");
        confirmDialog.setConfirmButtonColor(R.color.text_blue);
        confirmDialog.setCancelButtonColor(R.color.text_blue);
        confirmDialog.setBtn_CancelText("永久搜索权限");
        confirmDialog.setBtn_ConfirmText("会员充值");
        if (mWords.equals("0") && mSwitch.equals("0")) {
            confirmDialog.setBtn_CancelVisible(View.GONE);
        }
        confirmDialog.setBtnTextBold();
    }

    /**
     * Each tile opens the phrase list with a fixed keyword as both the search string and the third
     * argument, and an empty second argument.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case  R.id.rlt_speech_1:
                    _mActivity.start(VerbalTrickListFragment.newInstance("第一句","","第一句"));
                    break;
                case  R.id.rlt_speech_2:
                    _mActivity.start(VerbalTrickListFragment.newInstance("问对象","","问对象"));
                    break;
                case  R.id.rlt_speech_3:
                    _mActivity.start(VerbalTrickListFragment.newInstance("要照片","","要照片"));
                    break;
                case  R.id.rlt_speech_4:
                    _mActivity.start(VerbalTrickListFragment.newInstance("哄女生","","哄女生"));
                    break;
                default:
                    break;
            }

        }
    };

    /*
     * 切换二级目录内容
     */
    public void switchContentFragment(SpeechSecondMenuFragment fragment) {
        // Looks up the second-level fragment that getVerbalTrickData loaded. If the request has
        // not loaded it yet, nothing happens. Otherwise it is replaced in place, and the false
        // argument keeps the swap off the back stack.
        SupportFragment contentFragment = findChildFragment(SpeechSecondMenuFragment.class);
        if (contentFragment != null) {
            contentFragment.replaceFragment(fragment, false);
        }
    }


}
