/*
 * Shows a three-column image grid in one of two modes picked by the pageType argument. Mode 1
 * pages through "display/surface/list" and opens a tapped image with its text in
 * PicPreviewActivity. Any other value pages through "couplesPic/getWallpaper", and in mode 2 a
 * long press offers to save the image. Both modes share exhibitionBeanList, the adapter, pageNum
 * and pageFailed: replies are appended to the list the adapter shows, and pageNum holds the last
 * page requested. onBindView sets up the views and listeners and requests page 1; refresh and
 * load-more then call the same request method for the mode.
 */
package com.landeto.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.landeto.app.activity.PicPreviewActivity;
import com.landeto.app.adapter.ExhibitionAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.ExhibitionBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.widget.ConfirmDialog;
import com.landeto.app.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示面
 */
public class ExhibitionFragment
        extends RainBowDelagate
{


    private RecyclerView       recycler_view;
    private SwipeRefreshLayout swipeFresh;
    private ExhibitionAdapter  exhibitionAdapter;

    /**
     * Last page requested; load-more raises it before asking, pageFailed lowers it, and refresh
     * resets it to 1.
     */
    private int                    pageNum         = 1;
    /**
     * 1 selects the display list. Any other value, including 0 when the argument is absent,
     * selects the wallpaper list, though only 2 enables long-press saving and load-more requests.
     */
    private int                    pageType;
    private List<String>           imgSelected     = new ArrayList<>();//选择图片
    /**
     * All items received so far for the current mode; the adapter is built on this list and is
     * later given the same list through setNewData.
     */
    private List<ExhibitionBean> exhibitionBeanList = new ArrayList<>();


    @Override
    public Object setLayout() {
        return R.layout.fragment_recycler_view;
    }

    public static ExhibitionFragment newInstance(int pageType) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        ExhibitionFragment fragment = new ExhibitionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        hideTopBar(view);
        pageType = getArguments().getInt("pageType");
        swipeFresh = view.findViewById(R.id.id_swipefresh);
        recycler_view = view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(gridLayoutManager);

        int spanCount = 3; // 3 columns
        int spacing = 16; // 16px
        boolean includeEdge = false;
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        exhibitionAdapter = new ExhibitionAdapter(_mActivity, exhibitionBeanList);
        recycler_view.setAdapter(exhibitionAdapter);
        exhibitionAdapter.bindToRecyclerView(recycler_view);
        exhibitionAdapter.setEmptyView(R.layout.layout_empty_view, recycler_view);


        // Page 1 is requested here, since pageNum still holds its initial 1.
        if (pageType == 1) {
            setTopbar(view, "展示面", false);
            getExhibitionData(pageNum);
        } else {
            setTopbar(view, "表情包");
            getWallpaper(pageNum);
        }

        //RecyclerView item点击监听
        exhibitionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only mode 1 reacts to taps on an item child, passing the image URL and caption
                // at the tapped position. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
                // existing PicPreviewActivity in the task instead of stacking another copy on top.
                if (pageType == 1) {

                    Intent intent = new Intent(getContext(), PicPreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("picPath", exhibitionBeanList.get(position).imgUrl);
                    intent.putExtra("content", exhibitionBeanList.get(position).content);
                    startActivity(intent);
                }

            }
        });

        //RecyclerView item长点击监听
        exhibitionAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener()
        {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Only mode 2 offers saving; the URL comes from the tag on the long-pressed view,
                // and returning false leaves the long press unconsumed.
                if (pageType == 2) {
                    String url = (String) view.getTag();
                    dialogSaveImg(url);

                }
                return false;
            }
        });

        onLoadMore();
        onRefresh();
    }

    /**
     * 保存图片对话框
     *
     * @param url
     */
    private void dialogSaveImg(String url) {
        // The confirm callback ignores its text argument and downloads only when the URL is
        // non-empty, so a view without a tag saves nothing; cancelling does nothing.
        new ConfirmDialog(_mActivity, "是否保存图片", new ConfirmDialog.OnConfirmClickListener()
        {
            @Override
            public void onConfirm(String content) {
                if (!TextUtils.isEmpty(url)) {
                    //保存图片
                    CommonUtils.downLoadImg(url);
                }

            }

            @Override
            public void onCancel() {

            }
        }, "");
    }

    /**
     * RecyclerViews上拉加载
     */
    private void onLoadMore() {
        exhibitionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested() {
                // pageNum advances before the request; a failed reply rolls it back.
                pageNum++;
                // For a pageType other than 1 or 2, pageNum still advances here but no request is
                // sent.
                if (pageType == 1) {//展示面
                    getExhibitionData(pageNum);
                } else if (pageType == 2) {//表情包
                    getWallpaper(pageNum);
                }
            }
        }, recycler_view);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        swipeFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                // Both modes reset the same way: back to page 1, list emptied and redrawn, then
                // page 1 fetched from that mode's endpoint.
                if (pageType == 1) {//展示面
                    pageNum = 1;
                    exhibitionBeanList.clear();
                    exhibitionAdapter.notifyDataSetChanged();
                    getExhibitionData(pageNum);
                } else {//展示墙
                    pageNum = 1;
                    exhibitionBeanList.clear();
                    exhibitionAdapter.notifyDataSetChanged();
                    getWallpaper(pageNum);
                }


            }
        });
    }

