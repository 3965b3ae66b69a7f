/*
 * Shows a paged, searchable list of phrase entries fetched from the word/list endpoint, with
 * searches gated by membership rights or login. Each time the fragment becomes visible,
 * onSupportVisible runs getVerbalTrickAuth, which stores the words and switch flags and then
 * reloads page 1 through getVerbalTrickListData. onBindView only builds the views and listeners
 * and loads nothing itself. Swipe refresh, the three search buttons and the adapter's load-more
 * all feed that same request method, which appends results to one list shared with the adapter and
 * keeps mPageNum in step. A returning payment result (request 300, result 200) reruns the rights
 * check, and gated actions open the dialog built by getVipDialog.
 */
package com.landeto.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.SpeechQuickListAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.model.VerbalTrickListItemBean;
import com.landeto.app.model.VerbalTrickListPageBean;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.ConfirmDialog;
import com.landeto.app.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话术瞬搜 列表
 */
public class SpeechQuickListFragment extends RainBowDelagate {

    private MyRecyclerView recyclerView;
    private SpeechQuickListAdapter speechQuickListAdapter;
    private SwipeRefreshLayout verbal_refresh;

    /**
     * Backing list handed to the adapter at construction; every load appends to it and every reset
     * clears it in place, so the adapter sees changes only after a notify or setNewData call.
     */
    private List<VerbalTrickListItemBean> verbalTrickListItemBeans = new ArrayList<>();
    /**
     * Page last requested; starts at 1, is raised by load-more before the request and lowered
     * again when a later page fails.
     */
    private int mPageNum = 1;

    /**
     * keyWord is the query sent as word, first taken from the "word" argument; mWords and mSwitch
     * hold the strings returned by the rights check and stay "0" until it answers, so the plain
     * and accurate searches open the membership dialog before then.
     */
    private String keyWord, categoryId, mSwitch = "0", mWords = "0";
    /**
     * Set true by any search button; while true the request sends an empty categoryId, and nothing
     * in this class sets it back to false.
     */
    private boolean isSearch = false;
    /**
     * Built lazily by getVipDialog and reused afterwards by the click handlers.
     */
    private ConfirmDialog confirmDialog = null;
    /**
     * First entry of the rights list, needed before the dialog's purchase button can open
     * PayFragment; stays null until getVerbalTrickRights succeeds.
     */
    private MemberListBean mVerbalTrickBean;
    /**
     * Allows only one automatic retry with an empty keyword when page 1 comes back empty.
     */
    private boolean isFirst = true;

    @Override
    public Object setLayout() {
        return R.layout.fragment_speech_quick;
    }

