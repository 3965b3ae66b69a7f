/*
 * Runs once per process: it configures the RainBow library with the API host and the WeChat id and
 * secret, then fills the static fields that other code reads. Those fields stay null until
 * onCreate has run.
 */
package com.landeto.app;

import android.app.Application;
import android.os.Build;

import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.wechat.RainbowWeChat;
import com.pili.pldroid.player.PLMediaPlayer;
import com.solvorio.rainbow.app.RainBow;

public class MainApplication extends Application {
    //手机厂商，拍照结果的读取方式与之有关
    public static String mobileName;
    public static String CACHE_PATH;
    //全局共用的播放器
    public static PLMediaPlayer plMediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        // The API host is CST_APPINFO.BASE_URL with "api/" appended, and configure() is called
        // last, after every with-setting.
        RainBow.init(this)
                .withApiHost(CST_APPINFO.BASE_URL + "api/")
                .withWeChatAppId(RainbowWeChat.WECHAT_APPID)
                .withWeChatSecret(RainbowWeChat.WECHAT_APPSECRET)
                .configure();
        // Lower-cased here so later checks on the manufacturer need not care about its casing.
        mobileName = Build.MANUFACTURER.toLowerCase();
        CACHE_PATH = getCacheDir().getPath();
    }
}
