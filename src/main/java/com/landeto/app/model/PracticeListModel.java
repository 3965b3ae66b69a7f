/*
 * Response model pairing a list of practice items with a count kept as a string.
 */
package com.landeto.app.model;

import java.util.List;

/**
 * 每日一练,列表返回的数据Bean.
 */

public class PracticeListModel extends BaseModel {
    public List<PracticeListItemBean> data;
    public String count;
}
