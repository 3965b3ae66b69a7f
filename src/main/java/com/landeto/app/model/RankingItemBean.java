/*
 * Ranking entry; searchHot is numeric while sort is kept as text.
 */
package com.landeto.app.model;

import java.io.Serializable;

/**
 * 排行榜item
 */

public class RankingItemBean implements Serializable {
    public String name;
    public String subName;
    public int searchHot;//搜索量
    public String sort;
}
