/*
 * Common response envelope with a status code and message; subclasses add data.
 */
package com.landeto.app.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
    public int code;// 0 成功
    public String message;
}
