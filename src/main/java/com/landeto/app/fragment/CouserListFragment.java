/*
 * Shows the courses of one category as a two-column grid, fetched page by page from
 * "curriculum/type", with pull-to-refresh and load-more. onBindView reads the category id and
 * title from the arguments, sets up the adapter, grid and spacing, asks for page 1 and installs
 * the tap, refresh and load-more listeners. Every page received is appended to
 * cousersListBeanList, the list the adapter displays, and pageNum holds the last page asked for,
 * rolled back when a later page fails. Tapping a course opens VideoCourseDetailFragment with the
 * id and title carried as tags on the item view.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.CoursesListAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.CousersListBean;
import com.landeto.app.widget.CustomLoadMoreView;
import com.landeto.app.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程类别
 */
public class CouserListFragment
        extends RainBowDelagate
{

    private RecyclerView            recyclerView;
    private SwipeRefreshLayout      swipeRefresh;
    private CoursesListAdapter      coursesListAdapter;
    /**
     * Accumulates every page received; the adapter displays this same list, and a refresh empties
     * it before fetching page 1 again.
     */
    private List<CousersListBean> cousersListBeanList = new ArrayList<>();
    /**
     * Last page requested: load-more raises it before asking, a failure on a later page lowers it
     * again, and refresh resets it to 1.
     */
    private int    pageNum = 1;
    private String coursesId;
    private String titleName;

    public static CouserListFragment newInstance(String coursesId, String titleName) {
        Bundle bundle = new Bundle();
        bundle.putString("coursesId", coursesId);
        bundle.putString("titleName", titleName);
        CouserListFragment fragment = new CouserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        assignViews(view);
        coursesId = getArguments().getString("coursesId");
        titleName = getArguments().getString("titleName");
        setTopbar(view, titleName, true);
        coursesListAdapter = new CoursesListAdapter(cousersListBeanList);
        recyclerView.setAdapter(coursesListAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        int spanCount = 2; // 2 columns
        int spacing = 30; // 30px
        boolean includeEdge = false;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        getCouserListData(1);
        coursesListAdapter.bindToRecyclerView(recyclerView);
        coursesListAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        coursesListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The course id comes from the item view's plain tag and the title from its tag
                // keyed by R.id.courseTitle; newInstance takes them title first.
                String couserId = (String) view.getTag();
                String courseTitle = (String) view.getTag(R.id.courseTitle);
                _mActivity.start(VideoCourseDetailFragment.newInstance(courseTitle, couserId));
            }
        });

        coursesListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Both listeners use coursesListAdapter and swipeRefresh, so they are installed only after
        // the adapter and views exist.
        onRefresh();
        onLoadMore();
    }

    private void assignViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefresh = view.findViewById(R.id.id_swipefresh);
    }

    /**
     * 获取数据列表
     *
     * @param pageNum
     */
    private void getCouserListData(final int pageNum) {
        // Sends a GET with the page number, the shared page size and the category id as typeId;
        // the final pageNum parameter shadows the field, which is why the rollback below writes
        // CouserListFragment.this.pageNum.
        RestClient.builder()
                .setUrl("curriculum/type")
                .setParams("pageNum", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setParams("typeId", coursesId)
                .success(new ISuccess()
                {
                    @Override
                    public void onSuccess(String response) {
                        CousersListBean cousersListBean =
                                new GSONUtil<CousersListBean>().JsonStrToObject(response, CousersListBean.class);
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        // Only a parsed reply with code 200 counts as success; anything else,
                        // including a null result from GSONUtil, takes the failure branch.
                        if (cousersListBean != null && cousersListBean.code == 200) {
                            cousersListBeanList.addAll(cousersListBean.data);
                            // Page 1 hands the accumulated list to setNewData, which after a
                            // refresh is the list just cleared and refilled; later pages only need
                            // a redraw, since the adapter already holds this list.
                            if (pageNum == 1) {
                                coursesListAdapter.setNewData(cousersListBeanList);
                            } else {
                                coursesListAdapter.notifyDataSetChanged();
                            }
                            // A page shorter than PAGE_SIZE is taken as the last one. Say
                            // PAGE_SIZE is 10: a reply of 7 items calls loadMoreEnd and stops
                            // further load-more. A full page 3 of 10 items calls loadMoreComplete,
                            // so the next scroll asks for page 4. A full page 1 calls neither.
                            if (cousersListBean.data.size() < CST_APPINFO.PAGE_SIZE) {
                                //数据全部加载完毕
                                coursesListAdapter.loadMoreEnd();
                            } else {
                                if (pageNum > 1) {
                                    coursesListAdapter.loadMoreComplete();
                                }
                            }

                        } else {
                            if (cousersListBean != null) {
                                ToastUtil.showShort(_mActivity, cousersListBean.message);
                            }
                            // Only pages after the first are given back, so pageNum never drops
                            // below 1: if page 3 fails, pageNum returns to 2 and the next
                            // load-more asks for page 3 again.
                            if (pageNum > 1) {
                                CouserListFragment.this.pageNum--;
                            }
                            coursesListAdapter.loadMoreFail();
                        }

                    }
                }).failure(new IFailure()
                {
                    @Override
                    public void onFailure() {
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        if (pageNum > 1) {
                            CouserListFragment.this.pageNum--;
                        }
                        coursesListAdapter.loadMoreFail();
                    }
                }).build().get();

    }

    /**
     * RecyclerViews上拉加载
     */
    private void onLoadMore() {
        coursesListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested() {
                Log.e("onLoadMoreRequested", "onLoadMoreRequested");
                // pageNum advances before the request is sent; a failed request rolls it back.
                pageNum++;
                getCouserListData(pageNum);
            }
        }, recyclerView);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                // Resets to page 1, then empties the list and redraws before the request, so old
                // items neither stay on screen nor get page 1 appended after them.
                pageNum = 1;
                cousersListBeanList.clear();
                coursesListAdapter.notifyDataSetChanged();
                getCouserListData(pageNum);
            }
        });
    }
}
