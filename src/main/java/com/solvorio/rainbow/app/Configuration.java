/*
 * Keeps the library's settings in one static map keyed by ConfigType names, filled through chained
 * with* calls on the single instance. The constructor seeds a false ready flag and the shared
 * Handler. configure() flips the flag, and getConfiguration refuses every read until then, so
 * setup must end with configure(). Interceptors gather in a static list that is stored under the
 * INTERCEPTOR key.
 */
package com.solvorio.rainbow.app;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.WeakHashMap;

import okhttp3.Interceptor;

public class Configuration {
    //RainBow的设置容器
    public static final WeakHashMap<String, Object> RAINBOW_CONFIGS = new WeakHashMap<>();

    //全局handler
    private static final Handler HANDLER = new Handler();

    //拦截器
    private static final ArrayList<Interceptor> INTERCEPTORS = new ArrayList<>();

    private Configuration() {
        // Seeding false matters because checkConfigurations unboxes this entry, and a missing
        // value would throw NullPointerException instead of the readiness message.
        RAINBOW_CONFIGS.put(ConfigType.CONFIG_READY.name(),false);
        RAINBOW_CONFIGS.put(ConfigType.HANDLER.name(),HANDLER);
    }

    //Configuration初始化
    public static Configuration getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * Built when Holder is first loaded, on the first getInstance() call; class initialization
         * yields exactly one instance.
         */
        private final static Configuration INSTANCE = new Configuration();
    }
    //获取配置容器
    public final WeakHashMap<String, Object> getRainbowConfigs() {
        return RAINBOW_CONFIGS;
    }

    //配置完成
    public final void configure(){
        RAINBOW_CONFIGS.put(ConfigType.CONFIG_READY.name(),true);
    }

    //配置Host
    public final Configuration withApiHost(String hostName){
        RAINBOW_CONFIGS.put(ConfigType.API_HOST.name(),hostName);
        return this;
    }
    //配置微信ID
    public final Configuration withWeChatAppId(String appId){
        RAINBOW_CONFIGS.put(ConfigType.WECHAT_APP_ID.name(),appId);
        return this;
    }
    //配置微信secret
    public final Configuration withWeChatSecret(String secret){
        RAINBOW_CONFIGS.put(ConfigType.WECHAT_APP_SECRET.name(),secret);
        return this;
    }
    //配置Activity
    public final Configuration withActivity(Activity activity){
        RAINBOW_CONFIGS.put(ConfigType.ACTIVITY.name(),activity);
        return this;
    }
    //检查配置
    private void checkConfigurations(){
        final boolean ISREADY = (boolean) RAINBOW_CONFIGS.get(ConfigType.CONFIG_READY.name());
        // When the flag is false, the read stops here with the exception.
        if (!ISREADY){
            //忘了配置configure();
            throw new RuntimeException("Rainbow configuratin is not ready,call configure");
        }
    }
    /**
     * T is inferred from the caller, so a mismatched type fails with ClassCastException where the
     * result is assigned.
     */
    final <T> T getConfiguration(Enum<ConfigType> key){
        checkConfigurations();
        return (T)RAINBOW_CONFIGS.get(key.name());
    }
    public final Configuration withInterceptor(Interceptor interceptor){
        // Each call appends to the same list, so repeated calls accumulate, duplicates included.
        INTERCEPTORS.add(interceptor);
        RAINBOW_CONFIGS.put(ConfigType.INTERCEPTOR.name(),INTERCEPTORS);
        return this;
    }
    public final Configuration withInterceptors(ArrayList<Interceptor> interceptors){
        INTERCEPTORS.addAll(interceptors);
        RAINBOW_CONFIGS.put(ConfigType.INTERCEPTOR.name(),INTERCEPTORS);
        return this;
    }

}
