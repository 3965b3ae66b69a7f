/*
 * Shows the top-level categories as a horizontal strip, built from the TabClassifyModel passed
 * through newInstance. Clicking an item marks it checked in the adapter and asks the parent
 * fragment to change the content. Under a PicIndexFragment parent, it shows the picture list for
 * that category's id. Under any other parent, it casts the parent to EmojiNewIndexFragment and
 * passes a second-level menu built from the category's children.
 */
package com.landeto.app.fragment.emojiView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.PicIndexFragment;
import com.landeto.app.fragment.emojiView.adapter.EmojiMenuAdapter;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.TabClassifyModel;

import java.util.ArrayList;
import java.util.List;

public class EmojiPicMenuFragment extends RainBowDelagate {

    private RecyclerView recyclerView;
    private EmojiMenuAdapter emojiMenuAdapter;
    private List<ClassifyTypeBean> menuList = new ArrayList<>();

    /**
     * The model goes into the arguments as a Serializable, so the fragment can only be built
     * through this factory.
     */
    public static EmojiPicMenuFragment newInstance(TabClassifyModel avatarsTypeList) {
        Bundle args = new Bundle();
        args.putSerializable("avatarsType", avatarsTypeList);
        EmojiPicMenuFragment fragment = new EmojiPicMenuFragment();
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
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));

        // Needs the arguments set by newInstance. The category list is copied into menuList, which
        // the adapter and showContent both index by position.
        TabClassifyModel avatarsTypeList = (TabClassifyModel) getArguments().getSerializable("avatarsType");
        menuList.addAll(avatarsTypeList.data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Horizontal layout, so the categories scroll sideways in one row.
        emojiMenuAdapter = new EmojiMenuAdapter(_mActivity, menuList);

        recyclerView.setAdapter(emojiMenuAdapter);
        emojiMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                emojiMenuAdapter.setItemChecked(position);
                showContent(position);
            }
        });
    }

    private void showContent(int position) {
        emojiMenuAdapter.setItemChecked(position);
        // Under PicIndexFragment the menu holds the picture types themselves, so their list is shown.
        if (getParentDelegate() instanceof PicIndexFragment) {
            ((PicIndexFragment) getParentDelegate()).switchContentFragment(EmojiPicListFragment.newInstance(menuList.get(position).id));
            return;
        }
        EmojiPicSecondMenuFragment emojiPicSecondMenuFragment = EmojiPicSecondMenuFragment.newInstance(menuList.get(position).childs);
        // Any parent other than PicIndexFragment must be an EmojiNewIndexFragment, or this cast
        // throws a ClassCastException.
        EmojiNewIndexFragment delegate = (EmojiNewIndexFragment)getParentDelegate();
        delegate.switchContentFragment(emojiPicSecondMenuFragment);
    }

}
