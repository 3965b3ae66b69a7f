/*
 * Callback for a finished QQ sign-in, with or without the access token.
 */
package com.landeto.app.qq;

public interface IQQSignInCallback {
    void onSignInSuccess(String openId);

    void onSignInSuccess(String openId, String token);
}
