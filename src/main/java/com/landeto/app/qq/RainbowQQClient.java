/*
 * Wraps one Tencent SDK instance for QQ login, built from the application context. QQSignIn starts
 * login only without a valid session; on success the shared listener reads openid, token and
 * expiry, passes openid and token to the registered callback, then stores them on the Tencent
 * object. Setters return this, so getInstance().setIQQSignInCallback(cb).QQSignIn(activity)
 * chains.
 */
package com.landeto.app.qq;

import android.app.Activity;
import android.util.Log;

import com.solvorio.rainbow.app.RainBow;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class RainbowQQClient {

    Tencent mTencent;
    IQQSignInCallback iqqSignInCallback;

    /**
     * Holder idiom: the client is built when Holder first loads on the first getInstance call, and
     * class initialization runs once.
     */
    private static final class Holder {
        private static final RainbowQQClient rainbow_qq = new RainbowQQClient();
    }


    public static RainbowQQClient getInstance() {
        return RainbowQQClient.Holder.rainbow_qq;
    }

    private RainbowQQClient() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", RainBow.getApplication());
    }

    /**
     * QQ登录成功回调
     */
    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject jsonResponse = (JSONObject) response;
            // A missing key throws JSONException, which skips both the callback and the session
            // update.
            try {
                String openId = jsonResponse.getString("openid");
                String accessToken = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                Log.e("openid--->", openId);
                // The callback is optional; with none set the session is still stored on mTencent.
                if (iqqSignInCallback != null) {
                    iqqSignInCallback.onSignInSuccess(openId, accessToken);
                }
                mTencent.setAccessToken(accessToken, expires);
                mTencent.setOpenId(openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 使用QQ登陆.
     */
    public final RainbowQQClient QQSignIn(Activity activity) {
        // With a valid session no login UI starts and no callback fires.
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, "all", iUiListener);
        }
        return this;
    }

    /**
     * 获取腾讯对象.
     */
    public final Tencent getTencent() {
        return mTencent;
    }

    /**
     * 获取回调监听.
     */
    public IUiListener getUiListener() {
        return iUiListener;
    }


    public RainbowQQClient setIQQSignInCallback(IQQSignInCallback qqSignInCallback) {
        this.iqqSignInCallback = qqSignInCallback;
        return this;
    }

    public IQQSignInCallback getQQSignInCallback() {
        return iqqSignInCallback;
    }

}
