package com.landeto.app.inter;

/*
滚动到顶部
* */
public interface onScrollTopListener {
    /*Fragemnt滚动到顶部接口*/
    void scrollTop();
}
