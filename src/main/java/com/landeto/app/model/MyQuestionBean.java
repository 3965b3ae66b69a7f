/*
 * Question-and-answer record with like, view and visibility fields; likeStatus starts at 0, every
 * other field keeps its Java default.
 */
package com.landeto.app.model;

public class MyQuestionBean extends GenericsBaseBean<MyQuestionBean> {
    public String id;
    public String title;//标题
    public String remark;//回答
    public int likeStatus = 0;//是否点赞
    public int likeCount;//点赞数
    public String createTime;//创建日期
    public String typeId;
    public String typeName;//分类
    /**
     * View count is text, unlike the integer likeCount.
     */
    public String readCount;//浏览次数
    public String problem;//问题
    public String answer;//答案
    public String nickName;//用户昵称
    public int membersCanWatch;
    public String membersCanWatchName;
    public String time;
    public String timeName;
}
