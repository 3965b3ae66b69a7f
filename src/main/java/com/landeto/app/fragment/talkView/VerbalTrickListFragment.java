/*
 * Shows a paged, searchable list loaded from the word/list endpoint, filtered by the keyword and
 * category passed in through newInstance. Each time the fragment becomes visible,
 * getVerbalTrickAuth asks rights/words/switch whether searching is allowed, stores the answer in
 * mWords and mSwitch, and then loads page 1. The search handlers read mWords to decide between
 * running a search and offering membership. getVerbalTrickListData is the one loader for refresh,
 * search and load-more; all of them share mPageNum, which it also uses to drop stale replies. Rows
 * are wrapper items whose ViewType picks the layout: 1 for the header carrying the keyword, 4 for
 * the no-result row and 2 for each fetched entry.
 */
package com.landeto.app.fragment.talkView;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.VerbalTrickListAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.PayFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.model.VerbalTrickListItemBean;
import com.landeto.app.model.VerbalTrickListPageBean;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.ConfirmDialog;
import com.landeto.app.widget.MyRecyclerView;
import com.landeto.app.widget.PayDialog;

import java.util.ArrayList;
import java.util.List;

public class VerbalTrickListFragment extends RainBowDelagate {

    private TextView tv_search;
    private VerbalTrickListAdapter verbalTrickListAdapter;
    /**
     * The same list object is given to the adapter at construction and again through setNewData on
     * every page 1, and handlers clear it in place before reloading.
     */
    private List<VerbalTrickListItemBean> verbalTrickListItemBeans = new ArrayList<>();
    private SwipeRefreshLayout verbal_refresh;
    private MyRecyclerView recyclerView;
    private String keyWord;
    private String categoryId;
    /**
     * Page last requested, counting from 1. Every page-1 path sets it to 1, load-more raises it
     * before sending, pageFailed lowers it, and replies for any other page are ignored.
     */
    private int mPageNum = 1;
    private LinearLayout lt_gradient;
    private MemberListBean mVerbalTrickBean;
    /**
     * Both flags start at "0", so until the rights reply arrives every handler that checks mWords
     * takes the membership branch instead of searching.
     */
    private String mSwitch = "0";
    private String mWords = "0";
    /**
     * Set by each search handler and never cleared here, so once a search has run, every later
     * request, including refresh and load-more, sends an empty categoryId.
     */
    private boolean isSearch = false;
    private PayDialog payDialog;
    private ConfirmDialog confirmDialog = null;
    EditText etSearch;
    /**
     * Allows only one fallback request with an empty keyword when page 1 comes back empty; after
     * that, an empty page 1 just shows the no-result row.
     */
    private boolean isFirst = true;

