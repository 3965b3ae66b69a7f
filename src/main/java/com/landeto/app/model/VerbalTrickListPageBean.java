/*
 * Titled list of talk lines with an int look value; each content entry, a non-static inner class,
 * carries its own sortIndex and sex flag.
 */
package com.landeto.app.model;

import java.util.List;

/**
 * 每日一句-表白话术-list
 */

public class VerbalTrickListPageBean extends GenericsBaseBean<VerbalTrickListPageBean> {

    public String title;//标题
    public List<VerbalTrickContent> contents;
    public int look;

    public class VerbalTrickContent {
        public String content;//内容
        public int sortIndex;//排序
        public int sex;//男女标示
    }
}
