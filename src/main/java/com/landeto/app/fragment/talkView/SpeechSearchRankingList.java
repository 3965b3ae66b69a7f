/*
 * Runs a search screen for chat reply phrases. It has a text box with fuzzy and exact modes, a
 * saved search history, a fixed hot-word flow layout and a two-column ranking grid built from a
 * local word list. Searches that pass their checks open VerbalTrickListFragment with the typed or
 * tapped word and clear the input. Exact searches, hot-word taps and ranking taps are gated by
 * mWords, which getVerbalTrickAuth fills from the server; while it is "0", a membership dialog is
 * built or reused instead. Fuzzy searches skip the membership check but go through an app-store
 * review flag kept in shared preferences. Both search paths need a stored login token; without
 * one, LoginFragment opens.
 */
package com.landeto.app.fragment.talkView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.timer.DateUtils;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.RankingListAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.PayFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.model.RankingItemBean;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * 聊天话术搜索与热搜排行
 */


public class SpeechSearchRankingList extends RainBowDelagate implements View.OnClickListener {

    private TextView tv_search,tv_clear;
    private RecyclerView recycler_view;
    private EditText etSearch;
    private TextView tv_fuzzy_search, tv_accurate_search;
    private ImageView img_back, img_clear, new_home_search;
    /**
     * Comma-joined history string read from shared preferences; each HistorySearchReset call
     * overwrites it.
     */
    private String searchHistory = "";
    private AutoFlowLayout autoFlowLayout;//热搜
    private AutoFlowLayout autoFlowLayoutHistory;//历史搜索
    private RankingListAdapter rankingListAdapter;
    /**
     * Static, so one value is shared by every instance, and each gated search launch also requires
     * it to be true.
     */
    public static boolean isActivate = true;
    private List<RankingItemBean> rankingItemBeanList = new ArrayList<>();
    /**
     * Hold the server's "switch" and "words" strings from getVerbalTrickAuth. mWords starts at
     * "0", so until that response arrives every gated search shows the membership dialog instead
     * of searching.
     */
    private String mSwitch = "0";
    private String mWords = "0";
    /**
     * First product from rights/words/list; it stays null unless getVerbalTrickRights got a
     * code-200 response with a non-empty list.
     */
    private MemberListBean mVerbalTrickBean;
    /**
     * Built once by getVipDialog, then reused through dialogShow on later gated taps.
     */
    private ConfirmDialog confirmDialog = null;
    /**
     * Picks the branch the search button takes; it starts true, so a fresh screen searches
     * fuzzily.
     */
    private Boolean isFuzzySearch = true;

    public static SpeechSearchRankingList newInstance() {

        // Arguments are an empty Bundle; nothing is read from them.
        Bundle bundle = new Bundle();
        SpeechSearchRankingList fragment = new SpeechSearchRankingList();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_verbal_trick_ranking_list;
    }

    /**
     * Some words appear twice. Each entry becomes its own ranking item, and positions 0 to 4 get
     * the higher searchHot value.
     */
    private String hotSearchWord[] = {"聊天开场", "聊天话术", "幽默聊天", "朋友圈配文", "情话",
            "情话","晚安", "真心话", "表白", "表情", "幽默聊天", "暖心情话","兴趣爱好"};

    /**
     * initHotSearch splits this on two spaces, giving one flow-layout tag per word, twelve in all.
     */
    private String hotSearchTable="聊天开始  聊天话术  幽默聊天  朋友圈配文  晴天  晚安  真心话  表白  表情  赞美  暖心情话  兴趣爱好";

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        autoFlowLayoutHistory = rootView.findViewById(R.id.flt_history);
        recycler_view = rootView.findViewById(R.id.recycler_view);
        new_home_search = rootView.findViewById(R.id.new_home_search);
        autoFlowLayout = rootView.findViewById(R.id.flt_explain);
        img_back = rootView.findViewById(R.id.img_back);
        tv_search = rootView.findViewById(R.id.tv_search);
        img_clear = rootView.findViewById(R.id.img_clear);
        etSearch = rootView.findViewById(R.id.et_search);
        tv_fuzzy_search = rootView.findViewById(R.id.tv_fuzzy_search);//模糊搜索
        tv_accurate_search = rootView.findViewById(R.id.tv_accurate_search);//精搜索
        tv_clear=rootView.findViewById(R.id.tv_clear);

