/*
 * Shows a paged, vertically scrolling list of FM items fetched over REST, and opens the MP3 player
 * for a tapped item. The arguments from one of two factories choose the query: an excellence flag
 * and a type filter for the public "fm/list", or isMyFm equal to 1 for the token-bearing
 * "user/fm/watch". The field pageNum is shared state. Load-more increments it before fetching,
 * swipe refresh resets it to 1 and clears fmList, and every reply compares the page it asked for
 * with the current pageNum so that outdated replies are ignored. Failed replies decrement it
 * again.
 */
package com.landeto.app.fragment.FM;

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
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.FMListAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.CousersListBean;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.video.MP3PlayerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class FMListFragment extends RainBowDelagate {

    private String mTitle;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout id_swipefresh;
    private List<CousersListBean> fmList = new ArrayList<>();
    private FMListAdapter fmListAdapter;
    /**
     * The 1-based page most recently requested, which reply callbacks check against the page they
     * were issued for.
     */
    private int pageNum = 1;
    /**
     * Sent as a request parameter only when it equals 1.
     */
    private int excellence = 0;
    /**
     * Sent only when it is non-empty; a null value from missing arguments counts as empty.
     */
    private String typeId = "";
    /**
     * Overwritten in onBindView by getInt, which yields 0 when the key is absent, so only an
     * explicit 1 selects the watched list.
     */
    private int isMyFm = -1;

    /**
     * Builds the public-list variant; since isMyFm is not stored, it reads back as 0 and the URL
     * is "fm/list".
     */
    public static FMListFragment newInstance(String title, int excellence, String typeId) {
        Bundle args = new Bundle();
        args.putInt("excellence",excellence);
        args.putString("typeId",typeId);
        args.putString("title",title);
        FMListFragment fragment = new FMListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the watched-list variant; title and typeId are not stored, so mTitle and typeId read
     * back as null and no typeId parameter is sent.
     */
    public static FMListFragment newInstance(int isMyFm) {
        Bundle args = new Bundle();
        args.putInt("isMyFm",isMyFm);
        FMListFragment fragment = new FMListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        id_swipefresh = rootView.findViewById(R.id.id_swipefresh);
        fmListAdapter = new FMListAdapter(fmList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(fmListAdapter);
        // getArguments() is used without a null check; both factories set a Bundle.
        excellence = getArguments().getInt("excellence");
        typeId = getArguments().getString("typeId");
        isMyFm = getArguments().getInt("isMyFm");
        mTitle = getArguments().getString("title");
        setTopbar(rootView,mTitle,true);
        // These three calls only register listeners; none of them fetches data.
        initListener();
        onRefresh();
        onLoadMore();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Requests the first page; later pages come from the load-more and refresh listeners.
        getFMDataList(1);
    }

    private void initListener(){
        fmListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index the adapter's data, which is built from fmList.
                CousersListBean cousersListBean = (CousersListBean) adapter.getData().get(position);
                if (cousersListBean != null){
                    _mActivity.start(MP3PlayerFragment.newInstance(cousersListBean.id));
                }
            }
        });
    }

    /**
     * The final parameter shadows the field, so the callbacks hold the page this request was for
     * and can compare it with the field's current value.
     */
    private void getFMDataList(final int pageNum){
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        params.put("pageNum",pageNum);
        params.put("pageSize", CST_APPINFO.PAGE_SIZE);
        if (excellence == 1){
            params.put("excellence",excellence);
        }
        if (!TextUtils.isEmpty(typeId)){
            params.put("typeId",typeId);
        }
        String url;
        if (isMyFm == 1){
            // Reads the stored login token, defaulting to an empty string, and sends it only for
            // the watched list.
            String token = (String) SPUtils.get(getActivity(), CST_APPINFO.TOKEN,"");
            params.put("token",token);
            url = "user/fm/watch";
        }else {
            url = "fm/list";
        }

        RestClient.builder()
                .setUrl(url)
                .setParams(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // A reply for a page no longer asked for (a refresh came since) is dropped.
                        if (pageNum != FMListFragment.this.pageNum) {
                            return;
                        }
                        CousersListBean cousersListBean = new GSONUtil<CousersListBean>().JsonStrToObject(response, CousersListBean.class);
                        if (id_swipefresh != null) {
                            id_swipefresh.setRefreshing(false);
                        }
                        if (cousersListBean != null && cousersListBean.code == 200) {
                            // Results are appended to fmList, which a refresh clears before
                            // requesting page 1.
                            fmList.addAll(cousersListBean.data);
                            if (pageNum == 1) {
                                fmListAdapter.setNewData(fmList);
                            } else {
                                fmListAdapter.notifyDataSetChanged();
                            }
                            // A page shorter than PAGE_SIZE means the server has no more, so
                            // load-more is ended. For example, with a page size of 10, a reply of
                            // 7 items stops further paging.
                            if (cousersListBean.data.size() < CST_APPINFO.PAGE_SIZE) {
                                fmListAdapter.loadMoreEnd();
                            } else {
                                // Page 1 comes from the initial load or a refresh, not from a
                                // load-more, so there is no load-more state to complete.
                                if (pageNum > 1) {
                                    fmListAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            if (cousersListBean != null) {
                                ToastUtil.showShort(_mActivity,cousersListBean.message);
                            }
                            // On a non-200 code or unparsable body, load-more is marked failed
                            // even for page 1, and the page counter goes back so a retry asks for
                            // the same page.
                            FMListFragment.this.pageNum--;
                            fmListAdapter.loadMoreFail();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String info) {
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
                .get();
    }

    /**
     * A page that got no reply or an HTTP error: unless a refresh came since, the spinner stops,
     * the page counter goes back so a retry asks for the same page, and load-more is marked failed.
     */
    private void pageFailed(int pageNum) {
        if (pageNum != this.pageNum) {
            return;
        }
        // Stops the refresh spinner whether the failed page came from a pull or from load-more.
        id_swipefresh.setRefreshing(false);
        this.pageNum--;
        fmListAdapter.loadMoreFail();
    }


    private void onLoadMore(){
        fmListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter advances before the request; a failed reply rolls it back.
                pageNum++;
                getFMDataList(pageNum);
            }
        }, recyclerView);
    }

    /**
     * A pull clears the rows at once, so the list is empty until page 1 answers; an outdated
     * load-more reply is then dropped by the page check.
     */
    private void onRefresh(){
        id_swipefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                fmList.clear();
                fmListAdapter.notifyDataSetChanged();
                getFMDataList(pageNum);
            }
        });
    }

}
