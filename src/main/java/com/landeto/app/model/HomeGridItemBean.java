/*
 * Holds the beans of one grid row in a list that starts empty.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeGridItemBean implements Serializable {
    public List<HomeListItemBean> gridItemBeans = new ArrayList<>();
}
