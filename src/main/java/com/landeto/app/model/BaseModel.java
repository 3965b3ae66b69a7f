package com.landeto.app.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
    /**
     * The comment says 0 means success.
     */
    public int code;// 0 成功
    public String message;
}
