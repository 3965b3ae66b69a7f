/*
 * Minimal question entry carrying only an id, a question and its answer.
 */
package com.landeto.app.model;

public class MyQuestionListBean extends GenericsBaseBean<MyQuestionListBean> {
    public String id;
    public String problem;//问题
    public String answer;//答案
}
