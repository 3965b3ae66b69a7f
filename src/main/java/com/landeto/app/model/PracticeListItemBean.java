package com.landeto.app.model;

import java.io.Serializable;

/**
 * 每日一练,列表信息.
 */

public class PracticeListItemBean implements Serializable {
    public String id;
    public String picUrl;
    public String title;//标题
    public String pageview;//阅读量
    public String date;//时间
    public String type;
    /**
     * Starts at 0, meaning not collected; collectStatus is a separate field.
     */
    public int collect = 0;//是否收藏
    public int likeStatus;//是否点赞
    public int like;//点赞量
    public int read;//是否阅读
    /**
     * Only 0 and 1 are defined; anything else has no stated meaning.
     */
    public int showVip;//是否要会员,0-不是;1-是
    public int collectStatus;
}
