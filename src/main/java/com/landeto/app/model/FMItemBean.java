/*
 * One FM audio entry: media and picture links, author, like count as a string, like status, a VIP
 * flag and type ids.
 */
package com.landeto.app.model;

import java.io.Serializable;

public class FMItemBean implements Serializable {

    public int showVip;
    public String id;
    public String title;
    public String bannerUrl;
    public String picUrl;
    public String videoLink;
    public String author;
    public String like;
    public int likeStatus;
    public int excellence;
    public int studyNum;
    public String type;
    public String typeId;
}
