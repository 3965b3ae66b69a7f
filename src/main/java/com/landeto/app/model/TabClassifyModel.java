/*
 * Response model whose data is a list of ClassifyTypeBean tab types.
 */
package com.landeto.app.model;

import java.util.List;

/**
 * 每日好文和课程标签类型的bean.
 */

public class TabClassifyModel extends BaseModel {
    public List<ClassifyTypeBean> data;
}
