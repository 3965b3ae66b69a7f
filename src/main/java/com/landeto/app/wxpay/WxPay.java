/*
 * Turns a server-supplied JSON payment order into a WeChat Pay request and hands it to the
 * installed WeChat client. The constructor registers the app ID, stores the listener and fills the
 * PayReq from the JSON, so sendPayReq can be called straight after construction. Because the
 * listener is a public static field, each new instance replaces the one set by any earlier
 * instance.
 */
package com.landeto.app.wxpay;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.wechat.RainbowWeChat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPay {

    public static final String     TAG                   = "WxPay";
    private             StringBuffer sb                    = new StringBuffer();
    private             String       prepayID;
    public static       OnWxPayListener onWxPayListener;
    private             Context        mContext;

    public interface OnWxPayListener {
        void onSuccess();

        void onFailed(String msg);
    }

    final   IWXAPI       msgApi;
    PayReq req;

    public WxPay(Context context, String datas, OnWxPayListener listener) {
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(RainbowWeChat.WECHAT_APPID);
        onWxPayListener = listener;
        req = new PayReq();
        mContext = context;
        genPayReq(datas);
    }

    /**
     * Returns the SDK's send result unchanged; on failure it shows a toast only when WeChat is not
     * installed, so other failures reach the caller silently.
     */
    public boolean sendPayReq() {
        System.out.println("reg:  " + req.appId + " : " + req.partnerId + " : " + req.prepayId);
        boolean result = msgApi.sendReq(req);
        if (!result) {
            if (!isWXAppInstalledAndSupported()) {
                ToastUtil.showShort(mContext, "当前设备未安装微信客户端");
            }
        }
        return result;
    }
    /**
     * Copies seven keys unchanged into the request, with the signature used as given rather than
     * computed here. A missing key makes json.get return null and the getAsString call throw,
     * which aborts construction.
     */
    private void genPayReq(String datas) {
        JsonObject json = new JsonParser().parse(datas).getAsJsonObject();
        String appid = json.get("appid").getAsString();
        String noncestr = json.get("noncestr").getAsString();
        String packageValue = json.get("package").getAsString();
        String partnerid = json.get("partnerid").getAsString();
        String prepayid = json.get("prepayid").getAsString();
        String sign = json.get("sign").getAsString();
        String timestamp = json.get("timestamp").getAsString();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        sb.append("sign\n" + req.sign + "\n\n");
    }

    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Checks only that WeChat is installed, not which API level it supports.
     */
    private boolean isWXAppInstalledAndSupported() {
        return msgApi.isWXAppInstalled();
    }

}
