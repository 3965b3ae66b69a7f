/*
 * A section title: an id and its display name.
 */
package com.landeto.app.model;

import java.io.Serializable;

public class HomeTitleItemBean implements Serializable {

    /**
     * id : 17
     * titleName : 创业者必读
     */

    public String id;
    public String titleName;
}
