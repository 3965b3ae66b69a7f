/*
 * Builds a home tab that lists talk categories in a RecyclerView and routes taps to other screens.
 * On bind it starts several separate requests. One caches index info in SPUtils. One fills the
 * list with a banner row, an option row and one row per category. One posts an activation check.
 * One fetches the words/switch rights, which may chain a fetch of the rights list. The fragment is
 * the adapter's item listener, so item, banner and search callbacks return here. They pick a
 * screen from the static isActivate flag, the stored token, the stored VIP value and the stored
 * app-store flag.
 */
package com.landeto.app.fragment.talkView;

import android.content.ActivityNotFoundException;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.device.DeviceUtils;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.HomeVerbalTrickAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.LoveBaodianFragment;
import com.landeto.app.fragment.PayFragment;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.circleView.TabDayCircleFragment;
import com.landeto.app.fragment.emojiView.TabEmojiFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.BaseModel;
import com.landeto.app.model.HomePageModel;
import com.landeto.app.model.ListViewItemBean;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.model.VerbalTrickPageModel;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeTalkTabFragment extends RainBowDelagate implements HomeVerbalTrickAdapter.VerbalTrickItemListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout verbal_refresh;
    private HomeVerbalTrickAdapter verbalTrickAdapter;
    private VerbalTrickPageModel  verbalTrickPageBean;
    /**
     * This is the list handed to the adapter's constructor; rows are appended to it and the
     * adapter is then told through notifyDataSetChanged.
     */
    private List<ListViewItemBean> listViewItemBeans = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares it; true lets item and banner taps open
     * content, false sends them to the activation-code dialog instead.
     */
    public static boolean isActivate = true;
    /**
     * Holds the switch value from rights/words/switch and stays "0" until that response arrives;
     * together with mWords it decides whether the rights list is fetched and whether getVipDialog
     * hides its permanent-search button.
     */
    private String mSwitch = "0";
    private String mWords = "0";
    /**
     * First entry of the rights list; null until getVerbalTrickRights gets a 200 response with a
     * non-empty list, and read when the dialog's cancel button starts PayFragment.
     */
    private MemberListBean mVerbalTrickBean;
    private ConfirmDialog confirmDialog = null;

    public static HomeTalkTabFragment newInstance() {
        Bundle args = new Bundle();
        HomeTalkTabFragment fragment = new HomeTalkTabFragment();
        // The Bundle is empty and no arguments are read anywhere in this class.
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Object setLayout() {
        return R.layout.fragment_home_verbal_trick;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "圈子", false);
        // Its callback only writes into SPUtils, so calling it before the views are looked up is
        // harmless.
        getIndexData();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        verbal_refresh = rootView.findViewById(R.id.verbal_refresh);
        // Pull-to-refresh is turned off, so the list is filled only by the single
        // getVerbalTrickData call below.
        verbal_refresh.setEnabled(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is assigned before getVerbalTrickData starts, so the success callback always
        // finds a non-null adapter to notify.
        verbalTrickAdapter = new HomeVerbalTrickAdapter(_mActivity, listViewItemBeans);
        verbalTrickAdapter.setVerbalTrickItemListener(this);
        recyclerView.setAdapter(verbalTrickAdapter);
        getVerbalTrickData();//获取首页数据
        judgeIsActivate();//是否激活App
        verbalTrickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only these five child ids navigate; any other id falls through and the position
                // is never used.
                switch (view.getId()) {
                    case R.id.search_contain:
                        _mActivity.start(SpeechSearchRankingList.newInstance());
                        break;
                    case R.id.lt_option_book:
                        _mActivity.start(LoveBaodianFragment.newInstance());
                        break;
                    case R.id.img_show:
                        _mActivity.start(TabDayCircleFragment.newInstance());
                        break;
                    case R.id.img_emoji:
                        _mActivity.start(TabEmojiFragment.newInstance());
                        break;
                    case R.id.lt_option_help:
                        _mActivity.start(WebViewFragment.newInstance("", CST_APPINFO.HELP_URL, "使用帮助", 1));
                        break;
                }
            }
        });

        // Also re-run from onFragmentResult, so the words/switch flags can change after a result
        // comes back.
        getVerbalTrickAuth();

    }

    /**
     * 激活码对话框
     */
    public void DialogShow() {
        // This local shadows the confirmDialog field, which stays untouched here; onConfirm
        // receives the typed text and posts it through ActivateCode only when it is non-empty.
        ConfirmDialog confirmDialog = new ConfirmDialog(_mActivity
                , "请关注xxx公众号领取激活码"
                , new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String inputContent) {
                String s = inputContent.toString();
                if (!TextUtils.isEmpty(s))
                    ActivateCode(s);
            }

            @Override
            public void onCancel() {
            }
        }, "请输入激活码");
    }

    private void getIndexData() {
        // With no stored token the lookup yields an empty string and the request is still sent.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder().setUrl("index/info")
                .setParams("version", DeviceUtils.getAppVersionName(_mActivity))
                .setParams("token", token).setParams("equipmentType", 2).setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The raw response is cached before parsing, so even an unparsable or
                        // non-200 reply replaces the stored home data.
                        SPUtils.put(_mActivity, CST_APPINFO.HOMEDATA, response);
                        HomePageModel data = (HomePageModel) new GSONUtil().JsonStrToObject(response, HomePageModel.class);
                        // A null parse or a non-200 code stores nothing.
                        if (data == null || data.code != 200) {
                            return;
                        }
                        // On a 200 reply data.data and its linkInfo must be present, since both
                        // are dereferenced without checks.
                        SPUtils.put(_mActivity, CST_APPINFO.WECHAT, data.data.linkInfo.linkWechat);
                        SPUtils.put(_mActivity, CST_APPINFO.PAY_SUCCESS_MSG, data.data.paySuccessMessage);
                    }
                }).build().post();
    }

    private void getVerbalTrickData() {
        RestClient.builder().setUrl("word").setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                // Kept in a field because addBannerLayout reads the banners from it.
                verbalTrickPageBean = (VerbalTrickPageModel) new GSONUtil().JsonStrToObject(response, VerbalTrickPageModel.class);
                // Rows are added in a fixed order: banner (type 1), option (type 4), then one
                // type-3 row per category; two categories give four rows at positions 0 to 3. A
                // null parse or any other code adds nothing and shows no toast, while transport
                // errors toast the message through the error callback.
                if (verbalTrickPageBean != null && verbalTrickPageBean.code == 200) {
                    addBannerLayout();
                    addOptionLayout();
                    for (int i = 0; i < verbalTrickPageBean.data.categorys.size(); i++) {
                        ListViewItemBean listViewItemBean = new ListViewItemBean();
                        listViewItemBean.ViewType = 3;
                        listViewItemBean.verbalTrickCategorys = verbalTrickPageBean.data.categorys.get(i);
                        listViewItemBeans.add(listViewItemBean);
                    }
                    // One full refresh after every row has been appended, rather than per insert.
                    verbalTrickAdapter.notifyDataSetChanged();
                }
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showShort(_mActivity, msg);
            }
        }).build().post();
    }

    private void addBannerLayout() {
        ListViewItemBean listViewItemBean = new ListViewItemBean();
        listViewItemBean.ViewType = 1;
        // Stores the banners list reference as parsed; the caller must have set
        // verbalTrickPageBean first.
        listViewItemBean.bannerList = verbalTrickPageBean.data.banners;
        listViewItemBeans.add(listViewItemBean);
    }

    private void addOptionLayout() {
        ListViewItemBean optionItemBean = new ListViewItemBean();
        // The option row carries no data; taps on its children go through the id switch set up in
        // onBindView.
        optionItemBean.ViewType = 4;
        listViewItemBeans.add(optionItemBean);
    }

    private void judgeIsActivate() {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("word/check")
                .setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseModel result = (BaseModel) (new GSONUtil().JsonStrToObject(response, BaseModel.class));
                        if (result != null) {
                            int code = result.code;
                        }
                    }
                }).build().post();
    }

    private void ActivateCode(String code) {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("word/check")
                .setParams("token", token).setParams("code", code)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseModel result = (BaseModel) (new GSONUtil().JsonStrToObject(response, BaseModel.class));
                        // A 200 code toasts success, any other parsed code toasts the server
                        // message, and an unparsable reply shows nothing.
                        if (result != null && result.code == 200) {
                            ToastUtil.showShort(_mActivity, "激活成功");
                        } else if (result != null) ToastUtil.showShort(_mActivity, result.message);
                    }
                }).build().post();
    }

    private void getVerbalTrickAuth() {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("rights/words/switch")
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JsonParser parser = new JsonParser();
                        // Parsed with Gson's JsonParser rather than GSONUtil; the reply must be a
                        // JSON object whose data object has words and switch entries, and
                        // getAsString turns a number 0 into "0", so numeric and string values
                        // compare alike.
                        JsonObject data = parser.parse(response).getAsJsonObject().getAsJsonObject("data");
                        mWords = data.get("words").getAsString();
                        mSwitch = data.get("switch").getAsString();

                        // Only words "0" with switch "1" fetches the rights list; for example
                        // words "1" skips the fetch and leaves mVerbalTrickBean as it was.
                        if (mWords.equals("0") && mSwitch.equals("1")) {
                            getVerbalTrickRights();
                        }
                    }
                }).build().post();
    }

    private void getVerbalTrickRights() {
        // Sent as a GET without the token, unlike the other requests here; only the first list
        // entry is kept.
        RestClient.builder()
                .setUrl("rights/words/list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MemberListBean result = (MemberListBean) (new GSONUtil().JsonStrToObject(response, MemberListBean.class));
                        if (result != null && result.code == 200 && result.data != null && result.data.size() > 0) {
                            mVerbalTrickBean = result.data.get(0);
                        }
                    }
                }).build().get();
    }

    //列表某项的子项点击事件
    @Override
    public void onItemChildClick(View item_id, int position, String title, String value) {
        // Opens the category list with a null search key, passing the tapped title and value.
        if (isActivate)
            _mActivity.start(VerbalTrickListFragment.newInstance(null, title, value));
        else
            DialogShow();
    }

    //Banner图某项点击事件
    @Override
    public void onBannerChildClick(int p, BannerPinkBean itemT) {
        // The banner value is passed both on its own and appended to ARTICLE_URL to form the page
        // address.
        if (isActivate)
            _mActivity.start(WebViewFragment.newInstance(itemT.value, CST_APPINFO.ARTICLE_URL + itemT.value, "内容详情", 2));
        else
            DialogShow();
    }

    @Override
    public void onSearch(String key) {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        // The stored VIP value is read as an int with 0 as the default; an empty token goes to
        // login, 0 goes through FuzzySearch, and any other value searches directly.
        int isVip = (int) SPUtils.get(_mActivity, CST_APPINFO.ISVIP, 0);
        if (TextUtils.isEmpty(token)) {
            //未登录，则进入登录界面
            _mActivity.start(LoginFragment.newInstance());
            ToastUtil.showShort(_mActivity, "暂未登录,请登录后查询！");
        } else if (isVip == 0)
            FuzzySearch(key);
        else
            SkipVerbalTrickListFragment(key);//根据关键字是否为空，弹出吐司还是进入Fragment
    }

    //模糊查询，跳过应用商店
    private void FuzzySearch(final String key) {
        // Defaults to false and becomes true only after the store intent starts, so the rating
        // prompt is offered on each search until then.
        Boolean IsSkipAppStore = (Boolean) SPUtils.get(getActivity(), CST_APPINFO.IS_SKIP_APP_STORE, false);
        if (!IsSkipAppStore) {
            try {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "五星好评后，开启此功能！", new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(String inputContent) {
                    }

                    @Override
                    public void onCancel() {
                        // The store link uses this app's own package name, so it opens this app's
                        // listing.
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
                        SPUtils.put(getActivity(), CST_APPINFO.IS_SKIP_APP_STORE, true);
                    }
                }, "");
                // The buttons are relabelled so the cancel button reads as the rating action and
                // the confirm button as dismiss, matching onCancel opening the store and onConfirm
                // doing nothing.
                confirmDialog.setBtn_CancelText("去评价");
                confirmDialog.setBtn_ConfirmText("取消");
                confirmDialog.setConfirmButtonColor(R.color.text_blue);
                confirmDialog.setCancelButtonColor(R.color.text_blue);
            } catch (Exception e) {
                // Any exception while building the dialog falls back to searching directly.
                SkipVerbalTrickListFragment(key);
            }
        } else
            SkipVerbalTrickListFragment(key);
    }

    private void SkipVerbalTrickListFragment(String key) {
        // An empty or null key shows a hint toast instead of opening the list.
        if (!TextUtils.isEmpty(key))
            _mActivity.start(VerbalTrickListFragment.newInstance(key, null, ""));
        else
            ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
    }

    //接收返回的值
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request code 400 with result 200 re-runs the rights query to refresh mWords and
        // mSwitch; other results are ignored.
        if (requestCode == 400 && resultCode == 200) {
            getVerbalTrickAuth();
        }
    }

    /**
     * 获取会员提示对话框
     */
    private void getVipDialog() {
        String content = "开通会员或者永久搜索权限即可使用";
        // Unlike DialogShow, this assigns the field; confirm, labelled as member recharge, opens
        // UnlockMemberFragment.
        confirmDialog = new ConfirmDialog(_mActivity
                , content
                , new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String inputContent) {
                _mActivity.start(UnlockMemberFragment.newInstance());
            }

            @Override
            public void onCancel() {
                // Does nothing until getVerbalTrickRights has stored an item; the price is turned
                // into a string for PayFragment.
                if (mVerbalTrickBean != null) {
                    // Request code 300 is used here.
                    startForResult(PayFragment.newInstance(mVerbalTrickBean.id, mVerbalTrickBean.price + "", mVerbalTrickBean.title, 3), 300);
                }
            }
        }, "");
        confirmDialog.setConfirmButtonColor(R.color.text_blue);
        confirmDialog.setCancelButtonColor(R.color.text_blue);
        confirmDialog.setBtn_CancelText("永久搜索权限");
        confirmDialog.setBtn_ConfirmText("会员充值");
        // When both flags are "0" the permanent-search button is hidden, leaving only member
        // recharge.
        if (mWords.equals("0") && mSwitch.equals("0")) {
            confirmDialog.setBtn_CancelVisible(View.GONE);
        }
        confirmDialog.setBtnTextBold();
    }
}
