/*
 * A course grid cell: id, title, banner picture, old and discount prices, study count and type id.
 */
package com.landeto.app.model;

import java.io.Serializable;

public class GridItemBean implements Serializable {

    public String id;
    public String title;

    public int excellence;
    public String studyNum;
    public String bannerUrl;
    public String oldPrice;
    public String discountPrice;
    public String typeid;
}
