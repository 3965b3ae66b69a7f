/*
 * Response model for a talk page: data holds a top banner list and a list of categories, each
 * holding child entries with name, id and picture URL. All four nested classes are non-static
 * inner classes, so each instance needs an enclosing VerbalTrickPageModel.
 */
package com.landeto.app.model;

import java.util.List;

/**
 * 每日一句-表白话术-pager
 */

public class VerbalTrickPageModel extends BaseModel {
    public VerbalTrickBean data;

    public class VerbalTrickBean {
        public List<VerbalTrickCategorys> categorys;//下部分话术
        public List<BannerPinkBean> banners;//顶部轮播
    }

    public class VerbalTrickCategorys {
        public String name;//话术库的分类
        public String remark;//描述
        public List<CategoryChild> childs;//分类的孩子
    }

    public class CategoryChild {
        public String name;//分类
        public String id;
        public String picUrl;
    }

    /**
     * Prices and study count are strings, while buyStatus is an int.
     */
    public class FMItem {
        public String id;
        public String title;
        public String bannerUrl;
        public String content;
        public String author;
        public String excellence;
        public String hierophant;
        public String discountPrice;
        public String oldPrice;
        public String studyNum;
        public int buyStatus;
        public String typeId;
    }
}
