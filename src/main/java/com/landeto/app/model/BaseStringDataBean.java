/*
 * Same code and message as BaseModel plus string data, without extending it.
 */
package com.landeto.app.model;

import java.io.Serializable;

/**
 * 基础的 json data数据
 */
public class BaseStringDataBean implements Serializable {
    public int code;// 0 成功
    public String message;
    public String data;
}
