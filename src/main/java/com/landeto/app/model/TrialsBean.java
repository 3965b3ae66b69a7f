package com.landeto.app.model;

import java.io.Serializable;

/**
 * 试题列表
 */

public class TrialsBean implements Serializable {
    /**
     * One test row; showVip marks it as members only.
     */
    public String id;//试题ID
    public String title;//试题标题
    public String bannerUrl;//试题图片
    public String number;//试题编号
    public int showVip;//是否需会员
}
