/*
 * Builds a screen whose vertical list is filled from the "word" endpoint: a banner row, an options
 * row, a search row, then one row per category. It also fetches the "words" and "switch" flags
 * from "rights/words/switch". When words is "0" and switch is "1", it keeps the first entry of the
 * rights list for a later payment screen. Category and banner taps open detail screens while the
 * static isActivate is true; otherwise they show an activation-code dialog that posts the code to
 * "word/check". Child views in the option and search rows navigate to the activation, exhibition
 * or search screens.
 */
package com.landeto.app.fragment.talkView;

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
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.VerbalTrickAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.ActivationCodeFragment;
import com.landeto.app.fragment.ExhibitionFragment;
import com.landeto.app.fragment.PayFragment;
import com.landeto.app.fragment.VerbalTrickSearchFragment;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.BaseModel;
import com.landeto.app.model.ListViewItemBean;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.model.VerbalTrickPageModel;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 口才
 */

public class TalkingArtFragment extends RainBowDelagate implements VerbalTrickAdapter.VerbalTrickItemListener{

    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so rows are appended here in place and then
     * announced with notifyDataSetChanged; nothing in this class removes rows.
     */
    private List<ListViewItemBean> listViewItemBeans = new ArrayList<>();
    private VerbalTrickAdapter verbalTrickAdapter;
    private SwipeRefreshLayout verbal_refresh;
    /**
     * Defaults to "0" until getVerbalTrickAuth replaces it with the server's "switch" string;
     * mWords below is set the same way from "words".
     */
    private String mSwitch = "0";
    private String mWords = "0";
    /**
     * Null until getVerbalTrickRights receives code 200 with a non-empty list, then holds that
     * list's first element.
     */
    private MemberListBean mVerbalTrickBean;
    private ConfirmDialog confirmDialog = null;

    /**
     * Static, so one value is shared by every instance; it starts true and decides whether
     * category and banner taps open content or the activation dialog.
     */
    public static boolean isActivate = true;

