/*
 * Video entry; type and typeId are strings, while like, showVip and likeStatus are unchecked ints.
 */
package com.landeto.app.model;

import java.io.Serializable;

public class VideoItemBean implements Serializable {
    public String id;
    public String title;
    public String picUrl;
    public String videoLink;
    public String type;//类型
    public int like;
    public int showVip;
    public int likeStatus;
    public String typeId;//类型ID
}
