/*
 * Holds one WeChat API object, made and registered with the app id when getInstance is first
 * called. It uses that object to send a sign-in request or to share a web page link to a chat or
 * the timeline.
 */
package com.landeto.app.wechat;

import com.landeto.app.R;
import com.solvorio.rainbow.app.RainBow;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Lazy holder singleton for the WeChat SDK: sign-in and web page sharing.
 */
public class RainbowWeChat {

    /**
     * The app id used both to create and to register the API; the secret is not read in this
     * class.
     */
    public static String WECHAT_APPID = "wx_app_id_placeholder";
    public static String WECHAT_APPSECRET = "wx_app_secret_placeholder";

    private IWXAPI mWXAPI;
    private IWeChatSignInCallback iWeChatSignInCallback;

    private static final class Holder {
        private static final RainbowWeChat rainbow_wechat = new RainbowWeChat();
    }

    public static RainbowWeChat getInstance() {
        return Holder.rainbow_wechat;
    }

    private RainbowWeChat() {
        // Created once through the holder, using the application context so no activity is held.
        mWXAPI = WXAPIFactory.createWXAPI(RainBow.getApplication(), WECHAT_APPID, true);
        mWXAPI.registerApp(WECHAT_APPID);
    }

    public final IWXAPI getWXAPI() {
        return mWXAPI;
    }

    /**
     * Only one callback is kept; WXEntryActivity calls it after the code is exchanged.
     */
    public RainbowWeChat setIWeChatSignInCallback(IWeChatSignInCallback callback) {
        this.iWeChatSignInCallback = callback;
        return this;
    }

    public IWeChatSignInCallback getWeChatSignInCallback() {
        return iWeChatSignInCallback;
    }

    public final void WeChatSignIn() {
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope asks for profile access. state comes back with the answer so it can
        // be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "rainbow_wechat_login";
        mWXAPI.sendReq(req);
    }

    /**
     * scene 0 shares to a chat, 1 to the moments timeline.
     */
    public void ShareStringWx(String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = RainBow.getApplication().getString(R.string.app_name);
        // The link is both the page target and the visible description, and the title is the app
        // name.
        msg.description = url;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction string different, so a reply can be told apart from
        // others.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWXAPI.sendReq(req);
    }
}
