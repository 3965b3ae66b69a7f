/*
 * Shows the exhibition items of one category in a two-column grid with paged loading. The category
 * id arrives in the arguments and is read in onCreate. getShowGroup requests the current page for
 * that id and appends the results to exhibitionBeanList, the same list the adapter displays.
 * Scrolling to the end raises pageNum and fetches again, and each failure path lowers it back
 * through pageFailed. Tapping an item's child view opens a picture preview for that item.
 */
package com.landeto.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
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
import com.landeto.app.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 展示面
 */

public class ShowGroupContentFragment extends RainBowDelagate {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_MENU = "arg_menu";
    private ExhibitionAdapter exhibitionAdapter;
    private String mMenu;
    private RecyclerView recycler_view;

    private List<ExhibitionBean> exhibitionBeanList = new ArrayList<>();
    /**
     * One-based page counter. The request sends whatever value it holds at the moment getShowGroup
     * is called.
     */
    private int pageNum = 1;

    public static ShowGroupContentFragment newInstance(String menu) {
        Bundle args = new Bundle();
        args.putString(ARG_MENU, menu);
        ShowGroupContentFragment fragment = new ShowGroupContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            mMenu = args.getString(ARG_MENU);
        }
    }

    /**
     * 返回 DefaultNoAnimator
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_content;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        initView(rootView);
        // The first page is requested after initView, because the adapter and its load-more
        // listener must exist before the reply arrives.
        getShowGroup();
        exhibitionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), PicPreviewActivity.class);
                // If PicPreviewActivity is already in the task, the activities above it are
                // finished and it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The position indexes exhibitionBeanList directly. This matches the adapter's
                // rows because the adapter was built on this same list.
                intent.putExtra("picPath", exhibitionBeanList.get(position).imgUrl);
                intent.putExtra("content", exhibitionBeanList.get(position).content);
                startActivity(intent);
            }
        });
    }


    private void initView(View rootView) {
        recycler_view = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 2);  //列数
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        DensityUtil.getScreenWidth(_mActivity);
        exhibitionAdapter = new ExhibitionAdapter(getContext(), exhibitionBeanList);
        recycler_view.setAdapter(exhibitionAdapter);
        onLoadMore();
    }

    private void onLoadMore() {
        exhibitionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before the request so the call asks for the next page. For
                // example, after page 1 is shown, this requests page 2.
                pageNum++;
                getShowGroup();
            }
        }, recycler_view);
    }

    public void getShowGroup() {
        RestClient.builder()
                .setUrl("display/surface/list")
                .setParams("typeId", mMenu)
                .setParams("page", pageNum)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("response", response);
                        ExhibitionBean showGroupBean = new GSONUtil<ExhibitionBean>().JsonStrToObject(response, ExhibitionBean.class);
                        if (showGroupBean != null && showGroupBean.code == 200) {
                            exhibitionBeanList.addAll(showGroupBean.data);
                            // Page 1 hands the list to setNewData. Later pages only refresh, since
                            // the new items were already appended to the shared list in place.
                            if (pageNum == 1) {
                                exhibitionAdapter.setNewData(exhibitionBeanList);    //第一页数据
                            } else {
                                exhibitionAdapter.notifyDataSetChanged();           //其他页数据
                            }
                            // A page shorter than PAGE_SIZE is taken as the last one and stops
                            // load-more. A full page after the first calls loadMoreComplete, so
                            // the next scroll can request pageNum + 1. A full first page needs
                            // neither call because no load-more was in progress.
                            if (showGroupBean.data.size() < CST_APPINFO.PAGE_SIZE) {
                                exhibitionAdapter.loadMoreEnd();                    //不足一页数据
                            } else {
                                if (pageNum > 1) {
                                    exhibitionAdapter.loadMoreComplete();           //完成
                                }
                            }

                        } else {
                            if (showGroupBean != null) {
                                ToastUtil.showShort(_mActivity, showGroupBean.message);
                            }
                            // A failed load-more gives its page back, so the retry asks for the
                            // same page.
                            pageFailed();
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showShort(_mActivity, msg);
                pageFailed();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                pageFailed();
            }
        })
                .build()
                .get();
    }

    /**
     * A page that failed gives a load-more page back, so the retry asks for the same page, and
     * marks load-more failed.
     */
    private void pageFailed() {
        // Page 1 stays at 1, so a failed first load is retried as page 1 rather than page 0. For
        // example, a failure on page 3 leaves pageNum at 2, and the next load-more raises it back
        // to 3.
        if (pageNum > 1) {
            pageNum--;
        }
        exhibitionAdapter.loadMoreFail();
    }
}
