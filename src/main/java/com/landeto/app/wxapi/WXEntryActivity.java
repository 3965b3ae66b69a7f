/*
 * Receives the responses the WeChat SDK sends back after a login or share request and turns a
 * successful login into an access token. onCreate and onNewIntent pass the current intent to the
 * SDK's handleIntent, which calls onResp. onResp branches first on the error code and then on the
 * response type. For a login, the one-time code is exchanged in getAuth over an HTTP GET, and the
 * parsed openid and token go to the sign-in callback held by RainbowWeChat. Each handled outcome
 * closes the activity with its transition animation turned off.
 */
package com.landeto.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.app.RainBow;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.wechat.RainbowWeChat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Matched against baseResp.getType() in onResp: 1 selects the login branch, which casts to
     * SendAuth.Resp, and 2 selects the share branch.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果没回调onResp，八成是这句没有写
        RainbowWeChat.getInstance().getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one; without it a reused
        // activity would hand the old launch intent to handleIntent again.
        setIntent(intent);
        RainbowWeChat.getInstance().getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are only logged; the activity is not finished here.
        Log.e("baseE-->",""+baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK and ERR_USER_CANCEL get type-specific handling; any other code closes the
        // activity without a message.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //拿到了微信返回的code,立马再去请求access_token
                        String code = ((SendAuth.Resp) baseResp).code;                   //就在这个地方，拿到了code
                        Log.e("code--->", code+"123123123");
                        //下面的url是获取access_token的途径
                        final StringBuilder authUrl = new StringBuilder();
                        // The token endpoint takes appid, secret, the one-time code and grant_type
                        // as query parameters.
                        authUrl.append("https://api.weixin.qq.com/sns/oauth2/access_token?appid=")
                                        .append(RainbowWeChat.WECHAT_APPID)
                                        .append("&secret=")
                                        .append(RainbowWeChat.WECHAT_APPSECRET)
                                        .append("&code=")
                                        .append(code)
                                        .append("&grant_type=authorization_code");
                        //以下是获取access_token的方法，回调中返回access_token
                        getAuth(authUrl.toString());
                        // There is no finish here, so the activity stays open until getAuth's
                        // callbacks end it through onSignInSuccess or onSignInFailed.
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        ToastUtil.showShort(RainBow.getApplication(), "分享成功");
                        finish();
                        // Passing 0 for both animations removes the exit transition, so closing
                        // the activity is not animated.
                        overridePendingTransition(0, 0);
                        break;
                    default:
                        finish();
                        overridePendingTransition(0, 0);
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        ToastUtil.showShort(RainBow.getApplication(), "登录取消");
                        finish();
                        overridePendingTransition(0, 0);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        Log.i("JavaUnity", "分享取消");
                        ToastUtil.showShort(RainBow.getApplication(), "分享取消");
                        finish();
                        overridePendingTransition(0, 0);
                        break;
                    default:
                        finish();
                        overridePendingTransition(0, 0);
                        break;
                }
                break;
            default:
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Sends the request through RestClient and registers only success and failure callbacks. A
     * response that has a token goes to the two-argument onSignInSuccess, and a missing token or a
     * transport failure goes to onSignInFailed.
     */
    private void getAuth(String url) {
        RestClient.builder()
                .setUrl(url)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {

                        JsonParser parser = new JsonParser();
                        JsonObject asJsonObject = parser.parse(response).getAsJsonObject();
                        // An error object (e.g. a code that is used or expired) holds no token
                        if (!asJsonObject.has("access_token")) {
                            onSignInFailed();
                            return;
                        }
                        //分别得到accesstoken与openid
                        String accesstoken = asJsonObject.get("access_token").getAsString();
                        String openid = asJsonObject.get("openid").getAsString();

                        onSignInSuccess(openid, accesstoken);
                    }

                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        onSignInFailed();
                    }
                })
                .build()
                .get();
    }

    /**
     * Shows a loading view bound to this activity and forwards the raw response body to the
     * one-argument onSignInSuccess. Its failure and error callbacks are empty, so in those cases
     * the activity stays open.
     */
    private void getUserInfo(String url) {
        RestClient.builder()
                .setUrl(url)
                .setLoadingView(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        onSignInSuccess(response);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .get();
    }

    /**
     * Passes the whole user-info response string to the registered callback, then closes the
     * activity the same way as the other outcomes.
     */
    private void onSignInSuccess(String userInfo) {
        RainbowWeChat.getInstance().getWeChatSignInCallback().onSignInSuccess(userInfo);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shared by the missing-token case and the network-failure case, which both show the same
     * login-failed toast.
     */
    private void onSignInFailed() {
        ToastUtil.showShort(RainBow.getApplication(), "登录失败");
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Passes openid and token to the callback separately, so the receiver can make further calls
     * with them.
     */
    private void onSignInSuccess(String openid, String accesstoken) {
        RainbowWeChat.getInstance().getWeChatSignInCallback().onSignInSuccess(openid, accesstoken);
        finish();
        overridePendingTransition(0, 0);
    }
}
