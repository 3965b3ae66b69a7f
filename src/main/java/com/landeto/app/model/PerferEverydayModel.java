/*
 * Response model adding a list of HomeListItemBean entries as its data.
 */
package com.landeto.app.model;

import java.util.List;

/**
 * 每日精选bean.
 */

public class PerferEverydayModel extends BaseModel {
    public List<HomeListItemBean> data;
}
