package com.landeto.app.model;

import java.io.Serializable;

/**
 * 首页
 * type视频传-firstType:secondType  排行榜使用title
 */

public class HomeListItemBean implements Serializable {
    public String id;
    public String title;
    /**
     * An int here, so adapters turn it to text with + "".
     */
    public int like;//点赞
    public String author;//作者
    public String type;//p频道
    public String date;
    public String read;
    public int collectStatus;//0未收藏 1收藏
    public String picUrl;
    public int collect = 0;
    public String imgUrl;
    /**
     * 1 shows the red like icon in the adapters.
     */
    public int likeStatus;

    public String videoLink;
    public String watchTime;//观看次数

    public int showVip;
    public String typeId;//帖子类型的id除塔罗都是1，塔罗不同（1 正位，2 逆位  3 是三张塔罗牌，如果是三张 需要根据 id传类型decs 1,2,3)

}