    /**
     * Needed to create this fragment, because onBindView reads the three arguments from
     * getArguments() without a null check. An empty title leaves the bar title empty.
     */
    public static SpeechQuickListFragment newInstance(String word,String categoryId,String title) {
        Bundle bundle = new Bundle();
        bundle.putString("word", word);
        bundle.putString("categoryId", categoryId);
        bundle.putString("title", title);
        SpeechQuickListFragment fragment = new SpeechQuickListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // The default title is replaced right after by the title argument, or by an empty string
        // when none was given.
        setTopbar(rootView, "话术", true);
        keyWord = getArguments().getString("word", "");
        categoryId = getArguments().getString("categoryId", "");
        String title = getArguments().getString("title", "");
        if(!TextUtils.isEmpty(title)){
            setTopbar(rootView,title);
        }else{
            setTopbar(rootView,"");
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        verbal_refresh = rootView.findViewById(R.id.verbal_refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        speechQuickListAdapter = new SpeechQuickListAdapter(verbalTrickListItemBeans);
        recyclerView.setAdapter(speechQuickListAdapter);
        speechQuickListAdapter.setEmptyView(R.layout.layout_empty_view,recyclerView);
        // Child clicks inside list rows drive searching; each button carries the views it needs as
        // tags, so the casts below depend on those tags being present.
        speechQuickListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_search:
                        // The plain search needs mWords other than "0"; a non-empty query clears
                        // the list, enters search mode, resets to page 1 and hides the keyboard,
                        // while an empty one only shows a toast.
                        if (!mWords.equals("0")) {
                            EditText tag = (EditText) view.getTag();
                            keyWord = tag.getText().toString().trim();
                            if (!TextUtils.isEmpty(keyWord)) {
                                verbalTrickListItemBeans.clear();
                                speechQuickListAdapter.notifyDataSetChanged();
                                isSearch = true;
                                mPageNum = 1;
                                getVerbalTrickListData(1, keyWord, categoryId);
                                hideSoftInput();
                            } else {
                                ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
                            }
                        } else {
                            // Without rights, an existing dialog gets its tip text reset and is
                            // shown; otherwise a new one is built.
                            if (confirmDialog != null) {
                                confirmDialog.setTipContent("开通会员即可使用");
                                confirmDialog.dialogShow();
                            } else {
                                getVipDialog("开通会员即可使用");
                            }
                        }

                        break;

                    case R.id.tv_accurate_search:
                        // The default tag holds the other mode button; the clicked button gets the
                        // white background and the other goes transparent, so the highlight
                        // switches even when the search then does not run.
                        TextView tag = (TextView) view.getTag();
                        ((TextView) view).setBackgroundResource(R.drawable.bg_corner_white);
                        tag.setBackgroundResource(R.color.transparent);
                        if (!mWords.equals("0")) {
                            // Accurate search reads its text field from a keyed tag and runs under
                            // the same rights check and request as the plain search.
                            EditText searchEditText = (EditText) view.getTag(R.id.searchEditText);
                            keyWord = searchEditText.getText().toString().trim();
                            if (!TextUtils.isEmpty(keyWord)) {
                                verbalTrickListItemBeans.clear();
                                speechQuickListAdapter.notifyDataSetChanged();
                                isSearch = true;
                                mPageNum = 1;
                                getVerbalTrickListData(1, keyWord, categoryId);
                                hideSoftInput();
                            } else {
                                ToastUtil.showShort(_mActivity, "请输入妹子说的话搜索聊天话术");
                            }
                        } else {
                            if (confirmDialog != null) {
                                confirmDialog.setTipContent("开通会员即可使用");
                                confirmDialog.dialogShow();
                            } else {
                                getVipDialog("开通会员即可使用");
                            }
                        }
                        break;
                    case R.id.tv_fuzzy_search:
                        TextView tag_fuzzy = (TextView) view.getTag();
                        ((TextView) view).setBackgroundResource(R.drawable.bg_corner_white);
                        tag_fuzzy.setBackgroundResource(R.color.transparent);
                        // Fuzzy search is gated only by a stored login token, not by mWords; with
                        // no token it opens LoginFragment and shows a toast instead.
                        String fuzzytoken = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
                        if (!TextUtils.isEmpty(fuzzytoken)) {
                            EditText searchEditText = (EditText) view.getTag(R.id.searchEditText);
                            keyWord = searchEditText.getText().toString().trim();
                            if (!TextUtils.isEmpty(keyWord)) {
                                verbalTrickListItemBeans.clear();
                                speechQuickListAdapter.notifyDataSetChanged();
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
                }
            }
        });

        // Attaches the refresh and load-more listeners; the first page load comes from
        // onSupportVisible, not from here.
        onRefresh();
        onLoadMore();

        // Adapter-level callback for gated rows: it shows the existing dialog as last configured,
        // or builds a new one.
        speechQuickListAdapter.setClickChildListener(new SpeechQuickListAdapter.onClickChildListener() {
            @Override
            public void onClickChild(int position) {
                if (confirmDialog != null) {
                    confirmDialog.dialogShow();
                } else {
                    getVipDialog("开通会员即可使用");
                }
            }
        });

    }

