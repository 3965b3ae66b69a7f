/*
 * Shows a paged, pull-to-refresh list of questions filtered by a type id and a time id taken from
 * the arguments. `onBindView` only finds the views and sets the layout manager. `onLazyInitView`
 * then reads the ids, asks for page 1, builds the adapter and attaches the click, refresh and
 * load-more listeners, so it depends on `onBindView` having run. Paging uses the same scheme as
 * the other lists: a `pageNum` field, stale-reply checks, and a rollback on failure. Tapping a
 * row's like image posts a like and, on success, updates that row locally.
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
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.QuestionClassifyListAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.DataStringModel;
import com.landeto.app.model.MyQuestionBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionClassifyListFragment extends RainBowDelagate {

    private RecyclerView recyclerView;
    private QuestionClassifyListAdapter questionClassifyListAdapter;

    private List<MyQuestionBean> questionBeans = new ArrayList<>();

    private int pageNum = 1;
    private SwipeRefreshLayout video_refresh;
    /**
     * Both ids start empty and are replaced from the arguments in `onLazyInitView`; both are sent
     * with every list request.
     */
    private String timeId = "";
    private String questionTypeId = "";

    /**
     * The time id comes first and the type id second, which is the reverse of the order they are
     * stored in the `Bundle`.
     */
    public static QuestionClassifyListFragment newInstance(String timeId, String typeId) {
        Bundle args = new Bundle();
        args.putString("questionTypeId", typeId);
        args.putString("timeId", timeId);
        QuestionClassifyListFragment fragment = new QuestionClassifyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_school_practical;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        Bundle bundle = getArguments();
        timeId = bundle.getString("timeId");
        questionTypeId = bundle.getString("questionTypeId");

        // Page 1 is requested before the adapter exists. The success path uses the adapter, so it
        // relies on the reply arriving after the assignment just below.
        getQuestionList(1);

        questionClassifyListAdapter = new QuestionClassifyListAdapter(questionBeans);
        recyclerView.setAdapter(questionClassifyListAdapter);
        questionClassifyListAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        questionClassifyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyQuestionBean questionBean = questionClassifyListAdapter.getData().get(position);
                String id = questionBean.id;
                String url = CST_APPINFO.QUESTION_DETAIL_URL + id;
                CommonUtils.isMemberCanWatch(_mActivity, id, url, "问题详情", 3, questionBean.membersCanWatch);
            }
        });
        questionClassifyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only taps on the like image are handled; other child views in a row do nothing
                // here.
                if (id == R.id.img_goods) {
                    String questionId = questionClassifyListAdapter.getData().get(position).id;
                    addLike(questionId, position);
                }
            }
        });
        onRefresh();
        onLoadMore();
    }

    /**
     * Without a stored token no request is made and a login prompt is shown. The request has no
     * error or failure callback, so those outcomes change nothing and show nothing.
     */
    private void addLike(String questionId, final int selected) {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            RestClient.builder()
                    .setUrl("youaskianswer/like")
                    .setLoadingView(_mActivity)
                    .setParams("token", token)
                    .setParams("id", questionId)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            DataStringModel dataString = (DataStringModel) new GSONUtil().JsonStrToObject(response, DataStringModel.class);
                            if (dataString == null || dataString.code != 200) {
                                if (dataString != null) {
                                    ToastUtil.showShort(_mActivity, dataString.message);
                                }
                                return;
                            }
                            // `questionBeans` is the adapter's data, so editing it and redrawing
                            // one row is enough. Example: a like count of 4 becomes 5 and the
                            // status becomes 1.
                            questionBeans.get(selected).likeStatus = 1;
                            questionBeans.get(selected).likeCount += 1;
                            questionClassifyListAdapter.notifyItemChanged(selected);
                        }
                    })
                    .build()
                    .post();
        } else {
            ToastUtil.showShort(_mActivity, "未登录，请前往登录");
        }
    }

    /**
     * Sends `page` (not `pageNum` as on the case list) together with the page size, the type id
     * and the time id. A loading view covers each request.
     */
    private void getQuestionList(final int pageNum) {
        RestClient.builder()
                .setUrl("youaskianswer/list")
                .setParams("page", pageNum)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setParams("type", questionTypeId)
                .setParams("time", timeId)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // A reply for a page other than the latest request, for example one still
                        // pending when a refresh reset the counter to 1, is dropped.
                        if (pageNum != QuestionClassifyListFragment.this.pageNum)
                            return;
                        if (video_refresh != null)
                            video_refresh.setRefreshing(false);
                        // The same `MyQuestionBean` type that describes one row also parses the
                        // whole reply, including its code, message and data list.
                        MyQuestionBean myQuestionBean = (MyQuestionBean) new GSONUtil().JsonStrToObject(response, MyQuestionBean.class);
                        if (myQuestionBean == null || myQuestionBean.code != 200) {
                            if (myQuestionBean != null) {
                                ToastUtil.showShort(_mActivity, myQuestionBean.message);
                            }
                            // A reply that fails to parse or has a code other than 200 marks
                            // load-more failed, rolls the page counter back and leaves the list as
                            // it was.
                            QuestionClassifyListFragment.this.pageNum--;
                            questionClassifyListAdapter.loadMoreFail();
                            return;
                        }
                        // Rows are appended to the shared list. Page 1 hands the list to the
                        // adapter again, and later pages only notify it.
                        questionBeans.addAll(myQuestionBean.data);
                        if (pageNum == 1) {
                            questionClassifyListAdapter.setNewData(questionBeans);
                        } else {
                            questionClassifyListAdapter.notifyDataSetChanged();
                        }

                        // A page with fewer items than `PAGE_SIZE` is the last one, so load-more
                        // is ended. A full page 1 leaves the load-more state alone.
                        if (myQuestionBean.data.size() < CST_APPINFO.PAGE_SIZE) {
                            questionClassifyListAdapter.loadMoreEnd();
                        } else {
                            if (pageNum > 1) {
                                questionClassifyListAdapter.loadMoreComplete();
                            }
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A stale failure is ignored. Otherwise the counter drops back so the next
                        // load-more asks for the same page; if page 1 fails, the counter goes to
                        // 0.
                        if (pageNum != QuestionClassifyListFragment.this.pageNum)
                            return;
                        video_refresh.setRefreshing(false);
                        QuestionClassifyListFragment.this.pageNum--;
                        questionClassifyListAdapter.loadMoreFail();
                    }
                })
                .build()
                .post();
    }

    /**
     * The adapter is not set here; `onLazyInitView` creates it later on this `recyclerView`.
     */
    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, @NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        video_refresh = rootView.findViewById(R.id.video_refresh);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Must run after the adapter is created, which is why `onLazyInitView` calls it last.
     */
    private void onLoadMore() {
        questionClassifyListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves up before the request is sent; a failed reply moves it back.
                pageNum = pageNum + 1;
                getQuestionList(pageNum);
            }
        }, recyclerView);
    }

    /**
     * The counter is reset first so pending replies for later pages become stale. Clearing and
     * notifying empties the view before page 1 is fetched again.
     */
    private void onRefresh() {
        video_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                questionBeans.clear();
                questionClassifyListAdapter.notifyDataSetChanged();
                getQuestionList(pageNum);
            }
        });
    }
}
