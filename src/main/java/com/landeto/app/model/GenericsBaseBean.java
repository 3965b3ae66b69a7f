/*
 * Generic response envelope: code, message and a list of T as data.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.List;

public class GenericsBaseBean<T> implements Serializable {
    public int code;
    public String message;
    public List<T> data;
}
