/*
 * Commenter's picture and name, the comment date and text, and an int VIP marker.
 */
package com.landeto.app.model;

import java.io.Serializable;

/**
 * 课程评论bean
 */
public class CouserCommentItem implements Serializable {

    public String userPic;
    public String date;
    public String userName;
    public String content;
    public int isVip;
}
