/*
 * Sends user feedback. When the confirm button is tapped, the title and content typed into two
 * fields are posted with the stored login token to the feedback endpoint. The reply is shown as a
 * toast.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.BaseModel;
import com.landeto.app.utils.SPUtils;

public class ReplyFragment extends RainBowDelagate {
    private EditText et_title;
    private EditText et_content;
    private Button btn_confirm;

    public static ReplyFragment newInstance() {
        Bundle args = new Bundle();
        ReplyFragment fragment = new ReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_reply;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView,"意见反馈",true);
        et_title = rootView.findViewById(R.id.et_title);
        et_content = rootView.findViewById(R.id.et_content);
        btn_confirm = rootView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * 发送
     */
    private void send() {
        // The token is read from shared preferences on every send, with an empty string when none
        // is stored. A user with no stored token still sends the request, just with an empty
        // token.
        String token = (String) SPUtils.get(getActivity(), CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("feedback/save")
                .setParams("title", et_title.getText() + " ")
                .setParams("content", et_content.getText() + " ")
                .setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseModel baseModel = new GSONUtil<BaseModel>().JsonStrToObject(response,BaseModel.class);
                        // A code of 200 confirms success. Any other parsed reply shows the
                        // server's message, and a reply that parses to null shows nothing.
                        if (baseModel!=null&&baseModel.code==200){
                            ToastUtil.showShort(_mActivity,"意见反馈成功");
                        }else if (baseModel!=null){
                            ToastUtil.showShort(_mActivity,baseModel.message);
                        }
                    }
                }).build()
                .post();
    }
}
