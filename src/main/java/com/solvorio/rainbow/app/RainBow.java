/*
 * Static entry point over Configuration. init stores the application context and returns the
 * builder. The getters read through the ready check, so they throw until configure() has run.
 */
package com.solvorio.rainbow.app;

import android.content.Context;
import android.os.Handler;

import com.solvorio.rainbow.utils.file.RainbowFileCacheManage;

import java.util.WeakHashMap;

// to get the RainBow's initial configuration
// 从这里获取初始化的配置
public final class RainBow {
    // configuration RainBow,设置上下文环境为ApplicationContext
    public static Configuration init(Context context){
        // Stores the application-wide context whatever kind of context is passed in.
        getConfigrations().put(ConfigType.APPLICATION_CONTEXT.name(),context.getApplicationContext());
        return Configuration.getInstance();
    }
    private static WeakHashMap<String,Object> getConfigrations(){
        return Configuration.getInstance().getRainbowConfigs();
    }

    public static Context getApplication(){
        // Goes through the ready check; null if init() was never called.
        return getConfiguration(ConfigType.APPLICATION_CONTEXT);
    }

    public static <T> T getConfiguration(Enum<ConfigType> key){
        return Configuration.getInstance().getConfiguration(key);
    }
    //获取文件缓存管理类
    public static RainbowFileCacheManage fileCacheManage() {
        return RainbowFileCacheManage.getInstance();
    }
    /**
     * Returns the Handler seeded by the Configuration constructor; this read is also subject to
     * the ready check.
     */
    public static Handler getHandler(){
        return getConfiguration(ConfigType.HANDLER);
    }
}