        // tv_search and tv_clear are registered here but get their own listeners further down. A
        // View keeps only its last click listener, so only img_back, the two mode tabs and
        // new_home_search reach onClick.
        tv_fuzzy_search.setOnClickListener(this);//模糊搜索
        tv_accurate_search.setOnClickListener(this);//精搜索
        tv_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        new_home_search.setOnClickListener(this);
        // An empty term only loads the stored history into autoFlowLayoutHistory, or hides that
        // layout when nothing is stored.
        HistorySearchReset("");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 2);
        recycler_view.setLayoutManager(gridLayoutManager);

        /*---------------# 模拟人数*/
        TextView tv_hotsearch_num=rootView.findViewById(R.id.tv_hotsearch_num);
        // The key is the current date as yyyy-MM-dd plus "HotsearchNum", so each day gets its own
        // count; a missing key reads as 0, which triggers generation.
        Integer helpedCount = (Integer) SPUtils.get(_mActivity, DateUtils.getCurDateStr("yyyy-MM-dd")
                + "HotsearchNum", 0);
        if (helpedCount == 0) {
            // Math.random() lies in [0,1), so the cast yields 10000 to 19999; for example, 0.42
            // gives 14200. Saving it keeps the number fixed for the rest of the day.
            helpedCount = (int) (Math.random() * 10000 + 10000);
            SPUtils.put(_mActivity, DateUtils.getCurDateStr("yyyy-MM-dd") + "HotsearchNum", helpedCount);
        }
        tv_hotsearch_num.setText(Html.fromHtml(new StringBuffer("今天已帮助")
                .append("<font color=\'#FF3D63\'>")
                .append(helpedCount)
                .append("</font>")
                .append("</font>人解决回复问题，聊天就是这么简单").toString()));
        /*---------------#模拟人数*/

        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the whole saved history; the empty-term reset then reads "" back and
                // hides the history layout.
                SPUtils.remove(_mActivity, CST_APPINFO.SEARCH_HISTORY);
                HistorySearchReset("");
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the history in the same way as img_clear, from a second control.
                SPUtils.remove(_mActivity, CST_APPINFO.SEARCH_HISTORY);
                HistorySearchReset("");
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty term is recorded in history before any check, so it is saved even
                // when login, membership or isActivate later blocks the search.
                HistorySearchReset(etSearch.getText().toString().trim());
                // Exact mode checks, in order, the stored token, then mWords, then non-empty
                // input, then isActivate. Failing the first opens login, the second the membership
                // dialog, and the third a toast.
                if (isFuzzySearch==false){
                    if (!TextUtils.isEmpty((String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, ""))) {
                        if (!mWords.equals("0")) {
                            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                                if (isActivate) {
                                    _mActivity.start(VerbalTrickListFragment.newInstance(etSearch.getText().toString(), null, ""));
                                    // Clearing the box after navigating leaves it empty when the
                                    // user comes back.
                                    etSearch.setText("");
                                }
                            } else {
                                ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
                            }
                        } else {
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
                }else {//模糊搜索
                    // Fuzzy mode skips the mWords membership check; FuzzySearch applies the review
                    // flag before the token and input checks.
                    FuzzySearch();
                }
            }
        });

        // The adapter is given rankingItemBeanList itself, so getRankListData must fill this same
        // list before it notifies.
        rankingListAdapter = new RankingListAdapter(_mActivity, rankingItemBeanList);
        recycler_view.setAdapter(rankingListAdapter);
        getRankListData();

        rankingListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped view's tag is read as the item, so the adapter must tag
                // rlt_verbal_hot with its RankingItemBean; a null tag makes the tap do nothing.
                switch (view.getId()) {
                    case R.id.rlt_verbal_hot://热搜
                        RankingItemBean rankingItemBean = (RankingItemBean) view.getTag();
                        if (rankingItemBean != null) {
                            // Ranking taps skip the login-token check but still need mWords other
                            // than "0".
                            if (!mWords.equals("0")) {
                                if (isActivate) {
                                    _mActivity.start(VerbalTrickListFragment.newInstance(rankingItemBean.name, null, ""));
                                    etSearch.setText("");
                                }
                            } else {
                                if (confirmDialog != null) {
                                    confirmDialog.dialogShow();
                                } else {
                                    getVipDialog();
                                }
                            }
                        }
                        break;
                }
            }
        });

        // The network answer updates mWords and mSwitch later; every click reads them at tap time,
        // not at bind time.
        getVerbalTrickAuth();//判断聊天话术是否需要会员
        initHotSearch();
    }

    private void initHotSearch() {
        // Each piece of the split becomes one tag, and its text is what a tap searches for.
        final String hotSearchItems[]= hotSearchTable.split("  ");
        autoFlowLayout.setAdapter(new FlowAdapter(Arrays.asList(hotSearchItems)) {
            @Override
            public View getView(int position) {
                // Each tag view is inflated per position and gets its own listener. The listener
                // searches the tag's text under the same mWords and isActivate gate as the ranking
                // grid, without a token check.
                View view = _mActivity.getLayoutInflater().inflate(R.layout.layout_text_item, null);
                final TextView tvAttrTag = view.findViewById(R.id.tv_search_item);
                tvAttrTag.setText(hotSearchItems[position]);
                if (position<3){
                    tvAttrTag. setBackgroundResource(R.drawable.bg_solid_corner_white);
                }else{
                    tvAttrTag. setBackgroundResource(R.drawable.bg_solid_corner_white);
                }
                tvAttrTag.setTextColor(_mActivity.getResources().getColor(R.color.text_default));
                tvAttrTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mWords.equals("0")){
                            if (isActivate){
                                _mActivity.start(VerbalTrickListFragment.newInstance(tvAttrTag.getText().toString(),
                                        null,""));
                                etSearch.setText("");
                            }
                        }else {
                            if (confirmDialog!=null){
                                confirmDialog.dialogShow();
                            }else {
                                getVipDialog();
                            }
                        }
                    }
                });
                return view;
            }
        });
    }

    /**
     * Reads the saved history, appends searchTerm when it is non-empty, saves it back, and rebuilds
     * the history flow layout. Calling it with "" only refreshes the view from storage.
     */
    private void HistorySearchReset(String searchTerm) {
        /*----------------------------------# 历史搜索词*/
        searchHistory = (String) SPUtils.get(_mActivity, CST_APPINFO.SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(searchTerm)) {//判断不为空
            if (!TextUtils.isEmpty(searchHistory)) {
                // Duplicates are not filtered, and a term containing a comma splits into separate
                // items on the next read. For example, stored "晚安" plus "表白" saves "晚安,表白".
                searchHistory = searchHistory + "," + searchTerm;
            } else {
                searchHistory = searchTerm;
            }
            SPUtils.put(_mActivity, CST_APPINFO.SEARCH_HISTORY, searchHistory);
        }
        // Splitting "" yields a single empty element, which the check below treats as no history.
        final String[] historyItems = searchHistory.split(",");
        if (historyItems.length > 0 && !TextUtils.isEmpty(historyItems[0])) {
            autoFlowLayoutHistory.setVisibility(View.VISIBLE);
            autoFlowLayoutHistory.clearViews();
            autoFlowLayoutHistory.setAdapter(new FlowAdapter(Arrays.asList(historyItems)) {
                @Override
                public View getView(int position) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.layout_text_item, null);
                    TextView tvAttrTag = view.findViewById(R.id.tv_search_item);
                    tvAttrTag.setText(historyItems[position]);
                    return view;
                }
            });
            autoFlowLayoutHistory.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // Tapping a history tag only fills the search box; the user must still press
                    // search.
                    etSearch.setText(historyItems[position]);
                }
            });
        } else {
            autoFlowLayoutHistory.setVisibility(View.GONE);
        }
        /*----------------------------------# 历史搜索词*/

    }

    private void getRankListData() {
        // Appends to rankingItemBeanList without clearing it, so a second call would list every
        // word twice.
        for (int i = 0; i < hotSearchWord.length; i++) {
            RankingItemBean rankingItemBean = new RankingItemBean();
            rankingItemBean.name = hotSearchWord[i];
            // For example, index 4, "情话", gets 1, and index 5, the second "情话", gets 2.
            if (i < 5) {
               rankingItemBean.searchHot = 1;
            } else {
                rankingItemBean.searchHot = 2;
            }
            rankingItemBeanList.add(rankingItemBean);
        }
        rankingListAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the stored token, possibly empty, to rights/words/switch; the reply's data object must
     * hold "words" and "switch" values readable as strings.
     */
    private void getVerbalTrickAuth() {
        /**
         * words : 1
         * switch : 1
         */
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("rights/words/switch")
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JsonObject asJsonObject = new JsonParser().parse(response)
                                .getAsJsonObject().getAsJsonObject("data");
                        mWords = asJsonObject.get("words").getAsString();
                        mSwitch = asJsonObject.get("switch").getAsString();
                        // The purchasable product is fetched only when the user lacks rights
                        // (words "0") and switch is "1"; otherwise mVerbalTrickBean keeps its
                        // current value.
                        if (mWords.equals("0") && mSwitch.equals("1")) {
                            getVerbalTrickRights();
                        }
                    }
                })
                .build()
                .post();
    }

    private void getVerbalTrickRights() {
        // Plain GET with no token. A null parse, a non-200 code or an empty list leaves
        // mVerbalTrickBean unchanged; otherwise only the first entry is kept.
        RestClient.builder()
                .setUrl("rights/words/list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {

                        MemberListBean memberListBean = new GSONUtil<MemberListBean>()
                                .JsonStrToObject(response, MemberListBean.class);
                        if (memberListBean != null && memberListBean.code == 200) {
                            if (memberListBean.data != null && memberListBean.data.size() > 0) {
                                mVerbalTrickBean = memberListBean.data.get(0);
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    private void getVipDialog() {
        // onConfirm, on the button labelled 会员充值, opens UnlockMemberFragment. onCancel, labelled
        // 永久搜索权限, starts PayFragment for mVerbalTrickBean with request code 300, so it needs
        // getVerbalTrickRights to have filled that bean.
        confirmDialog = new ConfirmDialog(_mActivity, "开通会员即可使用", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String result) {
                _mActivity.start(UnlockMemberFragment.newInstance());
            }

            @Override
            public void onCancel() {//直接开通
                startForResult(PayFragment.newInstance(mVerbalTrickBean.id,
                        "" + mVerbalTrickBean.price, mVerbalTrickBean.title,
                        3), 300);
            }
        }, "");
        confirmDialog.setConfirmButtonColor(R.color.text_blue);
        confirmDialog.setCancelButtonColor(R.color.text_blue);
        confirmDialog.setBtn_CancelText("永久搜索权限");
        confirmDialog.setBtn_CancelVisible(View.GONE);
        confirmDialog.setBtn_ConfirmText("会员充值");
        if (mWords.equals("0") && mSwitch.equals("0")) {
            confirmDialog.setBtn_CancelVisible(View.GONE);
        }
        confirmDialog.setBtnTextBold();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a result with request code 400 and result code 200 re-queries rights, which
        // refreshes mWords and mSwitch.
        if (requestCode == 400) {
            if (resultCode == 200) {
                getVerbalTrickAuth();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back ://返回键
                pop();
                break;
            // Picking fuzzy mode restyles both tabs and at once runs a search with the current
            // text, not just a mode switch.
            case R.id.tv_fuzzy_search://模糊搜索
                isFuzzySearch=true;
                tv_fuzzy_search.setBackgroundResource(R.drawable.bg_solid_corner_p);
                tv_fuzzy_search.setTextColor(getResources().getColor(R.color.bg_p_text));
                tv_accurate_search.setBackgroundResource(R.color.transparent);
                tv_accurate_search.setTextColor(getResources().getColor(R.color.text_default));
                //---------------------------------------------------模糊搜索跳转
                FuzzySearch();
                break;
            // Picking exact mode restyles the tabs and runs the same token, mWords, input and
            // isActivate chain as the search button's exact branch.
            case R.id.tv_accurate_search:
                isFuzzySearch=false;
                tv_fuzzy_search.setBackgroundResource(R.color.transparent);
                tv_accurate_search.setBackgroundResource(R.drawable.bg_solid_corner_p);
                tv_accurate_search.setTextColor(getResources().getColor(R.color.bg_p_text));
                tv_fuzzy_search.setTextColor(getResources().getColor(R.color.text_default));
                //---------------------------------------------------精准搜索跳转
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
        }
    }
    private  void FuzzySearch(){
        // The flag stays false until the review dialog has sent the user to an app store. While it
        // is false, this method reaches SkipVerbalTrickListFragment only if building the dialog
        // throws.
        boolean isFirst = (boolean) SPUtils.get(getActivity(), CST_APPINFO.IS_SKIP_APP_STORE, false);
        if (!isFirst) {//第一次执行
            try {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "五星好评后，开启此功能！", new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(String result) {

                    }

                    @Override
                    public void onCancel() {
                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // With no store app installed, the toast shows and the return skips
                            // saving the flag, so the review path stays in force.
                            ToastUtil.showShort(getActivity(), "检查到您手机没有安装应用市场，请安装后使用该功能");
                            return;
                        }
                        // Saving true sends later fuzzy searches straight to
                        // SkipVerbalTrickListFragment.
                        SPUtils.put(getActivity(), CST_APPINFO.IS_SKIP_APP_STORE, true);
                    }
                }, "");
                // The button roles are swapped in text: the cancel button reads 去评价 and opens the
                // store, while the confirm button reads 取消 and does nothing.
                confirmDialog.setBtn_CancelText("去评价");
                confirmDialog.setBtn_ConfirmText("取消");
                confirmDialog.setConfirmButtonColor(R.color.text_blue);
                confirmDialog.setCancelButtonColor(R.color.text_blue);
            } catch (Exception E) {
                //评分对话框创建失败时直接跳转搜索
                SkipVerbalTrickListFragment();

            }
        } else {
            SkipVerbalTrickListFragment();
        }
    }

    /**
     * Fuzzy-mode launch needs a token and non-empty trimmed input; unlike the exact path, it
     * checks neither mWords nor isActivate.
     */
    private void SkipVerbalTrickListFragment(){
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
}
