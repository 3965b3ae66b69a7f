/*
 * Menu of display-surface categories shown as a 4-column grid. The TabClassifyModel passed to
 * newInstance travels as a Serializable argument, and its data is copied into menuList when the
 * view binds. Tapping an item marks it checked and asks the parent WxCirclePicFragment to replace
 * the picture list with one for that category's id.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landeto.app.R;
import com.landeto.app.adapter.CoupleAvatarMenuAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.TabClassifyModel;

import java.util.ArrayList;
import java.util.List;

public class WxCirclePicMenuFragment extends RainBowDelagate {
    private RecyclerView recyclerView;
    private List<ClassifyTypeBean> menuList = new ArrayList<>();
    private CoupleAvatarMenuAdapter coupleAvatarMenuAdapter;

    public static WxCirclePicMenuFragment newInstance(TabClassifyModel tabClassifyModel) {
        Bundle args = new Bundle();
        args.putSerializable("avatarsType", tabClassifyModel);
        WxCirclePicMenuFragment fragment = new WxCirclePicMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_avatars_menu_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Expects the model stored by newInstance. menuList receives its categories in order, so
        // row positions match indexes in data.
        TabClassifyModel tabClassifyModel = (TabClassifyModel) getArguments().getSerializable("avatarsType");
        menuList.addAll(tabClassifyModel.data);

        // Four categories per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        coupleAvatarMenuAdapter = new CoupleAvatarMenuAdapter(menuList);
        recyclerView.setAdapter(coupleAvatarMenuAdapter);
        coupleAvatarMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                coupleAvatarMenuAdapter.setItemChecked(position);
                showContent(position);
            }
        });
    }

    private void showContent(int position) {
        coupleAvatarMenuAdapter.setItemChecked(position);
        ClassifyTypeBean classifyTypeBean = menuList.get(position);
        // Builds a fresh list fragment for the tapped category and hands it to the parent, which
        // has to be a WxCirclePicFragment for the cast to succeed.
        WxCirclePicListFragment fragmentContent = WxCirclePicListFragment.newInstance(classifyTypeBean.id);
        ((WxCirclePicFragment) getParentDelegate()).switchContentFragment(fragmentContent);
    }
}
