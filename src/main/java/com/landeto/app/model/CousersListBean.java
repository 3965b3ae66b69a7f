/*
 * Self-typed list envelope: data holds more CousersListBean items, each carrying course fields
 * such as title, prices, buyStatus and a showVip flag.
 */
package com.landeto.app.model;

public class CousersListBean extends GenericsBaseBean<CousersListBean> {

    public int showVip;
    public String typeId;
    public String title;
    public String hierophant;
    public String discountPrice;
    public String oldPrice;
    public int buyStatus;
    public String studyNum;
    public String bannerUrl;
    public String author;
    public String excellence;
    public String content;
    public String id;

}
