/*
 * Screen where a logged-in user enters an activation code. The button reads the trimmed input, and
 * startActivate sends it along with the saved token. On a 200 reply the screen reports result code
 * 200 to whoever started it and closes itself. Without a token it sends the user to the login
 * screen instead.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.model.DataStringModel;
import com.landeto.app.utils.SPUtils;

public class ActivationCodeFragment extends RainBowDelagate{
    public static ActivationCodeFragment newInstance(){
        final Bundle bundle=new Bundle();
        final ActivationCodeFragment fragment=new ActivationCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_activation_code;
    }

    private Button bt_activation_code;
    private EditText et_input;

    private void startActivate(String code) {

        // The token is read from shared preferences with "" as the default, so a missing token and
        // an empty one both take the login branch.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            RestClient.builder()
                    .setUrl("activationCode")
                    .setParams("token", token)
                    .setParams("code", code)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            GSONUtil<DataStringModel> gsonUtil = new GSONUtil<>();
                            DataStringModel dataEntity =gsonUtil.JsonStrToObject(response,
                                    DataStringModel.class);
                            // A reply that fails to parse gives null and is silently ignored. Any
                            // code other than 200 shows the server's message.
                            if (dataEntity != null && dataEntity.code==200) {
                                ToastUtil.showShort(_mActivity,"激活成功！");
                                // Delivered to the fragment that opened this one through
                                // startForResult, with result code 200 and no data bundle; pop
                                // then returns to that fragment.
                                setFragmentResult(200, null);
                                pop();
                            }else if (dataEntity != null){
                                ToastUtil.showShort(_mActivity, dataEntity.message);
                            }

                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            // Shows the literal text onFailure, while the error callback below
                            // shows the message passed with the error code.
                            ToastUtil.showShort(_mActivity,"onFailure");
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.showShort(_mActivity, msg);
                        }
                    })
                    .build()
                    .get();
        } else {
            ToastUtil.showShort(_mActivity, "请先登录");
            // Opens login on top of the stack, and this screen stays beneath it.
            _mActivity.start(LoginFragment.newInstance());
        }

    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView,"激活码兑换");
        bt_activation_code=(Button)rootView.findViewById(R.id.bt_activation_code);
        et_input=(EditText)rootView.findViewById(R.id.et_input);
        bt_activation_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str=et_input.getText().toString().trim();
                // Trimming first means input made only of spaces counts as empty and gets the
                // prompt instead of a request.
                if (!TextUtils.isEmpty(str)){
                    startActivate(str);
                }else{
                    ToastUtil.showShort(_mActivity,"请输入激活码！");
                }
            }
        });


    }
}
