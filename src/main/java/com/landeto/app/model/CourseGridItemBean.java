/*
 * Wraps a list of GridItemBean that starts empty, so it is not null unless reassigned.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseGridItemBean implements Serializable {

    public List<GridItemBean> gridItemBeans = new ArrayList<>();

}
