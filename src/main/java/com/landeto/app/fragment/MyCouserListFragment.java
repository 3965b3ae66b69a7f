/*
 * Shows the user's courses in a spaced two-column grid, paged from the user/curriculum endpoint
 * with pull-to-refresh and scroll-to-load-more. onBindView wires the views, adapter and listeners,
 * while the first page is requested from onLazyInitView. The field pageNum is the page cursor
 * shared by the listeners and by getCouserListData's callbacks, which append each page to
 * cousersListBeanList and roll the cursor back when a load-more page fails. Tapping a course opens
 * VideoCourseDetailFragment with the title and id read from the tapped view's tags.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyCouserListFragment extends RainBowDelagate {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private CoursesListAdapter coursesListAdapter;
    /**
     * Backing list passed to the adapter; pages are appended to it and refresh clears it.
     */
    private List<CousersListBean> cousersListBeanList = new ArrayList<>();
    /**
     * Page cursor: 1 for the first load and after a refresh, incremented by load-more, and
     * decremented when a load-more page fails.
     */
    private int pageNum = 1;


    //------------------------------------初始化方法--------------------------------------------

    public MyCouserListFragment() {
    }

    public static MyCouserListFragment newInstance() {
        Bundle args = new Bundle();
        MyCouserListFragment fragment = new MyCouserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //------------------------------------初始化方法--------------------------------------------
    @Override
    public Object setLayout() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Views must be found first, because everything below uses recyclerView and swipeRefresh.
        assignViews(rootView);
        setTopbar(rootView,"我的课程");
        //配置适配器
        coursesListAdapter = new CoursesListAdapter(cousersListBeanList);
        recyclerView.setAdapter(coursesListAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity,2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The first argument matches the grid's column count of 2.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,30,false));
        // Shows layout_empty_view inside recyclerView while the list has no items.
        coursesListAdapter.setEmptyView(R.layout.layout_empty_view,recyclerView);
        coursesListAdapter.bindToRecyclerView(recyclerView);
        coursesListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is read from the view's default tag and the title from the tag keyed by
                // R.id.courseTitle, not from the list. A tag that is not a String would throw
                // ClassCastException.
                String courseId = (String) view.getTag();
                String courseTitle = (String) view.getTag(R.id.courseTitle);
                _mActivity.start(VideoCourseDetailFragment.newInstance(courseTitle,courseId));
            }
        });

        //事件
        onRefresh();
        onLoadMore();

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page is fetched here instead of in onBindView; it asks for page 1, matching
        // the cursor's starting value.
        getCouserListData(1);

    }

    private void assignViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefresh = view.findViewById(R.id.id_swipefresh);
    }

    /**
     * 获取数据信息
     */
    private void getCouserListData(final int pageNum) {
        // Token stored under CST_APPINFO.TOKEN, read for each request.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        // Sends the token and paging as GET parameters. The success and failure callbacks both
        // stop the refresh spinner.
        RestClient.builder()
                .setUrl("user/curriculum")
                .setParams("token",token)
                .setParams("pageNum",pageNum)
                .setParams("pageSize",CST_APPINFO.PAGE_SIZE)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // A null parse result is handled below like a non-200 reply.
                        CousersListBean cousersListBean = new GSONUtil<CousersListBean>().JsonStrToObject(response, CousersListBean.class);
                        if (swipeRefresh != null){
                            swipeRefresh.setRefreshing(false);
                        }

                        if (cousersListBean != null && cousersListBean.code == 200){
                            // Appends; refresh empties the list before asking for page 1.
                            cousersListBeanList.addAll(cousersListBean.data);
                            // Page 1 hands the list to setNewData; later pages only notify because
                            // their rows are already in it.
                            if (pageNum == 1){
                                coursesListAdapter.setNewData(cousersListBeanList);
                            }else {
                                coursesListAdapter.notifyDataSetChanged();
                            }

                            // A page shorter than PAGE_SIZE ends load-more; a full later page just
                            // completes the current load.
                            if (cousersListBean.data.size() < CST_APPINFO.PAGE_SIZE){
                                coursesListAdapter.loadMoreEnd();
                            }else {
                                if (pageNum > 1){
                                    coursesListAdapter.loadMoreComplete();
                                }
                            }
                        }else {
                            if (cousersListBean != null){
                                ToastUtil.showShort(_mActivity,cousersListBean.message);
                            }
                            if (pageNum > 1){
                                // The qualified name reaches the field, since the final parameter
                                // pageNum shadows it; page 1 is never rolled back.
                                MyCouserListFragment.this.pageNum--;
                            }
                            coursesListAdapter.loadMoreFail();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (swipeRefresh != null){
                            swipeRefresh.setRefreshing(false);
                        }
                        if (pageNum > 1){
                            // Same rollback as for a bad reply. For example, a failed page 3
                            // returns the cursor to 2, so the next load-more asks for 3 again.
                            MyCouserListFragment.this.pageNum--;
                        }
                        coursesListAdapter.loadMoreFail();
                    }
                })
                .build()
                .get();
    }


    //------------------------------事件方法--------------------------------------------------------

    private void onLoadMore() {
        // Binds load-more to recyclerView's scrolling.
        coursesListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNum advances before the request; a failed request rolls it back.
                pageNum++;
                getCouserListData(pageNum);
            }
        },recyclerView);
    }

    private void onRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the cursor, empties the list and redraws before requesting page 1, so the
                // reply does not stack on the old rows.
                pageNum = 1;
                cousersListBeanList.clear();
                coursesListAdapter.notifyDataSetChanged();
                getCouserListData(pageNum);
            }
        });
    }


}
