/*
 * Lists the exhibition categories as a vertical menu. On a tap it marks that entry checked and
 * asks the parent to show the content for its category. The whole category reply is passed in
 * through the arguments and copied into menuList, whose positions match the adapter rows.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class ShowGroupMenuFragment extends RainBowDelagate {
    private RecyclerView recyclerView;
    private CoupleAvatarMenuAdapter coupleAvatarMenuAdapter;
    private List<ClassifyTypeBean> menuList = new ArrayList<>();

    public static ShowGroupMenuFragment newInstance(TabClassifyModel tabClassifyModel) {
        Bundle args = new Bundle();
        args.putSerializable("avatarsType", tabClassifyModel);
        ShowGroupMenuFragment fragment = new ShowGroupMenuFragment();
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
        // The arguments must carry the model under this key, as newInstance sets it. The parent
        // only creates this fragment when data is non-empty.
        TabClassifyModel tabClassifyModel = (TabClassifyModel) this.getArguments().getSerializable("avatarsType");
        menuList.addAll(tabClassifyModel.data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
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

    private void showContent(int position) {
        coupleAvatarMenuAdapter.setItemChecked(position);
        // The parent must be ShowGroupIndexFragment, or the cast below fails. The new content
        // fragment, built with the tapped category's id, replaces the current one there. Position
        // 0 gives the same category the parent loaded first.
        ShowGroupContentFragment contentFragment = ShowGroupContentFragment.newInstance(menuList.get(position).id);
        ((ShowGroupIndexFragment)getParentDelegate()).switchContentFragment(contentFragment);
    }
}
