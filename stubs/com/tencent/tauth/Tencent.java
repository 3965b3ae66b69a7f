// Stand-in for the QQ SDK (com.tencent.tauth), not served by any registry: a sign-in service whose login hands
// the listener this instance's own QQ user (a random openid kept per instance) with a fresh access token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String EXPIRES_IN = "7776000";
    private String mOpenId = newId();
    private String mAccessToken;
    private long mExpiresAt;

    private Tencent() {
    }

    /**
     * The app id is ignored here; the QQ SDK ties the instance to it.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /** Signs in at once; the result comes to listener.onComplete on the main thread. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", mOpenId);
            result.put("access_token", newId());
            result.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
        return 0;
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void logout(Context context) {
        mAccessToken = null;
        mExpiresAt = 0;
    }
}
