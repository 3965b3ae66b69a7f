/*
 * Keeps a single static scroll-to-top listener: constructing an instance replaces it, cancel on
 * any instance clears it, and the getter returns null until one is set.
 */
package com.landeto.app.inter;

/**
 * 管理 OnScrollTopListener
 */
public class ScrollTopHandle {
    public static onScrollTopListener mScrollTopListener;

    public ScrollTopHandle(onScrollTopListener listener) {
        mScrollTopListener = listener;
    }

    public static onScrollTopListener getonScrollTopListener() {
        return mScrollTopListener;
    }

    public void cancel(){
        mScrollTopListener = null;
    }


}
