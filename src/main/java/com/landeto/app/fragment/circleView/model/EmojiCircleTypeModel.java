package com.landeto.app.fragment.circleView.model;

import com.landeto.app.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Circle type list; passed in a Bundle, so it and its rows are Serializable.
 */
public class EmojiCircleTypeModel extends BaseModel {

    public List<CircleType> data;

    /**
     * Must stay Serializable, or writing the list into a Bundle fails.
     */
    public static class CircleType implements Serializable {
        public String id;
        public String value;
        public String picUrl;
    }
}
