/*
 * Course catalog tab. newInstance packs the catalog list and a purchase flag into the arguments,
 * and onBindView prepares the vertical list. The first lazy init then reads the arguments and
 * attaches the adapter. Tapping an item plays its video only when the flag is 1.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.CourseCateLogAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.model.CouserCataLogsItem;
import com.landeto.app.video.PLVideoViewNewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouserCateLogFragment extends RainBowDelagate{
    private RecyclerView recyclerView;
    private CourseCateLogAdapter courseCateLogAdapter;
    private  List<CouserCataLogsItem> couserCataLogItems = new ArrayList<>();
    /**
     * Replaced from the arguments on lazy init. getInt gives 0 when the key is absent, so only an
     * explicit 1 unlocks playback.
     */
    private int isBuy = -1;


    public static CouserCateLogFragment newInstance(List<CouserCataLogsItem> list,int isBuy){
        final Bundle bundle=new Bundle();
        // The cast requires the list passed in to be Serializable at runtime, such as an
        // ArrayList; otherwise newInstance throws ClassCastException.
        bundle.putSerializable("CateLog", (Serializable) list);
        bundle.putInt("isBuy",isBuy);
        final CouserCateLogFragment fragment=new CouserCateLogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_school_practical;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // recyclerView and its layout manager are set in onBindView, which must have run before
        // this point for setAdapter to work.
        couserCataLogItems = (List<CouserCataLogsItem>) getArguments().getSerializable("CateLog");
        isBuy = getArguments().getInt("isBuy");


        courseCateLogAdapter=new CourseCateLogAdapter(couserCataLogItems);
        recyclerView.setAdapter(courseCateLogAdapter);
        courseCateLogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the same list the adapter was built from, so it maps
                // straight to the tapped catalog entry.
                if(isBuy == 1){
                    CouserCataLogsItem couserCataLogsItem = couserCataLogItems.get(position);
                    PLVideoViewNewActivity.Launch(_mActivity,couserCataLogsItem.videoLink,false);
                }else{
                    ToastUtil.showShort(_mActivity, R.string.is_member_can_watch_vedio);
                }

            }
        });

    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        recyclerView=rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }
}
