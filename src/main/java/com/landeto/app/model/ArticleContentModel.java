/*
 * Article detail response: BaseModel's code and message plus article fields, a comment list and a
 * nested ArticleInfo, which is static so it needs no outer instance.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 文章详情bean
 */
public class ArticleContentModel extends BaseModel {

    public String id;
    public String date;
    public int collect;
    public String picUrl;
    public ArticleInfo data;

    public List<CouserCommentItem> comments;

    public static class ArticleInfo implements Serializable {
        public int collect;
    }
}
