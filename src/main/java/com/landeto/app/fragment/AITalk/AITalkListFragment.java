/*
 * Chat screen that sends the typed question to the word/chatBot endpoint and appends the exchange
 * to a list. newslist is the single list shared with AIListAdapter. initView seeds it with a hint
 * row, and each successful reply adds the user's question (position 1) and then the bot's answer
 * (position 0) before the adapter is refreshed. The sex chosen on the previous screen arrives
 * through the arguments and decides which avatar sits on each side.
 */
package com.landeto.app.fragment.AITalk;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AITalkListFragment extends RainBowDelagate {
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_send:
                    getData();
                    break;
            }
        }
    };
    private Button btn_send;
    private Button btn_man;
    private Button btn_woman;
    private LinearLayout lt_man;
    private LinearLayout lt_woman;
    private ImageView img_ai_man_choose;
    private ImageView img_ai_woman_choose;
    private RecyclerView mRecyclerView;
    private AIListAdapter aiListAdapter;
    /**
     * This is the same list instance the adapter displays, so adding here and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<AIBean.AIBody> newslist = new ArrayList<>();
    private EditText et_question;
    private int sex = 1;

    public static AITalkListFragment newInstance(int sex) {
        Bundle bundle = new Bundle();
        AITalkListFragment talkListFragment = new AITalkListFragment();
        bundle.putInt("sex", sex);
        talkListFragment.setArguments(bundle);
        return talkListFragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_ai_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "AI机器人", true);
        // Falls back to 1 when the argument is missing. This must run before initView, which hands
        // sex to the adapter.
        sex = getArguments().getInt("sex", 1);
        initView(rootView);
    }

    private void initView(View rootView) {
        btn_send = rootView.findViewById(R.id.btn_send);
        et_question = rootView.findViewById(R.id.et_question);
        btn_send.setOnClickListener(onClickListener);

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        aiListAdapter = new AIListAdapter(newslist, sex);
        mRecyclerView.setAdapter(aiListAdapter);

        aiListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the reply of the tapped row; the click comes from the copy view
                // registered in the adapter.
                CommonUtils.copy(newslist.get(position).reply);
            }
        });

        // Seed row with position -1, which the adapter renders as the hint only. It stays at index
        // 0, so chat rows start at index 1.
        AIBean.AIBody body = new AIBean.AIBody();
        body.position = -1;
        body.reply = "";
        newslist.add(body);
        aiListAdapter.notifyDataSetChanged();
    }

    private void getData() {
        // Sends the current input as the word parameter in a GET request; nothing is added to the
        // list until the server replies.
        RestClient.builder()
                .setUrl("word/chatBot")
                .setParams("word", et_question.getText().toString())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        AIBean aiBean = new GSONUtil<AIBean>().JsonStrToObject(response, AIBean.class);
                        AIBean.AIBody body = new AIBean.AIBody();
                        body.position = 1;
                        // The question is read from the input again at reply time, so the box must
                        // not be cleared before this point. The user row is added before the bot
                        // row to keep the order.
                        body.reply = et_question.getText().toString();
                        newslist.add(body);

                        body = new AIBean.AIBody();
                        body.position = 0;
                        body.reply = aiBean.data;
                        newslist.add(body);
                        et_question.setText("");

                        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the soft keyboard after the input is cleared.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        aiListAdapter.notifyDataSetChanged();
                        // The last index is the bot's answer just added.
                        mRecyclerView.scrollToPosition(aiListAdapter.getData().size() - 1);
                    }
                })
                .failure(new IFailure() {
                    // A failure adds no rows and leaves the question in the input.
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .get();
    }
}
