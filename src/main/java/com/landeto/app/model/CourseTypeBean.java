/*
 * A named course category holding its courses as GridItemBean entries.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.List;

public class CourseTypeBean implements Serializable {

    public String id;
    public String name;
    public List<GridItemBean> curriculums;

}
