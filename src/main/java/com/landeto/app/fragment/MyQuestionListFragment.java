/*
 * Shows the user's questions as a paged list with pull-to-refresh and load-more. pageNum is the
 * shared page cursor: refresh resets it to 1 and empties the list, load-more raises it, and
 * getData posts it with the stored token and appends the reply to questionListBeans before
 * updating the adapter. A failed load lowers pageNum again, so the next attempt asks for the same
 * page. The first load runs in onLazyInitView, after onBindView has built the views and listeners.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.MyQuestionListAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.MyQuestionListBean;
import com.landeto.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionListFragment extends RainBowDelagate implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * One list shared with the adapter, which is built on it and later given it again through
     * setNewData, so every change here shows once the adapter is notified.
     */
    private List<MyQuestionListBean> questionListBeans = new ArrayList<>();
    private MyQuestionListAdapter adapter;
    /**
     * The page most recently requested; it starts at 1.
     */
    private int pageNum = 1;

    public static MyQuestionListFragment newInstance() {
        Bundle args = new Bundle();
        MyQuestionListFragment fragment = new MyQuestionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        assignViews(rootView);
        setTopbar(rootView,"我的问题",true);

    }
    /**
     * Posts pageNum and the token, then updates the list and the load-more footer from the reply.
     * A reply with fewer items than CST_APPINFO.PAGE_SIZE is taken as the last page.
     */
    private void getData() {
        String token = (String) SPUtils.get(getActivity(), CST_APPINFO.TOKEN,"");
        RestClient.builder()
                .setUrl("youaskianswer/my/question")
                .setParams("page",pageNum)
                .setParams("token",token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String data) {
                        MyQuestionListBean listBean = new GSONUtil<MyQuestionListBean>().JsonStrToObject(data,MyQuestionListBean.class);
                        // The spinner is stopped on every reply, whether a refresh or a load-more
                        // started it.
                        if(swipeRefresh!=null){
                            swipeRefresh.setRefreshing(false);
                        }
                        if(listBean!=null&&listBean.code==200){
                            // Items are appended; a refresh empties the list first, so page 1
                            // starts from nothing.
                            questionListBeans.addAll(listBean.data);
                            // Page 1 gives the list to the adapter through setNewData; later pages
                            // only notify it.
                            if(pageNum==1){
                                adapter.setNewData(questionListBeans);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                            // Example: a full page 2 calls loadMoreComplete, so scrolling can ask
                            // for page 3; a short page calls loadMoreEnd, and no further page is
                            // requested.
                            if (listBean.data.size() < CST_APPINFO.PAGE_SIZE){
                                adapter.loadMoreEnd();
                            }
                            else if (pageNum > 1){
                                adapter.loadMoreComplete();
                            }
                        }else{
                            // A reply that parsed to null shows no message but still goes through
                            // the rollback below.
                            if(listBean!=null){
                                ToastUtil.showShort(_mActivity,listBean.message);
                            }
                            // A failed load-more gives its page back, so the retry asks for
                            // the same page.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();
                        }

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if(swipeRefresh!=null){
                            swipeRefresh.setRefreshing(false);
                        }
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                    }
                })
                .build()
                .post();

    }


    /**
     * The adapter must exist before onRefresh and onLoadMore run, and recyclerView must be set,
     * because the load-more listener is attached together with it.
     */
    private void assignViews(@NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefresh = rootView.findViewById(R.id.id_swipefresh);

        adapter = new MyQuestionListAdapter(questionListBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        onRefresh();//刷新与加载更多
        onLoadMore();
    }
    /**
     * pageNum is raised before the request; getData lowers it again if the request fails.
     */
    private void onLoadMore() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                getData();
            }
        },recyclerView);
    }

    /**
     * The list is emptied and the adapter notified before the request, so old rows disappear at
     * once instead of mixing with the fresh page 1.
     */
    private void onRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                questionListBeans.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page loads here rather than in onBindView.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
        }

    }
}
