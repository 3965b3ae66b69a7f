/*
 * A classification node; childs holds more nodes of this same type, so categories can nest to any
 * depth.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * classifyType list model
 */
public class ClassifyTypeBean implements Serializable {

    public String id;
    public String value;
    public String title;
    public String remark;
    public String content;
    public String picUrl;
    public String lookNumber;
    public List<ClassifyTypeBean> childs;
}
