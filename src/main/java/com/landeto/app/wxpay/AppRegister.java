/*
 * Registers the app's WeChat app ID with the WeChat SDK each time this receiver gets a broadcast,
 * using a fresh API object for every call.
 */
package com.landeto.app.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landeto.app.wechat.RainbowWeChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(RainbowWeChat.WECHAT_APPID);
    }
}
