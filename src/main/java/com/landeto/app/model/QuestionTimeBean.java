/*
 * Option entry; position is a plain int with no range enforced here.
 */
package com.landeto.app.model;

/**
 * 成为时间段选项
 */

public class QuestionTimeBean extends GenericsBaseBean<QuestionTimeBean> {
    public String id;
    public String title;
    public int position;
    public String remark;
}
