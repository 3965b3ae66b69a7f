/*
 * Self-typed envelope: its data list holds more AvatarPicBean items.
 */
package com.landeto.app.model;

/**
 * 头像图片
 *
 */
public class AvatarPicBean extends GenericsBaseBean<AvatarPicBean> {
    public String id;
    public String content;
    public String imageUrl;
    public String imgUrl;
}
