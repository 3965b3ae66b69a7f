/*
 * Self-typed envelope whose data list holds more ExhibitionBean items.
 */
package com.landeto.app.model;

/**
 * 展排信息
 *
 */
public class ExhibitionBean extends GenericsBaseBean<ExhibitionBean> {
    public String id;
    public String content;
    public String imageUrl;
    public String imgUrl;
}
