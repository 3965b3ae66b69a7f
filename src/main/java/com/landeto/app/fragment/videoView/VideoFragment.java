/*
 * Shows a two-column paged grid of videos for the type passed as an argument, with
 * pull-to-refresh, load-more and likes. onLazyInitView reads the type, asks for page 1 and wires
 * up the adapter, the refresh listener and the load-more listener. Every load goes through
 * getVedioList, which appends to the shared videoItemBeans list. The pageNum field holds the page
 * the screen now expects: load-more raises it, refresh resets it to 1 and failures step it back,
 * and each reply compares its own page with the field to drop stale results.
 */
package com.landeto.app.fragment.videoView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.videoView.adapter.VideoListAdapter;
import com.landeto.app.model.DataStringModel;
import com.landeto.app.model.VideoItemBean;
import com.landeto.app.model.VideoModel;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表页
 */
public class VideoFragment extends RainBowDelagate {
    private RecyclerView recyclerView;
    private VideoListAdapter videoListAdapter;
    private SwipeRefreshLayout video_refresh;
    private List<VideoItemBean> videoItemBeans = new ArrayList<>();
    /**
     * Expected page, starting at 1; the parameter of getVedioList has the same name, so inside
     * that method the field is reached as VideoFragment.this.pageNum.
     */
    private int pageNum = 1;
    private String type;

    /**
     * The type string goes into the arguments and is read in onLazyInitView, where it becomes the
     * typeId request parameter.
     */
    public static VideoFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(bundle);
        return fragment;}

    @Override
    public Object setLayout() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        setTopbar(view, "视频", true);
        recyclerView = view.findViewById(R.id.recycler_view);
        video_refresh = view.findViewById(R.id.video_refresh);
        // Two columns, scrolling vertically; the adapter is attached later, in onLazyInitView.
        GridLayoutManager manager = new GridLayoutManager(_mActivity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // type comes from the Bundle filled by newInstance and is read before the first request,
        // which sends it as typeId.
        type = getArguments().getString("type");
        getVedioList(pageNum);
        videoListAdapter = new VideoListAdapter(videoItemBeans);
        recyclerView.setAdapter(videoListAdapter);
        // Layout the adapter shows while the list has no items.
        videoListAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        //点击视频条目，进入播放页
        videoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item data is taken from videoItemBeans by position; membership and playback
                // decisions are left to CommonUtils.
                VideoItemBean videoItemBean = videoItemBeans.get(position);
                CommonUtils.isMemberCanWatchVideo(_mActivity, videoItemBean.videoLink, videoItemBean.showVip, false);


            }
        });
        //点赞
        videoListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lt_like://点赞， 0表示没点赞，1表示点过赞
                        VideoItemBean videoItemBean = videoItemBeans.get(position);
                        // Only an unliked item (likeStatus 0) sends a request; tapping a liked
                        // item does nothing, so likes cannot be removed here.
                        if (videoItemBean.likeStatus == 0) {
                            addLike(videoItemBean.id, position);//修改本地列表刷新点赞数和赞状态
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        //刷新和加载
        onRefresh();
        onLoadMore();
    }

    /**
     * 点赞
     */
    private void addLike(final String id, final int position) {
        // Requires a stored token; without one the user is sent to login and nothing is posted.
        final String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            RestClient.builder()
                    .setUrl("video/like")
                    .setLoadingView(_mActivity)
                    .setParams("token", token)
                    .setParams("id", id)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            DataStringModel model = new GSONUtil<DataStringModel>().JsonStrToObject(response, DataStringModel.class);
                            if (null != model && model.code == 200) {
                                // Updates the local item instead of reloading: likeStatus becomes
                                // 1 and the count goes up by one, so 12 becomes 13, then only that
                                // row is redrawn.
                                videoItemBeans.get(position).likeStatus = 1;
                                videoItemBeans.get(position).like += 1;
                                videoListAdapter.notifyItemChanged(position);//局部刷新
                            } else if (null != model) {
                                ToastUtil.showShort(_mActivity, model.message);
                            }
                        }

                    })
                    .build()
                    .post();
        } else {
            _mActivity.start(LoginFragment.newInstance());
        }
    }

    /**
     * 分页加载
     */
    private void onLoadMore() {
        // Load-more fires as the list nears its end; getVedioList then tells the adapter the
        // outcome through loadMoreComplete, loadMoreEnd or loadMoreFail.
        videoListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; a failed load rolls it back.
                pageNum += 1;
                getVedioList(pageNum);
            }
        }, recyclerView);
    }

    /**
     * 刷新
     */
    private void onRefresh() {
        video_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // The list is cleared before the new first page arrives; a page still loading from
                // before is dropped when it comes.
                videoItemBeans.clear();
                videoListAdapter.notifyDataSetChanged();
                getVedioList(pageNum);
            }
        });
    }

    /**
     * 获取视频列表
     */
    private void getVedioList(final int pageNum) {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("video")
                .setParams("pageNum", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setParams("typeId",type)
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Stale reply check: a page-3 reply that arrives after a refresh has reset
                        // the field to 1 sees 3 != 1 and is ignored before it can touch the list
                        // or the spinner.
                        if (pageNum != VideoFragment.this.pageNum)
                            return;
                        if (video_refresh != null)
                            video_refresh.setRefreshing(false);
                        VideoModel videoModel = new GSONUtil<VideoModel>().JsonStrToObject(response, VideoModel.class);
                        if (null != videoModel && videoModel.code == 200) {
                            // Items are appended to the shared list; for page 1 the list is handed
                            // to the adapter with setNewData, and later pages only notify.
                            videoItemBeans.addAll(videoModel.data);
                            //刷新页面时加载到第一页
                            if (pageNum == 1)
                                videoListAdapter.setNewData(videoItemBeans);
                            else
                                videoListAdapter.notifyDataSetChanged();
                            // A short page ends paging: with PAGE_SIZE 10, a reply of 7 items
                            // calls loadMoreEnd; a full page completes load-more only after page
                            // 1, because page 1 does not come from a load-more request.
                            if (videoModel.data.size() < CST_APPINFO.PAGE_SIZE) {
                                //没有更多数据
                                videoListAdapter.loadMoreEnd();
                            } else {
                                if (pageNum > 1)
                                    videoListAdapter.loadMoreComplete();
                            }
                        } else {
                            if (null != videoModel)
                                ToastUtil.showShort(_mActivity, videoModel.message);
                            // A non-200 reply steps the field back one page, so the next load-more
                            // asks for the same page again; a failed page 3 leaves the field at 2.
                            VideoFragment.this.pageNum--;
                            videoListAdapter.loadMoreFail();
                        }
                    }

                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A network failure follows the non-200 path after the same stale check:
                        // it stops the spinner, steps back a page and marks load-more as failed.
                        if (pageNum != VideoFragment.this.pageNum)
                            return;
                        video_refresh.setRefreshing(false);
                        VideoFragment.this.pageNum--;
                        videoListAdapter.loadMoreFail();
                    }
                })
                .build()
                .post();
    }
}
