/*
 * Shows a paged, pull-to-refresh list of case items filtered by the `excellence` argument, which
 * is sent with every request. The `pageNum` field holds the page of the latest request. Each reply
 * compares the page it was sent for with that field and drops itself if they differ, so replies
 * that arrive after a refresh never touch the new list. Load-more raises the counter before
 * sending, and every failure path lowers it again. Tapping an item needs a stored token, then
 * passes the item's id, article URL and `showVip` value to `CommonUtils.isMemberCanWatch`.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.PreferEverydayAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.HomeListItemBean;
import com.landeto.app.model.PerferEverydayModel;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class PreferEverydayFragment extends RainBowDelagate {

    private RecyclerView mRecyclerView;
    private PreferEverydayAdapter preferEverydayAdapter;
    private SwipeRefreshLayout id_swipefresh;

    /**
     * The adapter is built on this list and `setNewData` gets the same list back. Clearing or
     * appending here changes what the view shows once the adapter is notified.
     */
    private List<HomeListItemBean> homeListItemBeanList = new ArrayList<>();

    /**
     * Starts at 1 for the first request made in `onBindView`.
     */
    private int pageNum = 1;
    private int excellence;

    /**
     * excellence 0 gives the "案例分析" title and 1 the "精选聊天" title; any other value leaves the
     * topbar untouched.
     */
    public static PreferEverydayFragment newInstance(int excellence) {
        Bundle args = new Bundle();
        args.putInt("excellence", excellence);
        PreferEverydayFragment fragment = new PreferEverydayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_prefer_day;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, @NonNull View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        id_swipefresh = rootView.findViewById(R.id.id_swipefresh);

        // Read before the first request so that request already carries it as a parameter.
        excellence = getArguments().getInt("excellence");
        if (excellence == 0){
            setTopbar(rootView, "案例分析");
        }else if (excellence == 1){
            setTopbar(rootView, "精选聊天", true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        preferEverydayAdapter = new PreferEverydayAdapter(homeListItemBeanList);
        mRecyclerView.setAdapter(preferEverydayAdapter);
        // Shown while the shared list is empty, for example after a refresh clears it.
        preferEverydayAdapter.setEmptyView(R.layout.layout_empty_view, mRecyclerView);
        // Page 1 is requested before the refresh and load-more listeners are attached. The reply
        // still finds the adapter, because it was assigned above.
        getPreferData(1);
        onRefresh();
        onLoadMore();

        preferEverydayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The token defaults to an empty string, which counts as not logged in.
                String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
                if (!TextUtils.isEmpty(token)) {
                    // `position` indexes the adapter's data, which is the same list as
                    // `homeListItemBeanList`.
                    String id = preferEverydayAdapter.getData().get(position).id;
                    String url = CST_APPINFO.ARTICLE_URL + id;
                    int showVip = preferEverydayAdapter.getData().get(position).showVip;
                    CommonUtils.isMemberCanWatch(_mActivity, id, url, "内容详情", 2, showVip);
                } else {
                    ToastUtil.showShort(_mActivity, R.string.is_login);
                }
            }
        });
    }

    /**
     * The parameter shadows the field: it is the page this request is for, and the callbacks
     * compare it with the field.
     */
    private void getPreferData(final int pageNum) {
        RestClient.builder()
                .setUrl("case")
                .setParams("pageNum", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setParams("excellence", excellence)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Example: the user has loaded up to page 3 (field 3) and then pulls to
                        // refresh (field 1). The page-3 reply arrives with 3 ≠ 1 and is ignored,
                        // so old rows are not appended to the refreshed list.
                        if (pageNum != PreferEverydayFragment.this.pageNum)
                            return;
                        PerferEverydayModel preferEverydayModel = (PerferEverydayModel) new GSONUtil().JsonStrToObject(response, PerferEverydayModel.class);
                        if (id_swipefresh != null)
                            id_swipefresh.setRefreshing(false);
                        if (preferEverydayModel != null && preferEverydayModel.code == 200) {
                            // Rows are appended before the page check. For page 1 the adapter is
                            // handed the list itself, so no separate copy exists.
                            homeListItemBeanList.addAll(preferEverydayModel.data);
                            if (pageNum == 1) {
                                preferEverydayAdapter.setNewData(homeListItemBeanList);
                                id_swipefresh.setRefreshing(false);
                            } else {
                                preferEverydayAdapter.notifyDataSetChanged();
                            }

                            // Fewer items than `PAGE_SIZE` means the server has no further pages,
                            // so load-more is ended.
                            if (preferEverydayModel.data.size() < CST_APPINFO.PAGE_SIZE) {
                                preferEverydayAdapter.loadMoreEnd();
                            } else {
                                // A full first page needs no `loadMoreComplete`, since no
                                // load-more was in progress.
                                if (pageNum > 1) {
                                    preferEverydayAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            if (preferEverydayModel != null) {
                                ToastUtil.showShort(_mActivity, preferEverydayModel.message);
                            }
                            // Load-more is marked failed even for a failed page 1, and the counter
                            // goes back so a retry asks for the same page.
                            PreferEverydayFragment.this.pageNum--;
                            preferEverydayAdapter.loadMoreFail();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Only a reply for the current page shows its message; `pageFailed`
                        // repeats the same check before changing state.
                        if (pageNum == PreferEverydayFragment.this.pageNum)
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
     * A page that got no reply or an HTTP error: unless a refresh came since, the spinner stops,
     * the counter goes back so a retry asks for the same page, and load-more is marked failed.
     */
    private void pageFailed(int pageNum) {
        if (pageNum != this.pageNum)
            return;
        id_swipefresh.setRefreshing(false);
        // Example: if page 1 fails, the counter drops to 0, and the next load-more raises it back
        // to 1, so page 1 is asked for again.
        this.pageNum--;
        preferEverydayAdapter.loadMoreFail();
    }

    /**
     * The listener is bound to `mRecyclerView`, which the adapter watches to decide when the end
     * of the list is reached.
     */
    private void onLoadMore() {
        preferEverydayAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves up before the request is sent; a failed reply moves it back.
                pageNum = pageNum + 1;
                getPreferData(pageNum);
            }
        }, mRecyclerView);
    }

    /**
     * Setting the counter to 1 first makes any reply still pending for a later page stale.
     * Clearing and notifying empties the view before the new page 1 is asked for.
     */
    private void onRefresh() {
        id_swipefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                homeListItemBeanList.clear();
                preferEverydayAdapter.notifyDataSetChanged();
                getPreferData(pageNum);
            }
        });
    }

}
