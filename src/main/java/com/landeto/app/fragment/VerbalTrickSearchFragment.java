/*
 * Shows a search box for chat phrases with a fuzzy and an accurate mode, each gated differently.
 * On binding it asks rights/words/switch whether the account may search and stores the answer in
 * mWords and mSwitch; when rights are missing but mSwitch is "1", it also loads the first
 * purchasable item into mVerbalTrickBean. Accurate search needs a stored token, mWords other than
 * "0", non-empty input and isActivate, and otherwise routes to login or to the membership dialog
 * built by getVipDialog. Fuzzy search goes through FuzzySearch, which asks for a store rating
 * until a stored flag is set and then checks only login and input. A 200 payment result for
 * request 300 re-runs the rights query.
 */
package com.landeto.app.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.index.TabMainFragment;
import com.landeto.app.fragment.talkView.VerbalTrickListFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.ConfirmDialog;

/**
 * 话术搜索
 */
public class VerbalTrickSearchFragment extends RainBowDelagate implements View.OnClickListener {
    private TextView tv_search;
    private EditText etSearch;
    /**
     * Rights switch from rights/words/switch, starting at "0" until the response arrives. With
     * mWords at "0", a value of "1" triggers loading the purchasable item, and "0" hides the
     * buy-forever button in the dialog.
     */
    private String mSwitch = "0";
    /**
     * Search rights from the server; any value other than "0" lets accurate search run. It stays
     * "0" until getVerbalTrickAuth succeeds, so an early accurate search lands on the membership
     * branch.
     */
    private String mWords = "0";
    /**
     * Built once by getVipDialog and then reused, so its button visibility reflects mWords and
     * mSwitch as they were when it was built.
     */
    private ConfirmDialog confirmDialog = null;
    private TextView tv_fuzzy_search;
    private TextView tv_accurate_search;
    /**
     * Starts true, so the search button runs fuzzy search until the accurate tab is tapped.
     */
    private Boolean isFuzzySearch = true;
    private LinearLayout lt_guide_two_step;
    /**
     * Read once in onBindView. While it is true the guide overlay is visible and
     * onBackPressedSupport consumes the back key.
     */
    boolean is_guide_first;
    /**
     * First entry of the rights/words/list response. It is null until that request succeeds, and
     * while it is null the dialog's purchase button does nothing.
     */
    private MemberListBean mVerbalTrickBean;
    //话术是否可查询
    public static boolean isActivate = true;

    public static VerbalTrickSearchFragment newInstance() {
        Bundle args = new Bundle();
        VerbalTrickSearchFragment fragment = new VerbalTrickSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_verbal_trick_search;
    }