    /**
     * 获取聊天话术权限
     */
    private void getVerbalTrickAuth() {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        // Only a success callback is set, so on an HTTP error or no reply the flags keep their
        // previous values and the list is not reloaded.
        RestClient.builder()
                .setUrl("rights/words/switch")
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The body must be an object with a data object holding words and switch;
                        // a missing key makes Gson's get return null and getAsString then throws.
                        JsonElement element = new JsonParser().parse(response);
                        JsonObject data = element.getAsJsonObject().getAsJsonObject("data");
                        mWords = data.get("words").getAsString();
                        mSwitch = data.get("switch").getAsString();
                        // The purchase entry is fetched only when words is "0" and switch is "1",
                        // and in parallel with the reload below, so mVerbalTrickBean may still be
                        // null when the dialog's purchase button is pressed.
                        if (mWords.equals("0") && mSwitch.equals("1")) {
                            getVerbalTrickRights();
                        }
                        // The list is reloaded from page 1 after every rights check, so it is
                        // cleared first.
                        mPageNum = 1;
                        verbalTrickListItemBeans.clear();
                        speechQuickListAdapter.notifyDataSetChanged();
                        getVerbalTrickListData(1, keyWord, categoryId);
                    }
                })
                .build()
                .post();
    }

    /**
     * 获取聊天话术权限json
     */
    private void getVerbalTrickRights() {
        // A GET without a token; only a reply with code 200 and a non-empty data list replaces
        // mVerbalTrickBean, taking its first element, and anything else keeps the old value.
        RestClient.builder()
                .setUrl("rights/words/list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        GSONUtil<MemberListBean> gsonUtil = new GSONUtil<>();
                        MemberListBean mRightsBean = gsonUtil.JsonStrToObject(response, MemberListBean.class);
                        if (mRightsBean != null && mRightsBean.code == 200 && mRightsBean.data != null && mRightsBean.data.size() > 0) {
                            mVerbalTrickBean = mRightsBean.data.get(0);
                        }
                    }
                })
                .build()
                .get();

    }


    @Override
    public void hideSoftInput() {
        // Hides the keyboard from whichever view has focus; with no focused view or no window
        // token it does nothing.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager manager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(binder,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * 获取话术列表
     */
    private void getVerbalTrickListData(int pageNum, String word, String categoryId) {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        // Every call posts the same parameter set, with categoryId sent empty in search mode.
        RestClient.builder()
                .setUrl("word/list")
                .setParams("word", word)
                .setParams("categoryId", isSearch ? "" : categoryId)
                .setParams("pageNum", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The spinner stops on any success reply, parsed or not.
                        if (verbal_refresh != null) {
                            verbal_refresh.setRefreshing(false);
                        }
                        GSONUtil<VerbalTrickListPageBean> gsonUtil = new GSONUtil<>();
                        VerbalTrickListPageBean verbalTrickListBean = gsonUtil.JsonStrToObject(response, VerbalTrickListPageBean.class);
                        if (verbalTrickListBean != null && verbalTrickListBean.code == 200) {
                            // When page 1 is empty the keyword is dropped for later loads, and the
                            // first time only, page 1 is requested again with no keyword. For
                            // example, opening with a word that matches nothing triggers one
                            // unfiltered page-1 request; a second empty result does not retry.
                            if (pageNum == 1 && verbalTrickListBean.data.size() == 0) {
                                keyWord = "";
                                if (isFirst) {
                                    isFirst = false;
                                    getVerbalTrickListData(1, keyWord, categoryId);
                                }
                            }
                            // Because the list is then non-empty, the adapter shows this
                            // placeholder row rather than its empty view.
                            if (verbalTrickListBean.data.size() == 0 && pageNum == 1) {
                                VerbalTrickListItemBean verbalTrickListItemBean = new VerbalTrickListItemBean();
                                // 空结果占位项
                                verbalTrickListItemBean.ViewType = VerbalTrickListItemBean.EMPTY_ITEM;
                                verbalTrickListItemBeans.add(verbalTrickListItemBean);
                            }

                            // Each returned entry is wrapped as a content row and appended after
                            // any rows already loaded.
                            for (int i = 0; i < verbalTrickListBean.data.size(); i++) {
                                VerbalTrickListItemBean verbalTrickListItemBean = new VerbalTrickListItemBean();
                                // 话术内容项
                                verbalTrickListItemBean.ViewType = VerbalTrickListItemBean.LIST_ITEM;
                                verbalTrickListItemBean.verbalTrickListPageBean = verbalTrickListBean.data.get(i);
                                verbalTrickListItemBeans.add(verbalTrickListItemBean);
                            }

                            // Page 1 hands the shared list to setNewData; later pages only notify,
                            // since the adapter already holds the same list.
                            if (pageNum == 1) {
                                speechQuickListAdapter.setNewData(verbalTrickListItemBeans);
                            } else {
                                speechQuickListAdapter.notifyDataSetChanged();
                            }

                            // A page shorter than PAGE_SIZE is taken as the last page. With
                            // PAGE_SIZE 10, a 10-row page keeps paging open and a 9-row page ends
                            // it.
                            if (verbalTrickListBean.data.size() < CST_APPINFO.PAGE_SIZE) {//加载完成
                                speechQuickListAdapter.loadMoreEnd();
                            } else {
                                // A full page 1 skips loadMoreComplete; only pages raised by
                                // load-more close that state here.
                                if (pageNum > 1) {
                                    speechQuickListAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // On a non-200 code or an unparsed body, page 1 ends paging. A later
                            // page that fails gives its page back and marks load-more failed.
                            if (pageNum == 1) {
                                speechQuickListAdapter.loadMoreEnd();
                            } else {
                                mPageNum--;
                                speechQuickListAdapter.loadMoreFail();
                            }
                            // An unparsed body stops after the paging update, with no message
                            // shown.
                            if (verbalTrickListBean == null) {
                                return;
                            }
                            // Code 1006 opens a new membership dialog with the server's message;
                            // other codes show the message as a toast.
                            if (verbalTrickListBean.code == 1006) {
                                getVipDialog(verbalTrickListBean.message);
                            } else {
                                ToastUtil.showShort(_mActivity, verbalTrickListBean.message);

                            }

                        }

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // An HTTP error shows its message, then shares the failure path with a
                        // request that got no reply.
                        ToastUtil.showShort(_mActivity, msg);
                        pageFailed(pageNum);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        pageFailed(pageNum);
                    }
                })

                .build()
                .post();

    }

    /**
     * A page that got no reply or an HTTP error stops the spinner, gives a load-more page back so
     * a retry asks for the same page, and marks load-more failed.
     */
    private void pageFailed(int pageNum) {
        if (verbal_refresh != null) {
            verbal_refresh.setRefreshing(false);
        }
        if (pageNum > 1) {
            mPageNum--;
        }
        // For example, a failed page 3 sets mPageNum back to 2, so the next load-more request asks
        // for page 3 again; page 1 is left as is.
        speechQuickListAdapter.loadMoreFail();
    }


    /**
     * 加载更多数据
     */
    private void onLoadMore() {
        // Uses the current keyWord and categoryId, so later pages continue whatever query page 1
        // ran, including the emptied keyword after a fallback.
        speechQuickListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter moves forward before the request and is rolled back if the
                // request fails. A swipe refresh, a search or a rights check resets it to 1.
                mPageNum += 1;
                getVerbalTrickListData(mPageNum, keyWord, categoryId);

            }
        }, recyclerView);
    }


    private void onRefresh() {
        // Pull-to-refresh restarts at page 1 with the current keyword, clearing rows first so new
        // results are not appended to old ones.
        verbal_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                verbalTrickListItemBeans.clear();
                speechQuickListAdapter.notifyDataSetChanged();
                getVerbalTrickListData(mPageNum, keyWord, categoryId);
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 300 is the request code getVipDialog passes to startForResult for PayFragment; with
        // result 200 the rights are checked again, which also reloads page 1.
        if (requestCode == 300 && resultCode == 200) {
            getVerbalTrickAuth();
        }
    }




    /**
     * 开通会员的Dialog
     */
    private void getVipDialog(String des) {
        // Each call builds a new dialog and replaces the stored one; its confirm button starts
        // UnlockMemberFragment without waiting for a result, so only the purchase path returns
        // through onFragmentResult.
        confirmDialog = new ConfirmDialog(_mActivity, des, new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onCancel() {//购买永久搜索
                // Does nothing until getVerbalTrickRights has stored the rights entry. Result code
                // 300 brings the flow back through onFragmentResult.
                if (mVerbalTrickBean != null) {
                    startForResult(PayFragment.newInstance(mVerbalTrickBean.id, mVerbalTrickBean.price + "", mVerbalTrickBean.title, 3), 300);
                }
            }

            @Override
            public void onConfirm(String content) {//开通会员
                _mActivity.start(UnlockMemberFragment.newInstance());

            }
        }, "");
        confirmDialog.setConfirmButtonColor(R.color.text_blue);//设置按钮颜色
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
        // Runs on every return to visibility, so coming back from the login or membership pages
        // refreshes the rights and reloads page 1; this is also where the first load comes from.
        getVerbalTrickAuth();

    }
}
