/*
 * Shows the circle types of a model taken from the arguments as a horizontal menu. onBindView
 * copies the model's data into menuList, which backs the adapter. A tap passes its position to
 * showContent, which marks that item checked and asks the parent to swap its content area for a
 * CirclePinkListFragment of the tapped type.
 */
package com.landeto.app.fragment.circleView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.circleView.adapter.EmojiCircleTypeAdapter;
import com.landeto.app.fragment.circleView.model.EmojiCircleTypeModel;

import java.util.ArrayList;
import java.util.List;

public class CirclePinkMenuFragment extends RainBowDelagate {
    private RecyclerView recyclerView;
    private EmojiCircleTypeAdapter emojiCircleTypeAdapter;
    /**
     * Holds the types in menu order, so an adapter position is also the index used here to read
     * the tapped type's id and title.
     */
    private List<EmojiCircleTypeModel.CircleType> menuList = new ArrayList<>();

    public static CirclePinkMenuFragment newInstance(EmojiCircleTypeModel data) {
        Bundle args = new Bundle();
        args.putSerializable("avatarsType", data);
        CirclePinkMenuFragment fragment = new CirclePinkMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_circle_menu_list;
    }


    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, @NonNull View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // The model comes from the arguments and is not null-checked; the parent passes only a
        // parsed model with types.
        EmojiCircleTypeModel circleTypeModel = (EmojiCircleTypeModel) getArguments().getSerializable("avatarsType");
        menuList.addAll(circleTypeModel.data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on menuList itself, so its rows are exactly the types copied from
        // the model.
        emojiCircleTypeAdapter = new EmojiCircleTypeAdapter(menuList);
        emojiCircleTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showContent(position);
            }
        });
        recyclerView.setAdapter(emojiCircleTypeAdapter);

    }

    private void showContent(int position) {
        // The tapped item is marked checked before the content is switched, so the menu shows the
        // choice even if the parent has no list child to replace.
        emojiCircleTypeAdapter.setItemChecked(position);
        // The parent is an EmojiCircleFragment or a CirclePinkShowFragment.
        CirclePinkListFragment circlePinkListFragment = CirclePinkListFragment.newInstance(menuList.get(position).id, menuList.get(position).value);
        // Any parent that is not a CirclePinkShowFragment is cast to EmojiCircleFragment, so a
        // parent of any other type would throw ClassCastException on that cast.
        if (getParentDelegate() instanceof CirclePinkShowFragment) {
            ((CirclePinkShowFragment) getParentDelegate()).switchContentFragment(circlePinkListFragment);
            return;
        }
        ((EmojiCircleFragment) getParentDelegate()).switchContentFragment(circlePinkListFragment);
    }
}
