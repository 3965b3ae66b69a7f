/*
 * Shows a vertical list of article categories fetched from the server and opens a category's
 * article list when a row is tapped. onBindView wires the views and adapter first and only then
 * calls getClassifies, whose success callback appends into the same list the adapter was built on
 * and refreshes it. A tap opens ArticleListFragment with the category's id, the JUEJI page type
 * and the category's value as its title. The back row pops this fragment.
 */
package com.landeto.app.fragment.articleView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.articleView.adapter.ArticleClassifyListAdapter;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.TabClassifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类分标
 */
public class ArticleClassifyFragment extends RainBowDelagate {
    private ArticleClassifyListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Owned by this fragment and handed to the adapter, so filling it and calling
     * notifyDataSetChanged is what shows new rows.
     */
    private List<ClassifyTypeBean> list=new ArrayList<>();
    private LinearLayout lt_back;



    public static ArticleClassifyFragment newInstance()
    {
        // The Bundle stays empty; nothing in this fragment reads arguments.
        Bundle args = new Bundle();

        ArticleClassifyFragment fragment = new ArticleClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_article_index;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // initView must come first: the success callback in getClassifies uses the adapter it
        // creates.
        initView(rootView);
        getClassifies();
    }

    private   void  initView(View view){
        lt_back=view.findViewById(R.id.lt_back);

        lt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleClassifyFragment.this.pop();
            }
        });


        recyclerView=view.findViewById(R.id.recycler_view);

        // The adapter is given the field list itself, which getClassifies fills later.
        adapter=new ArticleClassifyListAdapter(list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(_mActivity);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 // JUEJI as page type makes ArticleListFragment show its top bar with the category
                 // value as the title.
                 _mActivity.start(ArticleListFragment.newInstance(list.get(position).id
                 ,ArticleListFragment.JUEJI,list.get(position).value));
            }
        });
    }

    private void getClassifies(){
        // Posts to case/classify with the app's bannelVersionNum.
        RestClient.builder().setUrl("case/classify")
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel model=new GSONUtil<TabClassifyModel>().JsonStrToObject(response,TabClassifyModel.class);
                        // Only code 200 is accepted; a null parse result or any other code leaves
                        // the list unchanged with no message.
                        if (model!=null&&model.code==200){
                            // Appends without clearing, so each successful call adds the whole set
                            // of categories again.
                            list.addAll(model.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new IError() {
                    // Errors are ignored and the list simply stays empty.
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();
    }
}