    /**
     * The three argument keys must match those read back in onBindView, where a missing key reads
     * as an empty string.
     */
    public static VerbalTrickListFragment newInstance(String keyword, String categoryId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("word", keyword);
        bundle.putString("categoryId", categoryId);
        bundle.putString("title", title);
        VerbalTrickListFragment fragment = new VerbalTrickListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_verbal_trick;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

        // The topbar is first set with a fixed title and a back flag, then retitled below with the
        // passed title, or with an empty title when none was given.
        setTopbar(rootView, "话术", true);
        keyWord = getArguments().getString("word", "");
        categoryId = getArguments().getString("categoryId", "");
        String title = getArguments().getString("title", "");
        if (!TextUtils.isEmpty(title)) {
            setTopbar(rootView, title);
        } else {
            setTopbar(rootView, "");
        }
        etSearch = rootView.findViewById(R.id.et_search);
        // Prefills the search box with the passed keyword, which is also what the first load
        // sends.
        etSearch.setText(keyWord);
        tv_search = rootView.findViewById(R.id.tv_search);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        verbal_refresh = rootView.findViewById(R.id.verbal_refresh);
        lt_gradient = rootView.findViewById(R.id.lt_gradient);
        lt_gradient.setVisibility(View.GONE);
        //设置recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        verbalTrickListAdapter = new VerbalTrickListAdapter(verbalTrickListItemBeans);
        recyclerView.setAdapter(verbalTrickListAdapter);
        verbalTrickListAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        // Child clicks inside rows. The search cases take their EditText and the partner mode
        // button from tags on the clicked view: the plain tag and the R.id.searchEditText key must
        // hold the objects each case casts them to.
        verbalTrickListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lt_back:
                        pop();
                        break;
                    case R.id.tv_search:
                        // Searching needs mWords other than "0". The list is emptied at once so
                        // old rows do not stay on screen while page 1 loads, and mPageNum is reset
                        // so replies to earlier pages are dropped.
                        if (!mWords.equals("0")) {
                            EditText etSearch = (EditText) view.getTag();
                            keyWord = etSearch.getText().toString().trim();
                            if (!TextUtils.isEmpty(keyWord)) {
                                verbalTrickListItemBeans.clear();
                                verbalTrickListAdapter.notifyDataSetChanged();
                                isSearch = true;
                                mPageNum = 1;
                                getVerbalTrickListData(1, keyWord, categoryId);
                                hideSoftInput();
                            } else {
                                ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
                            }
                        } else {
                            // When search is locked, confirmDialog is shown if getVipDialog has
                            // built it; otherwise showVipDialog builds payDialog.
                            if (confirmDialog != null) {
                                confirmDialog.setTipContent("开通会员即可使用");
                                confirmDialog.dialogShow();
                            } else {
                                showVipDialog();
                            }
                        }
                        break;
                    // Fuzzy search highlights itself and clears the accurate button, then checks
                    // for a stored login token rather than mWords. With no token it opens the
                    // login screen. Both mode buttons send the same getVerbalTrickListData call
                    // and differ only in highlighting and in the check that gates them.
                    case R.id.tv_fuzzy_search:
                        TextView tvFuzzySearch = (TextView) view;
                        tvFuzzySearch.setBackgroundResource(R.drawable.bg_corner_white);
                        TextView tvAccurateSearch = (TextView) view.getTag();
                        tvAccurateSearch.setBackgroundResource(R.color.transparent);
                        if (!TextUtils.isEmpty((String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, ""))) {
                            EditText etSearch = (EditText) view.getTag(R.id.searchEditText);
                            keyWord = etSearch.getText().toString().trim();
                            if (!TextUtils.isEmpty(keyWord)) {
                                verbalTrickListItemBeans.clear();
                                verbalTrickListAdapter.notifyDataSetChanged();
                                isSearch = true;
                                mPageNum = 1;
                                getVerbalTrickListData(1, keyWord, categoryId);
                                hideSoftInput();
                            } else {
                                ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
                            }
                        } else {
                            _mActivity.start(LoginFragment.newInstance());
                            ToastUtil.showShort(_mActivity, "暂未登录,请登录后查询！");
                        }
                        break;
                    case R.id.tv_accurate_search:
                        TextView tvAccurate = (TextView) view;
                        tvAccurate.setBackgroundResource(R.drawable.bg_corner_white);
                        TextView tvFuzzy = (TextView) view.getTag();
                        tvFuzzy.setBackgroundResource(R.color.transparent);
                        // Accurate search is gated on mWords like tv_search, but when locked it
                        // falls back to payDialog instead of confirmDialog.
                        if (!mWords.equals("0")) {
                            EditText etSearch = (EditText) view.getTag(R.id.searchEditText);
                            keyWord = etSearch.getText().toString().trim();
                            if (!TextUtils.isEmpty(keyWord)) {
                                verbalTrickListItemBeans.clear();
                                verbalTrickListAdapter.notifyDataSetChanged();
                                isSearch = true;
                                mPageNum = 1;
                                getVerbalTrickListData(1, keyWord, categoryId);
                                hideSoftInput();
                            } else {
                                ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
                            }
                        } else {
                            if (payDialog != null) {
                                payDialog.dialogShow();
                            } else {
                                showVipDialog();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        //设置刷新与加载更多
        onRefresh();
        // Registers the load-more listener on recyclerView, so it must come after the adapter is
        // attached above. The refresh listener is registered just before it.
        onLoadMore();

        // This adapter callback opens the membership screen whatever the position.
        verbalTrickListAdapter.setClickChildListener(new VerbalTrickListAdapter.onClickChildListener() {
            @Override
            public void onClickChild(int position) {
                _mActivity.start(UnlockMemberFragment.newInstance());
            }
        });

        // The top search button repeats the row's tv_search logic but reads the fragment's own
        // etSearch field and, when locked, uses payDialog.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mWords.equals("0")) {
                    keyWord = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyWord)) {
                        verbalTrickListItemBeans.clear();
                        verbalTrickListAdapter.notifyDataSetChanged();
                        isSearch = true;
                        mPageNum = 1;
                        getVerbalTrickListData(1, keyWord, categoryId);
                        hideSoftInput();
                    } else {
                        ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
                    }
                } else {
                    if (payDialog != null) {
                        payDialog.dialogShow();
                    } else {
                        showVipDialog();
                    }
                }
            }
        });
    }


    //获取话术权限
    private void getVerbalTrickAuth() {
        // The token comes from shared preferences and defaults to an empty string when none is
        // stored.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("rights/words/switch")
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JsonParser jsonParser = new JsonParser();
                        // The rights sit under data; words and switch are read as strings and
                        // compared with "0" and "1" below.
                        JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject().getAsJsonObject("data");
                        mWords = jsonObject.get("words").getAsString();//0：无权限；1：有权限
                        mSwitch = jsonObject.get("switch").getAsString();//0：不支持购买；1：有售卖单词权限
                        // Only when search is locked but purchase is allowed is the purchasable
                        // entry fetched, for the pay path in getVipDialog's cancel button.
                        if (mWords.equals("0") && mSwitch.equals("1")) {
                            getVerbalTrickRights();//获取会员权限单词
                        }
                        //到此判断 1.有权限获取搜索内容 2.无权限展示支付弹框/无权限购买弹框
                        mPageNum = 1;
                        // Page 1 is loaded whatever the rights say. The list reply itself then
                        // decides what a locked user sees; for example, code 1006 brings up the
                        // pay dialog.
                        getVerbalTrickListData(1, keyWord, categoryId);

                    }
                }).build().post();
    }

    //获取会员权限单词
    private void getVerbalTrickRights() {
        // Sends no token. Only the first entry of data is kept; a non-200 code, an unparsed body
        // or an empty list leave any earlier mVerbalTrickBean in place.
        RestClient.builder()
                .setUrl("rights/words/list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MemberListBean memberListBbean = new GSONUtil<MemberListBean>().JsonStrToObject(response, MemberListBean.class);
                        if (memberListBbean != null) {
                            if (memberListBbean.code == 200 && memberListBbean.data != null && memberListBbean.data.size() > 0) {
                                mVerbalTrickBean = memberListBbean.data.get(0);
                            }
                        }

                    }
                }).build().get();
    }

    //hide soft
    @Override
    public void hideSoftInput() {
        // Uses the window token of whichever view holds focus. With no focused view, or one
        // without a window token, the keyboard is left as it is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            if (view.getWindowToken() != null) {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    //获取话术数据
    private void getVerbalTrickListData(final int pageNum, final String mKeyWord, final String id) {
        // pageNum and mKeyWord are final so the callback can compare the reply's page with
        // mPageNum and label the header row with the keyword that was actually sent.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("word/list")
                .setParams("word", mKeyWord)
                .setParams("categoryId", isSearch ? "" : id)
                .setParams("pageNum", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // A reply for a page no longer asked for (a refresh or search came since)
                        // is dropped.
                        if (pageNum != mPageNum) {
                            return;
                        }
                        if (verbal_refresh != null) {
                            verbal_refresh.setRefreshing(false);
                        }
                        VerbalTrickListPageBean verbalTrickListPageBean = new GSONUtil<VerbalTrickListPageBean>().JsonStrToObject(response, VerbalTrickListPageBean.class);
                        // Page 1 rebuilds the list from scratch, starting with one header row that
                        // holds the keyword sent. The header is added before the code is checked,
                        // so an error reply still leaves the header in the list.
                        if (pageNum == 1) {
                            verbalTrickListItemBeans.clear();
                            VerbalTrickListItemBean item = new VerbalTrickListItemBean();
                            item.ViewType = 1;
                            item.keyWord = mKeyWord;
                            verbalTrickListItemBeans.add(item);
                        }
                        if (verbalTrickListPageBean != null) {
                            if (verbalTrickListPageBean.code == 200) {
                                if (pageNum == 1) {
                                    // An empty first page clears keyWord and, only the first time,
                                    // asks again for page 1 with no keyword. The cleared keyWord
                                    // also carries into later refreshes and load-more requests.
                                    // The fallback reply, also page 1, rebuilds the list again.
                                    if (verbalTrickListPageBean.data.size() == 0) {
                                        keyWord = "";
                                        if (isFirst) {
                                            isFirst = false;
                                            getVerbalTrickListData(1, keyWord, id);
                                        }
                                    }
                                }
                                // An empty page 1 gets a no-result row right after the header.
                                if (verbalTrickListPageBean.data.size() == 0 && pageNum == 1) {
                                    VerbalTrickListItemBean item = new VerbalTrickListItemBean();
                                    item.ViewType = 4;
                                    verbalTrickListItemBeans.add(item);
                                }
                                // Each fetched entry is wrapped in its own row, so on page 1 the
                                // list holds header plus entries; for example, 5 entries make 6
                                // rows.
                                for (int i = 0; i < verbalTrickListPageBean.data.size(); i++) {
                                    VerbalTrickListItemBean item = new VerbalTrickListItemBean();
                                    item.ViewType = 2;
                                    item.verbalTrickListPageBean = verbalTrickListPageBean.data.get(i);
                                    verbalTrickListItemBeans.add(item);
                                }
                                // Page 1 passes the rebuilt list to setNewData. Later pages were
                                // appended to the same list and only need a redraw.
                                if (pageNum == 1) {
                                    verbalTrickListAdapter.setNewData(verbalTrickListItemBeans);
                                } else {
                                    verbalTrickListAdapter.notifyDataSetChanged();
                                }
                                // A page shorter than PAGE_SIZE is taken as the last one and
                                // load-more ends. A full later page completes the current
                                // load-more, while a full page 1 leaves load-more free to fire.
                                if (verbalTrickListPageBean.data.size() < CST_APPINFO.PAGE_SIZE) {//当大于请求条数未满一页时 显示无更多数据
                                    verbalTrickListAdapter.loadMoreEnd();
                                } else {
                                    if (pageNum > 1) {
                                        verbalTrickListAdapter.loadMoreComplete();
                                    }
                                }
                            } else {
                                // A non-200 code on page 1 ends load-more so an empty list does
                                // not keep paging. Code 1006 opens the membership dialog, and any
                                // other code shows the server's message.
                                if (pageNum == 1) {
                                    verbalTrickListAdapter.loadMoreEnd();
                                }
                                if (verbalTrickListPageBean.code == 1006) {
                                    if (payDialog != null) {
                                        payDialog.dialogShow();
                                    } else {
                                        showVipDialog();
                                    }
                                } else {
                                    ToastUtil.showShort(_mActivity, verbalTrickListPageBean.message);
                                }
                            }

                        } else {
                            // A reply that did not parse ends load-more on page 1 and leaves only
                            // the header row.
                            if (pageNum == 1) {
                                verbalTrickListAdapter.loadMoreEnd();
                            }
                        }

                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                // The error message is shown only for the current page, but pageFailed is always
                // called and makes its own stale-page check.
                if (pageNum == mPageNum) {
                    ToastUtil.showShort(_mActivity, msg);
                }
                pageFailed(pageNum);
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                // A failure with no reply shows no message and only rolls the page back.
                pageFailed(pageNum);
            }
        }).build().post();
    }

    /**
     * A page that got no reply or an HTTP error: unless a refresh or search came since, the
     * spinner stops, the counter goes back so a retry asks for the same page, and load-more is
     * marked failed.
     */
    private void pageFailed(int pageNum) {
        // Stale pages are ignored so a late failure cannot undo a newer refresh or search.
        if (pageNum != mPageNum) {
            return;
        }
        verbal_refresh.setRefreshing(false);
        // Worked case: at page 2, scrolling makes mPageNum 3; if that request fails it drops back
        // to 2, and the next load-more asks for 3 again. A failed page 1 drops it to 0, so the
        // next load-more asks for page 1 again.
        mPageNum--;
        verbalTrickListAdapter.loadMoreFail();
    }

    //加载更多
    private void onLoadMore() {
        // 进行滑动到底部监听
        verbalTrickListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                ++mPageNum;
                // mPageNum is incremented before the request and rolled back when no reply or an
                // HTTP error comes, so a retry asks for the same page. Every page-1 request resets
                // it.
                getVerbalTrickListData(mPageNum, keyWord, categoryId);
            }
        }, recyclerView);
    }

    //刷新
    private void onRefresh() {
        verbal_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 with the current keyWord, which the empty-result fallback
                // may have cleared, and with the category unless a search has run.
                mPageNum = 1;
                verbalTrickListItemBeans.clear();
                verbalTrickListAdapter.notifyDataSetChanged();
                getVerbalTrickListData(mPageNum, keyWord, categoryId);
            }
        });
    }

    //调出支付回调
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 300 matches the request code used when PayFragment is started from getVipDialog. On
        // result code 200 the rights are read again, which updates mWords and reloads page 1.
        if (requestCode == 300 && resultCode == 200) {
            getVerbalTrickAuth();
        }
    }

    //悬浮窗(开通会员弹框)
    private void showVipDialog() {
        // Builds payDialog and keeps it in the field. The handlers above show it through
        // dialogShow once it exists; its confirm button opens the membership screen and its cancel
        // button does nothing.
        payDialog = new PayDialog(_mActivity, new PayDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String content) {
                _mActivity.start(UnlockMemberFragment.newInstance());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    //悬浮窗(支付弹框)
    private void getVipDialog(String id) {
        // Builds confirmDialog, which the row's tv_search case shows once it exists. Its confirm
        // button opens the membership screen; its cancel button opens PayFragment for
        // mVerbalTrickBean with request code 300, and onFragmentResult handles the result.
        confirmDialog = new ConfirmDialog(_mActivity, id, new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String content) {
                _mActivity.start(UnlockMemberFragment.newInstance());
            }

            @Override
            public void onCancel() {
                // Does nothing until getVerbalTrickRights has loaded mVerbalTrickBean; it stays
                // null when that request has not succeeded or returned no entries.
                if (mVerbalTrickBean != null) {
                    startForResult(PayFragment.newInstance(mVerbalTrickBean.id, mVerbalTrickBean.price + "", mVerbalTrickBean.title, 3), 300);
                }
            }
        }, "");

        // Both buttons get the same colour and bold text. The cancel button gets its label but is
        // then hidden.
        confirmDialog.setConfirmButtonColor(R.color.text_blue);
        confirmDialog.setCancelButtonColor(R.color.text_blue);
        confirmDialog.setBtn_CancelText("永久搜索");
        confirmDialog.setBtn_CancelVisible(View.GONE);
        confirmDialog.setBtn_ConfirmText("开通会员");
        if (mWords.equals("0") && mSwitch.equals("0")) {
            confirmDialog.setBtn_CancelVisible(View.GONE);
        }
        confirmDialog.setBtnTextBold();

    }


    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Rights are read again and page 1 reloaded every time the fragment becomes visible, so
        // the first load and each later one go through getVerbalTrickAuth.
        getVerbalTrickAuth();
    }


}
