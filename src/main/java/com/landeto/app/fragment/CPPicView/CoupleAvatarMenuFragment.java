/*
 * Shows the available types as a three-column grid and, on tap, asks the parent page to show the
 * content for that type. The types arrive as a serialized TabClassifyModel in the arguments, put
 * there by newInstance and copied into menuList when the view is bound.
 */
package com.landeto.app.fragment.CPPicView;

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

public class CoupleAvatarMenuFragment extends RainBowDelagate {
    private RecyclerView recyclerView;

    private CoupleAvatarMenuAdapter coupleAvatarMenuAdapter;

    /**
     * The adapter is backed by this list, so positions from click callbacks index into it.
     */
    private List<ClassifyTypeBean> menuList = new ArrayList<>();
    public static CoupleAvatarMenuFragment newInstance(TabClassifyModel classifyModel) {
        Bundle args = new Bundle();
        args.putSerializable("avatarsType",classifyModel);
        CoupleAvatarMenuFragment fragment = new CoupleAvatarMenuFragment();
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
        // Requires arguments built by newInstance. If the arguments are missing, or if their data
        // is null, this line or the next one throws a NullPointerException.
        TabClassifyModel avatarsTypes = (TabClassifyModel) getArguments().getSerializable("avatarsType");
        menuList.addAll(avatarsTypes.data);

        // Three columns.
        GridLayoutManager  layoutManager = new GridLayoutManager(_mActivity,3);
        recyclerView.setLayoutManager(layoutManager);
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

    /**
     * Builds a new content fragment for the id of the tapped type and hands it to the parent. The
     * parent delegate must be a CoupleAvatarFragment, because any other parent makes the cast
     * below throw.
     */
    private void showContent(int position) {
        coupleAvatarMenuAdapter.setItemChecked(position);
        CoupleAvatarContentFragment coupleAvatarContentContainerFragment = CoupleAvatarContentFragment.newInstance(menuList.get(position).id);

        ((CoupleAvatarFragment) getParentDelegate()).switchContentFragment(coupleAvatarContentContainerFragment);
    }

}
