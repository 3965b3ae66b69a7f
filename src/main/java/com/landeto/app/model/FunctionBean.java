/*
 * A function entry made of a long id and a title.
 */
package com.landeto.app.model;

import java.io.Serializable;

public class FunctionBean implements Serializable {
    public long id;
    public String title;
}
