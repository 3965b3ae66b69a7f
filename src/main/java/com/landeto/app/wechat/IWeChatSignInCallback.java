package com.landeto.app.wechat;

/**
 * Callback for a sign-in result carrying a code; the second overload also passes the page it came
 * from.
 */
public interface IWeChatSignInCallback {
    void onSignInSuccess(String code);
    void onSignInSuccess(String code,String pageFrom);

}
