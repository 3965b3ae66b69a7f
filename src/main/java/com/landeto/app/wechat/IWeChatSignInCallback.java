package com.landeto.app.wechat;

/**
 * Callback for a sign-in result: WXEntryActivity passes the openid and access token to the second
 * overload once the code is exchanged.
 */
public interface IWeChatSignInCallback {
    void onSignInSuccess(String userInfo);
    void onSignInSuccess(String openId,String accessToken);

}
