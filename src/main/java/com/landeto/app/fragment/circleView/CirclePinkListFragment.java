/*
 * Shows the posts of one circle type as a vertical list with pull-to-refresh and paged load-more.
 * newInstance stores the type id and title in the arguments. onBindView sets the top bar and finds
 * the list and refresh views; onLazyInitView then reads the type, requests page 1 and attaches the
 * adapter and both listeners. Every request goes through getCircleList, whose reply appends to the
 * shared circles list that the adapter also holds. The field pageNum is the last page asked for:
 * load-more raises it, refresh resets it to 1, and a failed later page lowers it again.
 */
package com.landeto.app.fragment.circleView;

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
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.circleView.adapter.EmojiCircleContentAdapter;
import com.landeto.app.fragment.circleView.model.EmojiCircleContentModel;
import com.landeto.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CirclePinkListFragment extends RainBowDelagate {
    private String type;
    private int pageNum = 1;
    private RecyclerView recyclerView;
    private EmojiCircleContentAdapter circleContentAdapter;
    /**
     * The same list instance is given to the adapter and later to setNewData, so appending to it
     * and notifying is enough to show new rows, and refresh clears it in place.
     */
    private List<EmojiCircleContentModel.Circle> circles = new ArrayList<>();

    private SwipeRefreshLayout id_swipefresh;

    public static CirclePinkListFragment newInstance(String typeId, String title) {
        Bundle args = new Bundle();
        args.putString("type", typeId);
        args.putString("title", title);
        CirclePinkListFragment fragment = new CirclePinkListFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_circle_list;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // This type id is sent as typeId with every request, for the first load, refreshes and
        // later pages alike.
        type = getArguments().getString("type");
        // 加载表情圈信息
        getCircleList(1);
        // The page-1 request has already been sent at this point, and its reply handler uses
        // circleContentAdapter, so it depends on this assignment having happened by the time the
        // reply is handled.
        circleContentAdapter = new EmojiCircleContentAdapter(_mActivity, circles);
        recyclerView.setAdapter(circleContentAdapter);
        // The adapter shows this empty view while circles has no items, such as before the first
        // reply or right after a refresh clears the list.
        circleContentAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        onRefresh();
        onLoadMore();

    }

    // 上拉加载更多
    private void onLoadMore() {
        circleContentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The field is bumped before the request; a failed request rolls it back, so the
                // retry asks for the same page.
                pageNum++;
                getCircleList(pageNum);
            }
        }, recyclerView);
    }

    //下拉刷新
    private void onRefresh() {
        id_swipefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the list, and the adapter with it, before the reply arrives.
                pageNum = 1;
                circles.clear();
                circleContentAdapter.notifyDataSetChanged();
                getCircleList(pageNum);
            }
        });
    }
    /**
     * The parameter pageNum hides the field. Inside the callbacks the plain name is the page this
     * call asked for, while CirclePinkListFragment.this.pageNum is the field that the rollback
     * changes.
     */
    private void getCircleList(int pageNum) {
        // The token is read from shared preferences under CST_APPINFO.TOKEN and sent with each
        // page request.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder().setUrl("friendCircle/page")
                .setParams("page", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setParams("typeId", type)
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The refresh spinner is stopped on success and on an error code alike;
                        // the null check covers a reply arriving while the view field is unset.
                        if (id_swipefresh != null) {
                            id_swipefresh.setRefreshing(false);
                        }
                        EmojiCircleContentModel emojiCircleContentModel = new GSONUtil<EmojiCircleContentModel>()
                                .JsonStrToObject(response, EmojiCircleContentModel.class);
                        // Only a parsed reply with code 200 appends items; a null parse or any
                        // other code takes the else branch.
                        if (emojiCircleContentModel != null && emojiCircleContentModel.code == 200) {
                            circles.addAll(emojiCircleContentModel.data);

                            // Page 1 hands circles to setNewData, while later pages only notify,
                            // because the adapter already holds that same list.
                            if (pageNum == 1) {
                                circleContentAdapter.setNewData(circles);
                            } else {
                                circleContentAdapter.notifyDataSetChanged();
                            }
                            //更多数据
                            if (emojiCircleContentModel.data.size() < CST_APPINFO.PAGE_SIZE) {
                                circleContentAdapter.loadMoreEnd();
                            } else {
                                // After a full first page, load-more has not run yet, so only
                                // later pages need to be marked complete.
                                if (pageNum > 1) {
                                    circleContentAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            if (emojiCircleContentModel != null) {
                                // The server's message is toasted only when the body parsed; an
                                // unparsable body shows nothing.
                                ToastUtil.showShort(_mActivity, emojiCircleContentModel.message);
                            }
                            // The rollback uses the requested page. If load-more raised the field
                            // to 3 and that request fails, the field goes back to 2 and the next
                            // load-more asks for 3 again. Page 1 is never lowered, so the field
                            // cannot fall to 0.
                            if (pageNum > 1) {
                                CirclePinkListFragment.this.pageNum--;
                            }
                            circleContentAdapter.loadMoreFail();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (id_swipefresh != null) {
                            id_swipefresh.setRefreshing(false);
                        }
                        // A network failure mirrors the error-code path: spinner off, the field
                        // rolled back for pages above 1, and load-more marked failed.
                        if (pageNum > 1) {
                            CirclePinkListFragment.this.pageNum--;
                        }
                        circleContentAdapter.loadMoreFail();
                    }
                })
                .build().post();
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, @NonNull View view) {
        // onLazyInitView uses recyclerView and id_swipefresh found here, so this must have run
        // first. The title argument is only used for the top bar.
        String title = getArguments().getString("title");
        setTopbar(view, title, true);
        recyclerView = view.findViewById(R.id.recycler_view);
        id_swipefresh = view.findViewById(R.id.id_swipefresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
}