    /**
     * Arguments are an empty Bundle, so the screen needs no parameters.
     */
    public static TalkingArtFragment newInstance() {
        final Bundle args = new Bundle();
        final TalkingArtFragment fragment = new TalkingArtFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_verbal_trick;
    }


    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "");
        recyclerView = rootView.findViewById(R.id.recyclerView);
        verbal_refresh = rootView.findViewById(R.id.verbal_refresh);
        // Disabling the SwipeRefreshLayout stops the pull gesture from triggering a refresh, since
        // no refresh listener is attached.
        verbal_refresh.setEnabled(false);
        LinearLayoutManager layoutManager=new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        verbalTrickAdapter = new VerbalTrickAdapter(_mActivity, listViewItemBeans);
        verbalTrickAdapter.setVerbalTrickItemListener(this);
        recyclerView.setAdapter(verbalTrickAdapter);

        // Three requests leave from here: list content, an activation check, and the rights flags
        // (sent last); only the rights call passes a loading view.
        getVerbalTrickData();
        judgeIsActivate();
        verbalTrickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
               switch (view.getId()){
                   case R.id.lt_activation_code:
                       // Opens the activation-code screen for a result with request code 100.
                       startForResult(ActivationCodeFragment.newInstance(), 100);
                       break;
                   case R.id.lt_show:
                       // The two exhibition entries open the same fragment and differ only in the
                       // argument, 1 here and 2 for the wallpaper button.
                       _mActivity.start(ExhibitionFragment.newInstance(1));
                       break;
                   case R.id.lt_wallpaper:
                       _mActivity.start(ExhibitionFragment.newInstance(2));
                       break;
                   case R.id.search_contain:
                       _mActivity.start(VerbalTrickSearchFragment.newInstance());
                       break;
               }
            }
        });
        verbalTrickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The adapter reports the search container as a child click (handled above), so
                // no whole-item click matches here.
                switch (view.getId()){
                    case R.id.search_contain:
                        _mActivity.start(VerbalTrickSearchFragment.newInstance());
                        break;
                }
            }
        });
        getVerbalTrickAuth();
    }

    /**
     * Builds the activation dialog with a hint text; a blank entry is ignored and any other entry
     * is sent to ActivateCode, while cancel does nothing.
     */
    public void DialogShow(){
         new ConfirmDialog(_mActivity, "请关注xxx公众号领取激活码", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String param) {
                if (!TextUtils.isEmpty(param)){
                    ActivateCode(param);
                }
            }

            @Override
            public void onCancel() {

            }
        }, "请输入激活码");

    }

    /**
     * Posts the banner version to "word" and, on code 200, appends rows in a fixed order: ViewType
     * 1 (banners), 4 (options), 2 (search), then 3 for each category. For example, three
     * categories give six rows. A null bean or another code adds nothing and shows no toast; only
     * the error callback toasts its message.
     */
    private void getVerbalTrickData(){
        RestClient.builder()
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .setUrl("word")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        VerbalTrickPageModel bean = new GSONUtil<VerbalTrickPageModel>().JsonStrToObject(response, VerbalTrickPageModel.class);
                        if (bean != null && bean.code == 200) {
                            ListViewItemBean bannerItem = new ListViewItemBean();
                            bannerItem.ViewType = 1;
                            bannerItem.bannerList = bean.data.banners;
                            listViewItemBeans.add(bannerItem);

                            ListViewItemBean optionItem = new ListViewItemBean();
                            optionItem.ViewType = 4;
                            listViewItemBeans.add(optionItem);

                            ListViewItemBean searchItem = new ListViewItemBean();
                            searchItem.ViewType = 2;
                            listViewItemBeans.add(searchItem);

                            // Assumes data and its category list are present whenever the code is
                            // 200.
                            for (int k = 0; k < bean.data.categorys.size(); k++) {
                                ListViewItemBean listViewItemBean = new ListViewItemBean();
                                listViewItemBean.ViewType = 3;
                                listViewItemBean.verbalTrickCategorys = bean.data.categorys.get(k);
                                listViewItemBeans.add(listViewItemBean);
                            }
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

    /**
     * Posts only the stored token to "word/check"; the parsed code changes no state, so isActivate
     * keeps its current value.
     */
    private void judgeIsActivate(){
        // The token comes from shared preferences and falls back to "" when none is stored.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("word/check")
                .setParams("token",token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseModel bean = new GSONUtil<BaseModel>().JsonStrToObject(response, BaseModel.class);
                        if (bean != null) {
                            if (bean.code == 200){

                            }else {

                            }
                        }
                    }
                }).build().post();
    }

    /**
     * Sends the token and the entered code to "word/check". Code 200 toasts success and any other
     * code toasts the server message, but isActivate is left unchanged either way. A response that
     * fails to parse is ignored.
     */
    private void ActivateCode(String code){
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("word/check")
                .setParams("token",token)
                .setParams("code",code)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseModel bean = new GSONUtil<BaseModel>().JsonStrToObject(response, BaseModel.class);
                        if (bean != null) {
                            if (bean.code == 200){
                                ToastUtil.showShort(_mActivity, "激活成功");
                            }else {
                                ToastUtil.showShort(_mActivity, bean.message);
                            }
                        }
                    }
                }).build().post();
    }

    /**
     * Reads the raw JSON rather than a model and stores both flags as strings. Only the pair words
     * "0" and switch "1" triggers getVerbalTrickRights; for example, words "1" with switch "1"
     * stops here.
     */
    private void getVerbalTrickAuth(){
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("rights/words/switch")
                .setParams("token",token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Expects a "data" object holding both "words" and "switch"; this callback
                        // has no guard for a missing object or key.
                        JsonObject jsonObject= new JsonParser().parse(response).getAsJsonObject();
                        JsonObject datas= jsonObject.getAsJsonObject("data");
                        mWords = datas.get("words").getAsString();
                        mSwitch = datas.get("switch").getAsString();
                        if (mWords.equals("0")&&mSwitch.equals("1")){
                            getVerbalTrickRights();
                        }
                    }
                }).build().post();
    }

    /**
     * GETs "rights/words/list" and keeps only the first element; an empty list or another code
     * leaves mVerbalTrickBean as it was.
     */
    private void getVerbalTrickRights() {
        RestClient.builder()
                .setUrl("rights/words/list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MemberListBean bean = new GSONUtil<MemberListBean>().JsonStrToObject(response, MemberListBean.class);
                        if (bean != null && bean.code==200){
                            if (null != bean && bean.data != null && bean.data.size() > 0) {
                                mVerbalTrickBean=bean.data.get(0);
                            }
                        }
                    }
                }).build().get();
    }

    @Override
    public void onItemChildClick(View view, int position, String categoryid, String subcategoryid) {
        // Called through the adapter's own listener interface with the row's category and
        // subcategory ids; the list screen receives null as its first argument.
        if (isActivate){
            _mActivity.start(VerbalTrickListFragment.newInstance(null,categoryid,subcategoryid));
        }else {
            DialogShow();
        }
    }

    @Override
    public void onBannerChildClick(int position, BannerPinkBean bannerPinkBean) {
        if (isActivate){
            // The banner's value serves both as the identifier argument and as the suffix appended
            // to ARTICLE_URL.
            _mActivity.start(WebViewFragment.newInstance(bannerPinkBean.value,CST_APPINFO.ARTICLE_URL + bannerPinkBean.value,"内容详情",2));
        }else {
            DialogShow();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request code 400 answered with result 200 re-reads the rights flags.
        if (requestCode == 400 && resultCode == 200){
            getVerbalTrickAuth();
        }
    }

    /**
     * Configures the membership dialog but does not show it here. Confirm opens the member-unlock
     * screen. Cancel, relabelled as the permanent search right, opens payment with request code
     * 300 once a rights entry has been loaded.
     */
    private void getVipDialog(){
        confirmDialog = new ConfirmDialog(_mActivity, "开通会员或者永久搜索权限即可使用", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String param) {
                _mActivity.start(UnlockMemberFragment.newInstance());
            }
            @Override
            public void onCancel() {
                // mVerbalTrickBean is set only by getVerbalTrickRights, and only when that call
                // returned code 200 with a non-empty list; until then this does nothing.
                if (mVerbalTrickBean != null) {
                    // The price is turned into a String by concatenating it with "" before it goes
                    // to PayFragment.
                    startForResult(PayFragment.newInstance(mVerbalTrickBean.id,mVerbalTrickBean.price+"",mVerbalTrickBean.title,3), 300);
                }
            }
        }, "");
        confirmDialog.setConfirmButtonColor(R.color.text_blue);
        confirmDialog.setCancelButtonColor(R.color.text_blue);
        confirmDialog.setBtn_CancelText("永久搜索权限");
        confirmDialog.setBtn_ConfirmText("开通会员");
        // With words "0" and switch "0" the purchase button is hidden, leaving only the membership
        // option.
        if (mWords.equals("0")&&mSwitch.equals("0")){
            confirmDialog.setBtn_CancelVisible(View.GONE);
        }
        confirmDialog.setBtnTextBold();
    }
}