//////////////////////////////////////////////////////网络请求部分////////////////////////////////////////////////////////////////

    /**
     * 获取展示面列表
     *
     * @param pageNum
     */
    private void getExhibitionData(final int pageNum) {
        // POSTs the page under the key "page" (the wallpaper request uses "pageNum") and shows the
        // loading view on the activity while the request runs.
        RestClient.builder()
                .setUrl("display/surface/list")
                .setParams("page", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setLoadingView(_mActivity)
                .success(new ISuccess()
                {
                    @Override
                    public void onSuccess(String response) {
                        ExhibitionBean exhibitionBean = new GSONUtil<ExhibitionBean>().JsonStrToObject(response,
                                                                                                       ExhibitionBean.class);
                        // The refresh spinner stops on any reply here, whatever its code;
                        // getWallpaper stops it only when page 1 succeeds or through pageFailed.
                        if (swipeFresh != null) {
                            swipeFresh.setRefreshing(false);
                        }

                        if (exhibitionBean != null && exhibitionBean.code == 200) {
                            exhibitionBeanList.addAll(exhibitionBean.data);
                            // Page 1 passes the accumulated list to setNewData; later pages only
                            // redraw, since the adapter already shows this list.
                            if (pageNum == 1) {
                                exhibitionAdapter.setNewData(exhibitionBeanList);
                            } else {
                                exhibitionAdapter.notifyDataSetChanged();
                            }
                            // Fewer items than PAGE_SIZE marks the end. Say PAGE_SIZE is 10: 4
                            // items call loadMoreEnd, while a full page 2 calls loadMoreComplete
                            // so scrolling asks for page 3. A full page 1 calls neither.
                            if (exhibitionBean.data.size() < CST_APPINFO.PAGE_SIZE) {
                                //数据全部加载完毕
                                exhibitionAdapter.loadMoreEnd();
                            } else {
                                if (pageNum > 1) {
                                    exhibitionAdapter.loadMoreComplete();
                                }
                            }

                        } else {
                            if (exhibitionBean != null) {
                                ToastUtil.showShort(_mActivity, exhibitionBean.message);
                            }
                            pageFailed();
                        }

                    }
                }).failure(new IFailure()
                {
                    @Override
                    public void onFailure() {
                        pageFailed();
                    }
                }).build().post();
    }

    /**
     * A page that failed (no reply or a failed code) stops the spinner, gives its page back so the
     * retry asks for the same page, and marks load-more failed.
     */
    private void pageFailed() {
        swipeFresh.setRefreshing(false);
        // The decrement applies to every page, including the first: if page 1 fails, pageNum
        // becomes 0, and the next load-more raises it to 1 and asks for page 1 again.
        pageNum--;
        exhibitionAdapter.loadMoreFail();
    }

    /**
     * 获取展示墙列表
     *
     * @param pageNum
     */
    private void getWallpaper(final int pageNum) {
        // Same paging as getExhibitionData, but sent to "couplesPic/getWallpaper" with the page
        // under the key "pageNum". The reply is parsed into the same ExhibitionBean type, so both
        // modes fill the same list.
        RestClient.builder()
                .setUrl("couplesPic/getWallpaper")
                .setParams("pageNum", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setLoadingView(_mActivity)
                .success(new ISuccess()
                {
                    @Override
                    public void onSuccess(String response) {
                        ExhibitionBean wallpaperBean = new GSONUtil<ExhibitionBean>().JsonStrToObject(response,
                                                                                                       ExhibitionBean.class);
                        if (wallpaperBean != null && wallpaperBean.code == 200) {
                            exhibitionBeanList.addAll(wallpaperBean.data);
                            if (pageNum == 1) {
                                exhibitionAdapter.setNewData(exhibitionBeanList);
                                swipeFresh.setRefreshing(false);
                            } else {
                                exhibitionAdapter.notifyDataSetChanged();
                            }
                            // Same end-of-data rule as the display list: a short page calls
                            // loadMoreEnd, and a full page after the first calls loadMoreComplete.
                            if (wallpaperBean.data.size() < CST_APPINFO.PAGE_SIZE) {
                                //数据全部加载完毕
                                exhibitionAdapter.loadMoreEnd();
                            } else {
                                if (pageNum > 1) {
                                    exhibitionAdapter.loadMoreComplete();
                                }
                            }

                        } else {
                            if (wallpaperBean != null) {
                                ToastUtil.showShort(_mActivity, wallpaperBean.message);
                            }
                            pageFailed();
                        }

                    }
                }).failure(new IFailure()
                {
                    @Override
                    public void onFailure() {
                        pageFailed();
                    }
                }).build().post();
    }


}
