/*
 * Membership option: period as an integer amount plus a unit code, and price as a double.
 */
package com.landeto.app.model;

/**
 * 会员配置Bean.
 */

public class MemberListBean extends GenericsBaseBean<MemberListBean> {
    public String id;
    public String title;
    public String content;
    public String remark;
    public int indate;//时间
    public int indateUnit;//时间-单位
    public double price;//原价
}
