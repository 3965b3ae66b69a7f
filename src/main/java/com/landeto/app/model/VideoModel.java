/*
 * Response model whose data is a list of VideoItemBean entries.
 */
package com.landeto.app.model;

import java.util.List;

/**
 * 获取列表
 */

public class VideoModel extends BaseModel {
    public List<VideoItemBean> data;
}
