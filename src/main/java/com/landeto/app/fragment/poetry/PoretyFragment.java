/*
 * Shows the poems generated from the options HomePoetryFragment passes in. onBindView reads the
 * arguments into fields, sets up a vertical RecyclerView and then requests the data. The success
 * callback parses the JSON into PoetryBean and builds an adapter over newslist. It keeps the same
 * list in a field so the copy click can look up rows by position.
 */
package com.landeto.app.fragment.poetry;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.utils.CommonUtils;

import java.util.List;

/**
 * @desc 藏头诗列表页
 */
public class PoretyFragment extends RainBowDelagate {
    private int num;//几言诗
    private int type;//押韵
    private int weizhi;//位置
    private String text;//藏头字
    private RecyclerView mRecyclerView;
    private PoetryListAdapter adapter;
    private List<PoetryBean.PoetryBody> list;

    /**
     * The keys written here must match the names read back in onBindView.
     */
    public static PoretyFragment newInstance(int num, int type, int weizhi, String text) {
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putInt("type", type);
        args.putString("text", text);
        args.putInt("weizhi", weizhi);
        PoretyFragment fragment = new PoretyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_poetry_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "藏头诗", true);
        // These defaults apply only when a key is absent. newInstance always writes all four keys,
        // so HomePoetryFragment's value (0 or 1) is used, never 5.
        num = getArguments().getInt("num", 5);
        type = getArguments().getInt("type", 1);
        weizhi = getArguments().getInt("weizhi", 1);
        text = getArguments().getString("text");
        // init must run before getData because the success callback calls setAdapter on
        // mRecyclerView.
        init(rootView);
        getData();
    }

    private void init(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    private void getData() {
        // Each field fills one query parameter: num goes to len, weizhi to type, the rhyme option
        // to pat and the characters to word.
        RestClient.builder()
                .setUrl("http://api.tianapi.com/cangtoushi/index")
                .setParams("key", "YOUR_TIANAPI_KEY")
                .setParams("len", num)
                .setParams("type", weizhi)
                .setParams("pat", type)
                .setParams("word", text)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        PoetryBean bean = new GSONUtil<PoetryBean>().JsonStrToObject(response, PoetryBean.class);
                        list = bean.newslist;
                        // A new adapter is built for each successful response rather than
                        // refilling an existing one.
                        adapter = new PoetryListAdapter(list);
                        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // The adapter's position indexes the same list object it was built
                                // from. The copied text is therefore that row's raw string with
                                // its original punctuation, not the line-broken display.
                                CommonUtils.copy(list.get(position).list);
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().get();
    }
}
