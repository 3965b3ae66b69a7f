/*
 * One row of a function page: the constructor sets its ViewType, and the row may carry a banner
 * list, a top-bar title or function entries.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*功能表头*/
public class FunctionItemBean implements Serializable {
    public static final int BANNER = 1;
    public static final int TOPBAR = 2;
    public static final int GRIDVIEW_ITEM = 3;
    public String TopBar_Title;
    public List<BannerPinkBean> bannerList = new ArrayList<>();
    public List<FunctionBean> functionBeans;
    public int ViewType;

    public FunctionItemBean(int ViewType) {
        this.ViewType = ViewType;
    }
}
