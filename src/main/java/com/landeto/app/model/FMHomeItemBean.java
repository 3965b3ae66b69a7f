/*
 * One row of an audio home list: the constructor fixes ViewType to one of three kinds. A row may
 * carry a banner list, an FM type or a list of FM items; the banner list starts empty.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音电台Item
 */
public class FMHomeItemBean implements Serializable {

    public static final int BANNER = 1;
    public static final int VOICE_LIST_ITEM = 2;
    public static final int GRIDVIEW_ITEM = 3;

    public int ViewType;
    public List<BannerPinkBean> bannerList = new ArrayList<>();
    public FMTypesBean fmTypesBean;
    public List<FMItemBean> fmItemBeans;

    public FMHomeItemBean(int ViewType) {
        this.ViewType = ViewType;
    }
}
