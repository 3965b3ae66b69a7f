/*
 * Builds a home screen holding two FM blocks, first free and then VIP, in one RecyclerView whose
 * rows are ListViewItemBean entries of different view types. getData fetches page 1 of five items
 * with showVip 0. Only when that succeeds does it append the free row and start getVipData, which
 * makes the same request with showVip 1 and appends the VIP row, so the free row always comes
 * first. Pull-to-refresh is disabled, so the rows are built once per view. The adapter's banner,
 * item and search callbacks are implemented with empty bodies.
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

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.HomeVerbalTrickAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.talkView.VerbalTrickListFragment;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.CousersListBean;
import com.landeto.app.model.ListViewItemBean;
import com.landeto.app.model.VerbalTrickPageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's item listener in onBindView.
 */
public class HomeFMFragment extends RainBowDelagate implements HomeVerbalTrickAdapter.VerbalTrickItemListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout verbal_refresh;
    private HomeVerbalTrickAdapter verbalTrickAdapter;
    /**
     * Row list shared with the adapter; rows are appended in request-completion order and each
     * change is followed by notifyDataSetChanged.
     */
    private List<ListViewItemBean> listViewItemBeans = new ArrayList<>();
    private CousersListBean cousersListBeanFree;
    private CousersListBean cousersListBeanVip;
    /**
     * Reassigned by each successful reply, so after both requests finish it holds the VIP reply's
     * parsed page.
     */
    private VerbalTrickPageModel verbalTrickPageBean;

    public static HomeFMFragment newInstance(){
        Bundle args = new Bundle();
        HomeFMFragment fragment = new HomeFMFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_home_verbal_trick;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView,"圈子",false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        verbal_refresh = rootView.findViewById(R.id.verbal_refresh);
        // Disables the pull gesture; the layout's refresh view never starts a reload here.
        verbal_refresh.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        verbalTrickAdapter = new HomeVerbalTrickAdapter(_mActivity,listViewItemBeans);
        verbalTrickAdapter.setVerbalTrickItemListener(this);
        recyclerView.setAdapter(verbalTrickAdapter);
        getData();
    }

    private void getData(){
        // Both requests use POST with fixed parameters; no paging state is kept on this screen.
        RestClient.builder()
                .setUrl("fm/list")
                .setParams("pageNum",1)
                .setParams("pageSize",5)
                .setParams("showVip",0)
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        verbalTrickPageBean = new GSONUtil<VerbalTrickPageModel>().JsonStrToObject(response,VerbalTrickPageModel.class);
                        CousersListBean cousersListBean = new GSONUtil<CousersListBean>().JsonStrToObject(response, CousersListBean.class);
                        // On a non-200 code or an unparsable body nothing is added and the VIP
                        // request is never made, so the screen stays empty without a message.
                        if (cousersListBean != null && cousersListBean.code == 200) {

                            addFM(false, cousersListBean);
                            // Starting the VIP request only here makes the VIP row follow the free
                            // row; firing both at once could reverse them.
                            getVipData();
                            verbalTrickAdapter.notifyDataSetChanged();

                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String info) {
                        // Only this error callback reports to the user; a failure callback is not
                        // registered.
                        ToastUtil.showShort(_mActivity,info);
                    }
                })
                .build()
                .post();
    }

    private void getVipData(){
        RestClient.builder()
                .setUrl("fm/list")
                .setParams("pageNum",1)
                .setParams("pageSize",5)
                .setParams("showVip",1)
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        verbalTrickPageBean = new GSONUtil<VerbalTrickPageModel>().JsonStrToObject(response,VerbalTrickPageModel.class);
                        CousersListBean cousersListBean = new GSONUtil<CousersListBean>().JsonStrToObject(response, CousersListBean.class);
                        // A failing VIP reply leaves the free block on screen alone.
                        if (cousersListBean != null && cousersListBean.code == 200) {

                            addFM(true,cousersListBean);
                            verbalTrickAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String info) {
                        ToastUtil.showShort(_mActivity,info);
                    }
                })
                .build()
                .post();
    }

    /**
     * Each call appends one FM_TYPE row holding a whole page of FMs; isVip tells the adapter
     * which block it is. Repeating getData would add duplicate rows, since the list is
     * never cleared.
     */
    private void addFM(boolean isVip,CousersListBean cousersListBean){
        ListViewItemBean listViewItemBean = new ListViewItemBean();
        listViewItemBean.ViewType = ListViewItemBean.FM_TYPE;
        listViewItemBean.cousersListBeans = cousersListBean.data;
        listViewItemBean.isVip = isVip;
        listViewItemBeans.add(listViewItemBean);
    }

    /**
     * Reads verbalTrickPageBean.data.banners, so it needs a parsed page model with non-null data,
     * which exists only after a successful reply.
     */
    private void addBannerLayout(){
        ListViewItemBean verBannerBean = new ListViewItemBean();
        verBannerBean.ViewType = ListViewItemBean.BANNER;
        verBannerBean.bannerList = verbalTrickPageBean.data.banners;
        listViewItemBeans.add(verBannerBean);
    }

    /**
     * An options row carries no data; the adapter draws it from its view type alone.
     */
    private void addOptionLayout(){
        ListViewItemBean optionBean = new ListViewItemBean();
        optionBean.ViewType = ListViewItemBean.OPTIONS_ITEM;
        listViewItemBeans.add(optionBean);
    }

    /**
     * A non-empty keyword opens the list screen with that keyword, a null second argument and an
     * empty third one; an empty or null keyword shows a prompt toast instead.
     */
    private void SkipVerbalTrickListFragment(String keyword){
        if (!TextUtils.isEmpty(keyword)){
            _mActivity.start(VerbalTrickListFragment.newInstance(keyword,null,""));
        }else {
            ToastUtil.showShort(_mActivity,"请输入妹子说的话搜索聊天话术");
        }
    }

    /**
     * Taps on banners, FM items and the search action have no effect on this screen.
     */
    @Override
    public void onBannerChildClick(int position, BannerPinkBean data) {

    }

    @Override
    public void onItemChildClick(View view, int position , String fmId, String title) {

    }

    @Override
    public void onSearch(String keyword) {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Passes results straight to the base class with no handling of its own.
        super.onFragmentResult(requestCode, resultCode, data);
    }
}
