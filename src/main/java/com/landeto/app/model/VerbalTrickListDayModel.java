/*
 * Response model whose data is one VerbalTrickListPageBean, not a list.
 */
package com.landeto.app.model;

/**
 * 每日一句获取话术库内的内容
 */

public class VerbalTrickListDayModel extends BaseModel {
    public VerbalTrickListPageBean data;
}
