/*
 * An FM category with an id, a name and its FM items.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.List;

public class FMTypesBean implements Serializable {

    public String id;
    public String name;
    public List<FMItemBean> fms;//FM

}
