/*
 * Shows a two-column, paged grid of items from the "cheats" endpoint, with pull-to-refresh and
 * scroll-to-load-more. The field mPageNum is the page cursor shared by the refresh and load-more
 * listeners and by getValuableData's callbacks. Load-more advances it before requesting, refresh
 * resets it to 1, and a failed load-more request rolls it back. Every returned page is appended to
 * loveValuableBeans, the list the adapter was built with. Tapping an item opens a dialog showing
 * that item's wechat value; tapping the dialog's layout copies the value and closes the dialog.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.LoveValuableAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.LoveValuableModel;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.widget.ModelDialog;

import java.util.ArrayList;
import java.util.List;

public class LoveBaodianFragment extends RainBowDelagate {

    private RecyclerView mRecyclerView;
    //刷新
    private SwipeRefreshLayout id_swipefresh;
    /**
     * Backing list shared with the adapter: it is passed to the constructor and to setNewData,
     * each page is appended to it, and refresh clears it.
     */
    private List<LoveValuableModel.LoveValuableItem> loveValuableBeans = new ArrayList<>();

    private LoveValuableAdapter loveValuableAdapter;
    /**
     * Next page to request; it starts at 1 to match the first request made in onBindView.
     */
    private int mPageNum = 1;


    //--------初始化-----------

    public static LoveBaodianFragment newInstance() {

        // The bundle is empty and nothing in this fragment reads it back.
        Bundle args = new Bundle();

        LoveBaodianFragment fragment = new LoveBaodianFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_love_baodian;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        //初始化
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        id_swipefresh = rootView.findViewById(R.id.id_swipefresh);
        setTopbar(rootView, "脱单秘籍",true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Lays the items out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        loveValuableAdapter = new LoveValuableAdapter(loveValuableBeans);
        mRecyclerView.setAdapter(loveValuableAdapter);
        // Shows layout_empty_view inside this RecyclerView while the list has no items.
        loveValuableAdapter.setEmptyView(R.layout.layout_empty_view, mRecyclerView);

        // The listeners wired next all use loveValuableAdapter, so they must come after it is
        // created above.
        getValuableData(1);
        onRefresh();
        onLoadMore();

        loveValuableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped row by adapter position in the same list the adapter was
                // given.
                String wechat = loveValuableBeans.get(position).wechat;
                dialogShow(wechat);

            }
        });




    }

    /**
     * 获取脱单秘籍列表
     */
    private void getValuableData(int pageNum) {

        // Requests one page by POST with pageNum and the shared PAGE_SIZE. Every callback stops
        // the refresh spinner, and every non-success path rolls back a load-more page.
        RestClient.builder()
                .setUrl("cheats")
                .setParams("pageNum", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Parsing can yield null, which the check below handles the same way as a
                        // non-200 reply.
                        LoveValuableModel loveValuableModel = new GSONUtil<LoveValuableModel>().JsonStrToObject(response, LoveValuableModel.class);
                        // Stopped before the code check so that good and bad replies both end a
                        // pull-to-refresh.
                        if (id_swipefresh != null) {
                            id_swipefresh.setRefreshing(false);
                        }
                        if (loveValuableModel != null && loveValuableModel.code == 200) {
                            // Appends rather than replaces; refresh clears the list first, so page
                            // 1 lands in an empty list.
                            loveValuableBeans.addAll(loveValuableModel.data);
                            // Page 1 hands the list to setNewData, while later pages only notify
                            // because their rows were just appended to that same list.
                            if (pageNum == 1) {
                                loveValuableAdapter.setNewData(loveValuableBeans);
                            } else {
                                loveValuableAdapter.notifyDataSetChanged();
                            }

                            // A page shorter than PAGE_SIZE means there is no more data, so
                            // load-more is ended. For example, with a PAGE_SIZE of 10, a reply of
                            // 7 items ends it, while a reply of 10 keeps it open.
                            if (loveValuableModel.data.size() < CST_APPINFO.PAGE_SIZE) {
                                loveValuableAdapter.loadMoreEnd();
                            } else {
                                // A full first page calls no loadMoreComplete, because no
                                // load-more was in progress.
                                if (pageNum > 1) {
                                    loveValuableAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // Only a parsed reply has a message to show; a parse failure shows
                            // nothing and only updates the load-more state.
                            if (loveValuableModel != null) {
                                ToastUtil.showShort(_mActivity, loveValuableModel.message);
                            }
                            // A parse failure or non-200 code marks load-more failed so it can be
                            // retried; a failed load-more gives its page back to mPageNum.
                            if (pageNum > 1) {
                                mPageNum--;
                            }
                            loveValuableAdapter.loadMoreFail();
                        }
                    }
                })

                .error(new IError() {
                    @Override
                    public void onError(int code, String message) {
                        // An HTTP error shows a toast and, like a failed reply, stops the spinner
                        // and marks load-more failed.
                        ToastUtil.showShort(_mActivity, message);
                        // Passes this request's page rather than mPageNum, so pageFailed decides
                        // the rollback from the page that was actually asked for.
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
        // Page 1 is never rolled back, so a failed first load or refresh leaves mPageNum at 1. For
        // example, load-more turns 2 into 3, a failure makes it 2 again, and the next load-more
        // asks for 3 once more.
        if (pageNum > 1) {
            mPageNum--;
        }
        loveValuableAdapter.loadMoreFail();
    }


/**
 * Builds and shows a dialog for the tapped item's wechat value; a tap on the lt_baodian layout
 * copies the value and then dismisses the dialog.
 */
private void dialogShow(String wechat){

    ModelDialog dialog = new ModelDialog(_mActivity, R.layout.dialog_love_valuable, R.style.normal_theme_dialog);
    TextView tvWechatNum = dialog.findViewById(R.id.tv_wechat_num);
    TextView message = dialog.findViewById(R.id.tv_message);
    RelativeLayout relativeLayout = dialog.findViewById(R.id.lt_baodian);
    Button bt_copy = dialog.findViewById(R.id.bt_copy);

    // Math.random() lies in [0,1), so this is 0 to 8. For example, 0.5 gives 4.5, which truncates
    // to 4.
    int baodian = (int) (9*Math.random());

    // Displays baodian+1, a count from 1 to 9, inside font markup that Html.fromHtml turns into
    // coloured text; the 4 from the example above shows as 5.
    message.setText(Html.fromHtml(new StringBuffer().append("还剩<font color='#F06352'><large>").append(baodian+1).append("</large></font>份，送完即止").toString()));

    // The newline puts the label and the wechat value on separate lines.
    tvWechatNum.setText("领取微信\n"+wechat);
    relativeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 复制微信号
            CommonUtils.copy(wechat);
            // Copies first, then closes the dialog.
            dialog.dismiss();
        }
    });


    dialog.show();

}






    // 上拉加载更多
    private void onLoadMore() {

        // Passing mRecyclerView ties load-more to this list's scrolling.
        loveValuableAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request; a failed request rolls it back.
                mPageNum++;
                getValuableData(mPageNum);
            }
        }, mRecyclerView);


    }

    // 下拉刷新
    private void onRefresh() {
        id_swipefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging: it resets the cursor, clears the rows and redraws
                // before requesting page 1, so the reply's addAll does not stack on top of the old
                // rows.
                mPageNum = 1;
                loveValuableBeans.clear();
                loveValuableAdapter.notifyDataSetChanged();
                getValuableData(mPageNum);
            }
        });
    }

}
