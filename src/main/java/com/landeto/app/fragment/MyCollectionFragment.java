/*
 * Shows a paged vertical list of articles, where the type argument picks both the title and the
 * endpoint: 1 for user/collect, 2 for user/like, 3 for user/watch. The field pageNum is the page
 * cursor shared by the refresh and load-more listeners and by getPreferData's callbacks, which
 * append each page to homeListItemBeanList. Each request sends the stored token along with the
 * paging parameters. Tapping a row with a non-empty id opens that article in WebViewFragment.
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
import com.landeto.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionFragment extends RainBowDelagate {



    private RecyclerView mRecyclerView;
    //刷新
    private SwipeRefreshLayout id_swipefresh;

    /**
     * Backing list handed to the adapter; pages are appended to it and refresh clears it.
     */
    private List<HomeListItemBean> homeListItemBeanList = new ArrayList<>();
    private PreferEverydayAdapter preferEverydayAdapter;
    /**
     * Page cursor. Load-more increments it, refresh sets it to 1, and failed load-more requests
     * decrement it.
     */
    private int pageNum = 1;
    /**
     * Endpoint path chosen from type in onBindView; it stays null for a type outside 1 to 3.
     */
    private String url;
    private int type;

    //------初始化--------
    public MyCollectionFragment() {
    }

    public static MyCollectionFragment newInstance(int type) {
        Bundle args = new Bundle();
        // onBindView reads this back with getArguments, so the fragment expects to be created
        // through this method.
        args.putInt("type",type);
        MyCollectionFragment fragment = new MyCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        // Shares its layout with the love list, which provides the recycler_view and id_swipefresh
        // ids looked up below.
        return R.layout.fragment_love_baodian;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Default title; the branches below replace it for types 1 to 3, and any other type keeps
        // it.
        setTopbar(rootView,"我的收藏");
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        id_swipefresh = rootView.findViewById(R.id.id_swipefresh);
        type = getArguments().getInt("type");
        if (type == 1){
            setTopbar(rootView,"我的收藏");
            url = "user/collect";
        }else  if (type == 2){
            setTopbar(rootView,"点赞");
            url = "user/like";
        }else  if (type == 3){
            setTopbar(rootView,"文章记录");
            url = "user/watch";
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        preferEverydayAdapter = new PreferEverydayAdapter(homeListItemBeanList);
        preferEverydayAdapter.setEmptyView(R.layout.layout_empty_view, mRecyclerView);
        mRecyclerView.setAdapter(preferEverydayAdapter);
        preferEverydayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with an empty or null id are ignored. Otherwise the page URL is ARTICLE_URL
                // with the id appended, so an id "42" opens ARTICLE_URL + "42".
                String id = homeListItemBeanList.get(position).id;
                if (!TextUtils.isEmpty(id)) {
                    _mActivity.start(WebViewFragment.newInstance(id, CST_APPINFO.ARTICLE_URL + id, "内容详情",2));
                }
            }
        });
        // First page request. The listeners wired after it use preferEverydayAdapter, which is
        // created above.
        getPreferData(1);
        onRefresh();
        onLoadMore();

    }

    private void getPreferData(int pageNum) {

        // Token stored under CST_APPINFO.TOKEN, read fresh for each page request.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        // POSTs to the type-specific url with paging and the token. Every callback stops the
        // refresh spinner, and every non-success path rolls back a load-more page.
        RestClient.builder()
                .setUrl(url)
                .setParams("pageNum", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Stopped before parsing, so any reply ends a pull-to-refresh.
                        if (id_swipefresh != null) {
                            id_swipefresh.setRefreshing(false);
                        }
                        PerferEverydayModel perferEverydayModel = new GSONUtil<PerferEverydayModel>().JsonStrToObject(response, PerferEverydayModel.class);
                        if (perferEverydayModel != null && perferEverydayModel.code == 200) {
                            // Appends to the adapter's list; refresh has already emptied it before
                            // page 1 is requested.
                            homeListItemBeanList.addAll(perferEverydayModel.data);
                            // Page 1 hands the list to setNewData; later pages only notify because
                            // their rows are already in it.
                            if (pageNum == 1) {
                                preferEverydayAdapter.setNewData(homeListItemBeanList);
                            } else {
                                preferEverydayAdapter.notifyDataSetChanged();
                            }

                            // A short page means there is no more data, so load-more is ended; a
                            // full later page just completes the current load.
                            if (perferEverydayModel.data.size() < CST_APPINFO.PAGE_SIZE) {
                                preferEverydayAdapter.loadMoreEnd();
                            } else {
                                if (pageNum > 1) {
                                    preferEverydayAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            if (perferEverydayModel != null) {
                                ToastUtil.showShort(_mActivity, perferEverydayModel.message);
                            }
                            // Marks load-more failed for retry, and a failed load-more gives its
                            // page back.
                            if (pageNum > 1) {
                                // The qualified name is needed because the parameter pageNum
                                // shadows the field; page 1 is not rolled back.
                                MyCollectionFragment.this.pageNum--;
                            }
                            preferEverydayAdapter.loadMoreFail();
                        }
                    }
                })

                .error(new IError() {
                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.showShort(_mActivity, message);
                        // Passes the requested page so pageFailed decides the rollback from it.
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
        if (id_swipefresh != null) {
            id_swipefresh.setRefreshing(false);
        }
        if (pageNum > 1) {
            // this.pageNum is the field, while the bare pageNum is the failed request's page. For
            // example, a load-more moves the field from 2 to 3, a failure brings it back to 2, and
            // the retry asks for 3 again.
            this.pageNum--;
        }
        preferEverydayAdapter.loadMoreFail();
    }
    // 上拉加载更多
    private void onLoadMore() {

        preferEverydayAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; the failure paths roll it back.
                pageNum++;
                getPreferData(pageNum);
            }
        }, mRecyclerView);


    }

    // 下拉刷新
    private void onRefresh() {
        id_swipefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the cursor, empties the list and redraws before requesting page 1, so the
                // reply starts from an empty list.
                pageNum = 1;
                homeListItemBeanList.clear();
                preferEverydayAdapter.notifyDataSetChanged();
                getPreferData(pageNum);
            }
        });
    }

}
