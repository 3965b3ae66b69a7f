/*
 * Shows the second-level entries of one category from a page bean passed in the fragment
 * arguments, and opens a list screen for the entry that is tapped. newInstance stores the bean and
 * a category index in the arguments. onBindView reads them back, copies the categories into
 * menuList and gives that category's childs to the adapter. The tap handler indexes menuList with
 * the stored category index, so menuList must keep that category at the same index between binding
 * and taps.
 */
package com.landeto.app.fragment.talkView.speech;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.talkView.VerbalTrickListFragment;

import java.util.ArrayList;
import java.util.List;

public class SpeechSecondMenuFragment extends RainBowDelagate {
    private RecyclerView recyclerView;
    private SpeechSecondMenuAdapter speechMenuAdapter;
    private List<VerbalTrickPageBean.VerbalTrickCategorys> menuList=new ArrayList<>();
    /**
     * Index into menuList chosen by the caller; nothing checks its range, so a value outside 0 to
     * size-1 throws IndexOutOfBoundsException when the adapter is built.
     */
    private int position;
    public static SpeechSecondMenuFragment newInstance(VerbalTrickPageBean bean,int position ) {
        Bundle args = new Bundle();
        // The bean goes in through putSerializable under "Type", and onBindView reads it back with
        // the same key.
        args.putSerializable("Type",bean);
        args.putInt("position",position);
        SpeechSecondMenuFragment fragment = new SpeechSecondMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_speech_second_menu_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        //获取一级菜单
        VerbalTrickPageBean bean= (VerbalTrickPageBean) getArguments().getSerializable("Type");
        position=getArguments().getInt("position");
        // addAll appends to the field list, so a second bind of the same instance adds the
        // categories again behind the first copy; the stored index still hits the first copy. A
        // null data or categorys throws NullPointerException here.
        menuList.addAll(bean.data.categorys);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(_mActivity, 3);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The linear manager is the one attached, so entries show as a single vertical column.
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the chosen category's childs list itself; for example, position 1 shows
        // the children of the second category.
        speechMenuAdapter=new SpeechSecondMenuAdapter(menuList.get(position).childs);
        recyclerView.setAdapter(speechMenuAdapter);
        speechMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's position parameter shadows the field, so the outer class
                // reference picks the category and the plain name picks the clicked child; the
                // child's name is passed both as the first and the third argument.
                _mActivity.start(VerbalTrickListFragment.newInstance(menuList.get(SpeechSecondMenuFragment.this.position).childs.get(position).name,"",menuList.get(SpeechSecondMenuFragment.this.position).childs.get(position).name));
            }
        });

    }
}
