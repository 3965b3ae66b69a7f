/*
 * Shows the first-level categories of the page bean passed in its arguments as a horizontal list.
 * A tap marks the item as checked, builds a SpeechSecondMenuFragment for that index, and hands it
 * to the parent, which swaps the content panel. The parent must be a SpeechArtHomeFragment,
 * because the parent delegate is cast to that type.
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

import java.util.ArrayList;
import java.util.List;

/*
 * 一级目录聊天话术左侧列表
 */
public class SpeechMenuFragment extends RainBowDelagate {
    private RecyclerView recyclerView;
    private SpeechMenuAdapter speechMenuAdapter;
    private List<VerbalTrickPageBean.VerbalTrickCategorys> menuList = new ArrayList<>();
    private VerbalTrickPageBean tabClassifyBean;

    public static SpeechMenuFragment newInstance(VerbalTrickPageBean tabClassifyBean){
        Bundle args = new Bundle();
        // The bean travels as a Serializable under "Type", so VerbalTrickPageBean must be
        // serializable.
        args.putSerializable("Type", tabClassifyBean);
        SpeechMenuFragment fragment = new SpeechMenuFragment();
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
        // Reads the bean back. Missing arguments, or a bean without data.categorys, would throw
        // here.
        tabClassifyBean = (VerbalTrickPageBean) getArguments().getSerializable("Type");
        // Copies the categories into menuList so the adapter works on its own list rather than the
        // bean's.
        menuList.addAll(tabClassifyBean.data.categorys);
        new GridLayoutManager(_mActivity, 3);
        LinearLayoutManager layoutManager=new LinearLayoutManager(_mActivity);
        // The horizontal layout puts the categories side by side in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        speechMenuAdapter = new SpeechMenuAdapter(menuList);
        recyclerView.setAdapter(speechMenuAdapter);

        speechMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                speechMenuAdapter.setItemChecked(position);
                showContent(position);
            }
        });

    }

    /*
     * 展示二级目录内容
     */
    private void showContent(int tabPosition) {
        speechMenuAdapter.setItemChecked(tabPosition);
        // tabPosition indexes data.categorys, and the new fragment shows that category's children.
        SpeechSecondMenuFragment speechSecondMenuFragment = SpeechSecondMenuFragment.newInstance(tabClassifyBean, tabPosition);
        ((SpeechArtHomeFragment) getParentDelegate()).switchContentFragment(speechSecondMenuFragment);
    }

}
