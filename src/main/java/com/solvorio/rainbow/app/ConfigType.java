package com.solvorio.rainbow.app;

/**
 * Rainbow的基本配置.可使用自定义添加
 */
public enum ConfigType {
    /**
     * Enum names, via name(), are the string keys used in the shared configuration map.
     */
    API_HOST,//host
    APPLICATION_CONTEXT,//上下文
    CONFIG_READY,//配置是否ok
    ICON,//图标
    INTERCEPTOR, //拦截器
    WECHAT_APP_ID, //微信AppID
    WECHAT_APP_SECRET,//微信AppSecret
    ACTIVITY,//Activity
    HANDLER//全局handler
}
