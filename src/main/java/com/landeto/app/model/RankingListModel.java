/*
 * Response model whose data is a list of RankingItemBean entries.
 */
package com.landeto.app.model;

import java.util.List;

/**
 * 排行榜列表.
 */

public class RankingListModel extends BaseModel {
    public List<RankingItemBean> data;
}
