/*
 * No-op IUiListener: every callback does nothing beyond the cast in onComplete.
 */
package com.landeto.app.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        // The cast throws ClassCastException if the response is not a JSONObject.
        JSONObject jsonResponse = (JSONObject) response;

    }

    @Override
    public void onError(UiError e) {

    }

    @Override
    public void onCancel() {

    }
}
