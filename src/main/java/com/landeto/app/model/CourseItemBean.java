/*
 * One row of a course list: ViewType picks which of eight row kinds it is, and the row carries
 * banner, sort, title, video or grid data.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class CourseItemBean implements Serializable {


    /**
     * There is no constructor or getItemType here, and the numbering differs from HomeItemBean,
     * e.g. TITLE_ITEM is 3 here but 2 there.
     */
    public int ViewType;
    public static final int BANNER = 1;
    public static final int SORT_ITEM = 2;

    public static final int TITLE_ITEM = 3;
    //视频列表
    public static final int LIST_ITEM = 4;

    public static final int GRID_NORMAL_ITEM = 5;

    public static final int HORIZONTAL_ITEM = 6;

    public static final int VIDEO_LIST_ITEM=7;

    public static final int TITLE_HINT =8;

    public List<BannerPinkBean> bannerList = new ArrayList<>();
    public CourseSortItemBean courseSortItemBean;
    public HomeTitleItemBean courseTitleItemBean;

    public VideoItemBean videoItemBean;
    public CourseGridItemBean courseGridItemBean;
}
