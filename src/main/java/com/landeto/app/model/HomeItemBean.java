/*
 * A home-list row for BaseMultiItemQuickAdapter: getItemType returns ViewType, which selects the
 * layout registered for that type. The row carries a banner list, title, single list item, grid or
 * question payload.
 */
package com.landeto.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeItemBean implements MultiItemEntity {


    public int ViewType;
    public static final int BANNER = 1;
    public static final int TITLE_ITEM = 2;
    public static final int LIST_ITEM = 3;
    public static final int GRID_LARGE_ITEM = 4;
    public static final int GRID_NORMAL_ITEM = 5;
    public static final int GRID_THREE_ITEM = 6;
    public static final int QUESTION_TIME_ITEM = 7;

    public List<BannerPinkBean> bannerList = new ArrayList<>();

    public HomeTitleItemBean titleItemBean;
    public HomeListItemBean listItemBean;
    public HomeGridItemBean gridItemBean;

    public QuestionTimeBean questionTimeBean;

    /**
     * The type is fixed at construction; the grid row types read their beans from gridItemBean.
     */
    public HomeItemBean(int viewType) {
        ViewType = viewType;
    }

    @Override
    public int getItemType() {
        return ViewType;
    }
}