    /**
     * Wires the two mode tabs, the guide overlay and the search button, starts the rights query,
     * and shows the guide while IS_GUIDE_FIRST is unset or true.
     */
    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "话术搜索");
        tv_search = rootView.findViewById(R.id.tv_search);
        etSearch = rootView.findViewById(R.id.et_search);
        tv_fuzzy_search = rootView.findViewById(R.id.tv_fuzzy_search);
        tv_accurate_search = rootView.findViewById(R.id.tv_accurate_search);
        lt_guide_two_step = rootView.findViewById(R.id.lt_guide_two_step);
        tv_fuzzy_search.setOnClickListener(this);
        tv_accurate_search.setOnClickListener(this);
        lt_guide_two_step.setOnClickListener(this);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accurate mode checks in this order: login token, search rights, non-empty
                // trimmed input, then the static isActivate flag. If isActivate is false, the tap
                // is dropped with no message.
                if (!isFuzzySearch){
                if (!TextUtils.isEmpty((String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, ""))) {
                    if (!mWords.equals("0")) {
                        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                            if (isActivate) {
                                _mActivity.start(VerbalTrickListFragment.newInstance(etSearch.getText().toString(), null, ""));
                                // The box is cleared after navigating, so a return to this screen
                                // starts with empty input.
                                etSearch.setText("");
                            }
                        } else {
                            ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
                        }
                    } else {
                        //弹出开通权限弹窗
                        if (confirmDialog != null) {
                            confirmDialog.dialogShow();
                        } else {
                            getVipDialog();
                        }
                    }
                } else {
                    _mActivity.start(LoginFragment.newInstance());
                    ToastUtil.showShort(_mActivity, "暂未登录,请登录后查询！");
                }
              } else{
                    // Fuzzy mode skips the rights check and leaves all gating to FuzzySearch.
                    FuzzySearch();
                }
            }
        });
        // Fires the rights request; mWords and mSwitch keep their "0" defaults until it succeeds.
        getVerbalTrickAuth();
        // Defaults to true, so the guide shows when the key was never stored; this class only
        // reads the key and never writes it.
        is_guide_first = (boolean)SPUtils.get(getActivity(), CST_APPINFO.IS_GUIDE_FIRST, true);
        if (is_guide_first){
            lt_guide_two_step.setVisibility(View.VISIBLE);
        }else {
            lt_guide_two_step.setVisibility(View.GONE);
        }
    }

    /**
     * 查询话术权限
     */
    private void getVerbalTrickAuth() {
        // Posts the stored token, which may be empty. The callback expects a data object holding
        // words and switch, and reads both as strings.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
                RestClient.builder()
                        .setUrl("rights/words/switch")
                        .setParams("token",token)
                        .setLoadingView(_mActivity)
                        .success(new ISuccess() {
                            @Override
                            public void onSuccess(String response) {
                                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                mWords = data.get("words").getAsString();
                                mSwitch = data.get("switch").getAsString();
                                // The purchasable item is fetched only when rights are "0" and the
                                // switch is "1"; in every other case mVerbalTrickBean stays as it
                                // was.
                                if (mWords.equals("0")&&mSwitch.equals("1")){
                                    getVerbalTrickRights();
                                }

                            }
                        })
                        .build()
                        .post();
    }

    /**
     * 没有权限则获取权限商品的信息以便购买
     */
    private void getVerbalTrickRights() {
        // GETs rights/words/list without a token. It keeps the first item only when code is 200
        // and the list is non-empty; any other response leaves mVerbalTrickBean unchanged.
        RestClient.builder()
                .setUrl("rights/words/list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                   MemberListBean bean = new GSONUtil<MemberListBean>().
                                JsonStrToObject(response, MemberListBean.class);
                    if (bean != null) {
                            if (bean.code == 200) {
                                if (bean.data != null && bean.data.size() > 0) {
                                    mVerbalTrickBean = bean.data.get(0);
                                }
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 获得会员提示弹窗
     */
    private void getVipDialog() {
        // The cancel callback carries the buy-forever action and the confirm callback opens
        // membership unlocking; the button labels set below match that pairing.
        confirmDialog = new ConfirmDialog(_mActivity, "开通会员或者永久搜索权限即可使用", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String text) {
                _mActivity.start(UnlockMemberFragment.newInstance());
            }

            @Override
            public void onCancel() {
                // Starts payment type 3 with request code 300, which onFragmentResult watches for.
                // With no item loaded, the tap does nothing.
                if (mVerbalTrickBean != null) {
                    startForResult(PayFragment.newInstance(mVerbalTrickBean.id,
                            mVerbalTrickBean.price + "", mVerbalTrickBean.title, 3), 300);
                }
            }
        }, "");
        confirmDialog.setConfirmButtonColor(R.color.text_blue);
        confirmDialog.setCancelButtonColor(R.color.text_blue);
        confirmDialog.setBtn_CancelText("永久搜索权限");
        confirmDialog.setBtn_ConfirmText("开通会员");

        // When both rights and switch are "0", only the membership button remains. Because the
        // dialog is cached, later changes to these fields do not alter this choice.
        if (mWords.equals("0") && mSwitch.equals("0")) {
            confirmDialog.setBtn_CancelVisible(View.GONE);
        }
        confirmDialog.setBtnTextBold();
    }

    /**
     * A result of 200 for request 300 triggers a fresh rights query, which updates mWords so the
     * next accurate search can pass.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == 200) {
            getVerbalTrickAuth();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing fuzzy mode highlights its tab and immediately runs the fuzzy search with
            // whatever is in the box.
            case R.id.tv_fuzzy_search:
                isFuzzySearch = true;
                tv_fuzzy_search.setBackgroundResource(R.drawable.bg_corner_white);
                tv_accurate_search.setBackgroundResource(R.color.transparent);
                FuzzySearch();
                break;
            // Choosing accurate mode switches the mode and at once applies the same checks as the
            // search button, so an empty box just shows the input prompt.
            case R.id.tv_accurate_search:
                isFuzzySearch = false;
                tv_fuzzy_search.setBackgroundResource(R.color.transparent);
                tv_accurate_search.setBackgroundResource(R.drawable.bg_corner_white);
                if (!TextUtils.isEmpty((String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, ""))) {
                    if (!mWords.equals("0")) {
                        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                            if (isActivate) {
                                _mActivity.start(VerbalTrickListFragment.newInstance(etSearch.getText().toString(), null, ""));
                                etSearch.setText("");
                            }
                        } else {
                            ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
                        }
                    } else {
                        //弹出开通权限弹窗
                        if (confirmDialog != null) {
                            confirmDialog.dialogShow();
                        } else {
                            getVipDialog();
                        }
                    }
                } else {
                    _mActivity.start(LoginFragment.newInstance());
                    ToastUtil.showShort(_mActivity, "暂未登录,请登录后查询！");
                }
                break;
            // Dismissing the guide passes the next guide step to TabMainFragment when it is found
            // in the stack, then closes this screen.
            case R.id.lt_guide_two_step:
                TabMainFragment tabFragment = _mActivity.findFragment(TabMainFragment.class);
                if(tabFragment != null){
                   tabFragment.setFireHeadPicGuide();
                }
                lt_guide_two_step.setVisibility(View.GONE);
                pop();
                break;
        }
    }

    /**
     * 话术模糊搜索
     */
    private void FuzzySearch() {
        // IS_SKIP_APP_STORE defaults to false, so the rating prompt applies until the store page
        // has been opened once.
        boolean isSkip = (boolean)SPUtils.get(getActivity(), CST_APPINFO.IS_SKIP_APP_STORE, false);
        if(!isSkip) {
            try {
                // Only the cancel callback acts, opening this package's store page. The confirm
                // callback, labelled as cancel below, does nothing and leaves the flag unset.
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "五星好评后，开启此功能！", new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(String text) {

                    }

                    @Override
                    public void onCancel() {
                        Uri uri = Uri.parse("market://details?id="+ getActivity().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app store to rate in: the flag stays unset.
                            ToastUtil.showShort(getActivity(), "检查到您手机没有安装应用市场，请安装后使用该功能");
                            return;
                        }
                        // The flag is written only after startActivity returned, so every later
                        // fuzzy search goes straight to SkipVerbalTrickListFragment.
                        SPUtils.put(getActivity(), CST_APPINFO.IS_SKIP_APP_STORE,true);
                    }
                }, "");
                confirmDialog.setBtn_CancelText("去评价");
                confirmDialog.setBtn_ConfirmText("取消");
                confirmDialog.setConfirmButtonColor(R.color.text_blue);
                confirmDialog.setCancelButtonColor(R.color.text_blue);
            } catch (Exception e) {
                // If building the dialog throws, the search still runs.
                SkipVerbalTrickListFragment();
            }
        }else{
            SkipVerbalTrickListFragment();
        }
    }

    /**
     * 已登录且输入不为空时跳转到话术列表
     */
    private void SkipVerbalTrickListFragment() {
        // Unlike accurate search, this path checks neither mWords nor isActivate, only the token
        // and non-empty trimmed input.
        if (!TextUtils.isEmpty((String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, ""))) {
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                _mActivity.start(VerbalTrickListFragment.newInstance(etSearch.getText().toString(), null, ""));
                etSearch.setText("");
            } else {
                ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
            }
        } else {
            _mActivity.start(LoginFragment.newInstance());
            ToastUtil.showShort(_mActivity, "暂未登录,请登录后查询！");
        }
    }

    /**
     * Returns the bind-time guide flag, so while the guide was set the back key does not leave
     * this screen.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (is_guide_first){
            return true;
        }else {
            return false;
        }

    }
}
