/*
 * Response model whose data is a single MyQuestionBean rather than a list.
 */
package com.landeto.app.model;

/**
 * 问答提交返回的bean.
 */

public class QuestionModel extends BaseModel {
    public MyQuestionBean data;
}
