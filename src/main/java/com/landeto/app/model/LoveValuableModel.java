/*
 * Response model adding a data list of items whose fields, date and number included, are all kept
 * as text.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 值得看的返回数据bean.
 */

public class LoveValuableModel extends BaseModel {
    public List<LoveValuableItem> data;

    /**
     * Non-static inner class; an instance needs an enclosing LoveValuableModel.
     */
    public class LoveValuableItem implements Serializable {
        public String id;//id
        public String title;//标题
        public String author;//作者
        public String thumbnail;//缩略图
        public String date;//日期
        public String number;//编号
        public String wechat;
    }
}
