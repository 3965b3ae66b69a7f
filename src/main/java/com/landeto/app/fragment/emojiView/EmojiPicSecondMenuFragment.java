/*
 * Shows one category's subcategories in a two-column grid, from the list passed through
 * newInstance. Tapping a subcategory starts an EmojiPicListFragment for that subcategory's id.
 * Both EmojiNewIndexFragment and TabEmojiFragment create it.
 */
package com.landeto.app.fragment.emojiView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.emojiView.adapter.EmojiSecondMenuAdapter;
import com.landeto.app.model.ClassifyTypeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmojiPicSecondMenuFragment extends RainBowDelagate {
    private RecyclerView recyclerView;
    private EmojiSecondMenuAdapter emojiSecondMenuAdapter;
    private List<ClassifyTypeBean> menuList = new ArrayList<>();

    public static EmojiPicSecondMenuFragment newInstance(List<ClassifyTypeBean> avatarsTypeList) {
        Bundle args = new Bundle();
        // The cast means the caller's list must be a Serializable implementation, such as
        // ArrayList. Otherwise it throws a ClassCastException here.
        args.putSerializable("avatarsType", (Serializable) avatarsTypeList);
        EmojiPicSecondMenuFragment fragment = new EmojiPicSecondMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        hideTopBar(rootView);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Replaces the initial empty list with the argument list. The adapter and the click
        // handler then share this list, so positions match.
        menuList = (List<ClassifyTypeBean>) getArguments().getSerializable("avatarsType");
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The grid layout manager with two columns is the one set on the view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        emojiSecondMenuAdapter = new EmojiSecondMenuAdapter( menuList);
        recyclerView.setAdapter(emojiSecondMenuAdapter);
        emojiSecondMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Started through the host activity rather than loaded into a container of this
                // fragment.
                _mActivity.start(EmojiPicListFragment.newInstance(menuList.get(position).id));
            }
        });
    }
}
