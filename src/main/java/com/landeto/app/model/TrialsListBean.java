/*
 * Standalone response holder with its own code, message and count, not extending BaseModel.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.List;

public class TrialsListBean implements Serializable {
    public int code;
    public String message;
    public int count;
    public List<TrialsBean> data;
}
