/*
 * Lazy singleton: Holder's class initialisation creates the one instance on the first getInstance
 * call.
 */
package com.solvorio.rainbow.utils.file;

//文件缓存管理类
public class RainbowFileCacheManage {

    private static final class Holder {
        private static final RainbowFileCacheManage INSTANCE = new RainbowFileCacheManage();
    }

    public static RainbowFileCacheManage getInstance() {
        return Holder.INSTANCE;
    }
}
