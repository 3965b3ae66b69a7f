/*
 * Shows one category's articles as a two-column grid with pull-to-refresh, paged load-more,
 * tap-to-open, and like and collect buttons. onBindView reads the arguments and finds the views;
 * onLazyInitView then clears the list, requests page 1, builds the adapter on the shared list and
 * registers the click, refresh and load-more listeners. getPracticeList posts to case and its
 * callbacks append each page into practiceListItemBeans. pageNum is shared state: load-more raises
 * it before a request, refresh resets it to 1, a failed request lowers it again, and every
 * callback compares its own page number with it to drop replies made out of date by a refresh.
 */
package com.landeto.app.fragment.articleView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.PracticeListAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.model.DataStringModel;
import com.landeto.app.model.PracticeListItemBean;
import com.landeto.app.model.PracticeListModel;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 列表
 */
public class ArticleListFragment extends RainBowDelagate {
    private PracticeListAdapter practiceListAdapter;
    /**
     * Sent to the server as typeId.
     */
    private String classifyType;
    /**
     * Shared with the adapter; refresh and onLazyInitView clear it, and each accepted page is
     * appended.
     */
    private List<PracticeListItemBean> practiceListItemBeans = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * The page most recently requested, starting at 1.
     */
    private int pageNum = 1;
    private SwipeRefreshLayout video_refresh;

    /**
     * Either this value or YOUXUAN makes onBindView show the top bar; YOUXUAN also adds
     * excellence=1 to the request.
     */
    public static int JUEJI=1;
    public static int YOUXUAN=2;
    private LinearLayout lt_top;
    private  String title;
    /**
     * Stays 0 for fragments built by the one-argument newInstance, because Bundle.getInt gives 0
     * for an absent key, so those pages show no top bar.
     */
    private int pageType=0;


    /**
     * Only the type is stored, so title reads back as null and pageType as 0.
     */
    public static ArticleListFragment newInstance(String classifyType) {
        Bundle args = new Bundle();
        args.putString("type", classifyType);
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static ArticleListFragment newInstance(String classifyType,int pageType,String title) {
        Bundle args = new Bundle();
        args.putString("type", classifyType);
        args.putString("title", title);
        args.putInt("pageType",pageType);
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_school_practical;
    }

    private void initData() {

        // Requests page 1 only while the list is empty.
        if (practiceListItemBeans != null && practiceListItemBeans.size() == 0) {
            getPracticeList(1);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Clearing first means initData always requests page 1 here.
        practiceListItemBeans.clear();
        initData();
        practiceListAdapter = new PracticeListAdapter(practiceListItemBeans,title);

        practiceListAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(practiceListAdapter);
        // The empty-state layout is shown while the list has no items.
        practiceListAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        practiceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first three items (positions 0 to 2) open with no login; from position 3 on,
                // a non-empty stored token is needed. For example, tapping the fourth item with no
                // token shows the is_login toast and opens nothing.
                if(position>=3){
                    String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
                    if (!TextUtils.isEmpty(token)) {
                        PracticeListItemBean itemBean = practiceListItemBeans.get(position);
                        String curriculumID = itemBean.id;
                        // The article URL is ARTICLE_URL followed by the item id; isMemberCanWatch
                        // gets this URL with the item's showVip value.
                        String url = CST_APPINFO.ARTICLE_URL + curriculumID;
                        int showVip = itemBean.showVip;
                        CommonUtils.isMemberCanWatch(_mActivity, curriculumID,
                                url, "文章详情", 2,
                                showVip);
                    } else {

                        ToastUtil.showShort(_mActivity, R.string.is_login);
                    }
                }else{
                    PracticeListItemBean itemBean = practiceListItemBeans.get(position);
                    String curriculumID = itemBean.id;
                    String url = CST_APPINFO.ARTICLE_URL + curriculumID;
                    int showVip = itemBean.showVip;
                    CommonUtils.isMemberCanWatch(_mActivity, curriculumID,
                            url, "文章详情", 2,
                            showVip);
                }




            }
        });


        practiceListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lt_collect:
                        // Collect runs only once per item: when collectStatus is already 1 the tap
                        // does nothing. Status and count change locally before the request is
                        // posted and stay changed whatever the reply.
                        if(practiceListItemBeans.get(position).collectStatus!=1){
                            practiceListItemBeans.get(position).collectStatus=1;
                            practiceListItemBeans.get(position).collect++;
                            practiceListAdapter.notifyDataSetChanged();
                            collect(practiceListItemBeans.get(position).id);
                        }
                        break;
                    case R.id.lt_like:
                        // Like has no status check, so each tap adds 1 to like and posts again;
                        // two taps raise it by 2.
                        practiceListItemBeans.get(position).likeStatus=1;
                        practiceListItemBeans.get(position).like++;
                        practiceListAdapter.notifyDataSetChanged();
                        addLike(practiceListItemBeans.get(position).id);
                        break;
                }
            }
        });
        // The listeners are registered last because onLoadMore needs practiceListAdapter to exist.
        onRefresh();
        onLoadMore();
    }

    /**
     * With a stored token posts case/like; with none opens LoginFragment, after the caller has
     * already raised the local count. A reply with any code other than 200 shows its message; code
     * 200 is silent.
     */
    private void addLike(String id){
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        if(!TextUtils.isEmpty(token)) {
            RestClient.builder()
                    .setUrl("case/like")
                    .setLoadingView(_mActivity)
                    .setParams("token",token)
                    .setParams("id",id)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {

                            DataStringModel dataStringModel=new GSONUtil<DataStringModel>().JsonStrToObject(response,DataStringModel.class);
                            if(dataStringModel!=null&&dataStringModel.code!=200){
                                ToastUtil.showShort(_mActivity,dataStringModel.message);
                            }
                        }
                    }).build().post();
        }else{
            _mActivity.start(LoginFragment.newInstance());
        }
    }
    /**
     * Same flow as addLike, against case/collect.
     */
    private  void  collect(String id){
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        if(!TextUtils.isEmpty(token)) {
            RestClient.builder()
                    .setUrl("case/collect")
                    .setLoadingView(_mActivity)
                    .setParams("token",token)
                    .setParams("id",id)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            DataStringModel dataStringModel=new GSONUtil<DataStringModel>().JsonStrToObject(response,DataStringModel.class);
                            if(dataStringModel!=null&&dataStringModel.code!=200){
                                ToastUtil.showShort(_mActivity,dataStringModel.message);
                            }
                        }
                    }).build().post();
        }else{
            _mActivity.start(LoginFragment.newInstance());
        }
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // onLazyInitView uses recyclerView and video_refresh found here, so it must run after this
        // method.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        video_refresh = rootView.findViewById(R.id.video_refresh);
        lt_top=rootView.findViewById(R.id.lt_top);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Items are laid out two per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(_mActivity,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The two newInstance methods are the code here that set the arguments read below.
        classifyType = getArguments().getString("type");
        title= getArguments().getString("title");
        pageType= getArguments().getInt("pageType");

        // The top bar is shown only for the JUEJI and YOUXUAN page types; tab pages with type 0
        // keep lt_top as the layout has it.
        if(pageType==JUEJI||pageType==YOUXUAN){
            lt_top.setVisibility(View.VISIBLE);
            setTopbar(rootView,title,true);
        }


    }

    /**
     * The pageNum parameter is captured by the callbacks and compared with the field so that late
     * replies can be recognised.
     */
    private void getPracticeList(int pageNum) {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");

        WeakHashMap map = new WeakHashMap();
        map.put("pageNum", pageNum+"");
        // The same PAGE_SIZE decides at the end of the success path whether more pages exist.
        map.put("pageSize", CST_APPINFO.PAGE_SIZE+"");
        // The token is sent even when it is empty.
        map.put("token", token);
        map.put("typeId",classifyType);
        map.put("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM);
        if(pageType==YOUXUAN){
            map.put("excellence","1");
        }
        RestClient.builder()
                .setUrl("case")
                .setParams(map)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Drops replies made out of date by a refresh: if the user is on page 3
                        // and pulls to refresh, the field becomes 1, so the late reply for page 3
                        // (3 ≠ 1) is ignored.
                        if (pageNum != ArticleListFragment.this.pageNum) {
                            return;
                        }
                        PracticeListModel practiceListModel = new GSONUtil<PracticeListModel>().JsonStrToObject(response, PracticeListModel.class);
                        if (video_refresh != null) {
                            video_refresh.setRefreshing(false);
                        }
                        if (practiceListModel != null && practiceListModel.code == 200) {
                            // On page 1 the list was just cleared by refresh or by onLazyInitView,
                            // so the list then holds only this reply's items.
                            practiceListItemBeans.addAll(practiceListModel.data);
                            // Page 1 is set as new data; later pages only notify the adapter of
                            // the appended items.
                            if (pageNum == 1) {
                                practiceListAdapter.setNewData(practiceListItemBeans);
                            } else {
                                practiceListAdapter.notifyDataSetChanged();
                            }
                            // A page shorter than PAGE_SIZE ends load-more; with a page size of
                            // 10, a reply of 7 items calls loadMoreEnd.
                            if (practiceListModel.data.size() < CST_APPINFO.PAGE_SIZE) {
                                practiceListAdapter.loadMoreEnd();
                            } else {
                                // loadMoreComplete is called only for pages after the first, which
                                // are the ones load-more requested.
                                if (pageNum > 1) {
                                    practiceListAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // The message is shown only when the reply parsed; a null parse result
                            // fails without a toast.
                            if (practiceListModel != null) {
                                ToastUtil.showShort(_mActivity, practiceListModel.message);
                            }
                            // pageNum was already raised by load more and is rolled back, so a
                            // retry asks for the same page.
                            ArticleListFragment.this.pageNum--;
                            // After a failed first page the decrement leaves pageNum at 0, so the
                            // next load-more asks for page 1 again.
                            practiceListAdapter.loadMoreFail();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Error and failure callbacks both pass the request's page number to
                        // pageFailed.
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
     * A page that got no reply or an HTTP error: unless a refresh came since, the spinner stops,
     * the page counter goes back so a retry asks for the same page, and load-more is marked failed.
     */
    private void pageFailed(int pageNum) {
        if (pageNum != this.pageNum) {
            return;
        }
        video_refresh.setRefreshing(false);
        this.pageNum--;
        practiceListAdapter.loadMoreFail();
    }


    private void onLoadMore() {

        // Registered against recyclerView; each request raises pageNum first.
        practiceListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; a failed request lowers it again.
                pageNum = pageNum + 1;
                getPracticeList(pageNum);
            }
        }, recyclerView);

    }

    private void onRefresh() {
        video_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resetting to 1 is also what makes replies to older requests fail the page check
                // and be dropped.
                pageNum = 1;
                // The old rows are cleared and shown gone at once; the page 1 reply then fills the
                // list again.
                practiceListItemBeans.clear();
                practiceListAdapter.notifyDataSetChanged();
                getPracticeList(pageNum);
            }
        });
    }
    public  void  testf(){
        // Only writes a fixed line to the error log.
        Log.e("ssssss--->","testf");
    }

}
