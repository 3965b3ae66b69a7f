/*
 * Row of a mixed list whose ViewType is a plain int; the constants 1 to 6 are its distinct codes.
 */
package com.landeto.app.model;

import com.landeto.app.fragment.talkView.speech.VerbalTrickPageBean;

import java.io.Serializable;

/**
 * 每日一句-表白话术-listItem
 */

public class VerbalTrickListItemBean implements Serializable {
    /**
     * Codes overlap numerically with ListViewItemBean's but name different rows, e.g. BANNER is 6
     * here and 1 there.
     */
    public static final int SEARCH_ITEM = 1;
    public static final int LIST_ITEM = 2;
    public static final int LINE_ITEM = 3;
    public static final int EMPTY_ITEM = 4;
    public static final int SEARCH_TYPE_ITEM = 5;
    public static final int BANNER = 6;
    public int ViewType;
    public String keyWord;//搜索框
    public VerbalTrickListPageBean verbalTrickListPageBean;//列表
    /**
     * Uses the VerbalTrickCategorys type from the fragment package, not the one nested in
     * VerbalTrickPageModel.
     */
    public VerbalTrickPageBean.VerbalTrickCategorys verbalTrickCategorys;//分类
}
