/*
 * Course detail response: data holds one course with its prices, purchase status, study count and
 * description, plus its video catalog and comments.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.List;

public class CousersDeatilListModel extends BaseModel {

    public CousersDeatilBean data;

    /**
     * Non-static inner class, so each instance is bound to an enclosing model.
     */
    public class CousersDeatilBean implements Serializable {

        public String id;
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
        public List<CouserCataLogsItem> catalogs;
        public List<CouserCommentItem> comments;
    }
}
