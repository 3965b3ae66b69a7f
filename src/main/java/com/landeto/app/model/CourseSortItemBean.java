/*
 * Holds sort entries in a list that starts empty.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseSortItemBean implements Serializable {

    public List<SortItemBean> sortItemBeanList = new ArrayList<>();

    /**
     * Non-static inner class, so each SortItemBean needs an enclosing CourseSortItemBean to be
     * created.
     */
    public class SortItemBean implements Serializable {
        public String id;
        public int type;
    }

}
