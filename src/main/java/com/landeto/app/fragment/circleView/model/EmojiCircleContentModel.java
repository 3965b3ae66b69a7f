/*
 * Holds a response whose data is a list of Circle posts, each with its id, author name and
 * picture, text and picture URLs.
 */
package com.landeto.app.fragment.circleView.model;

import com.landeto.app.model.BaseModel;

import java.util.List;

public class EmojiCircleContentModel extends BaseModel {

    public List<Circle> data;

    public static class Circle {
        public String id;
        public String  userName;
        public List<String> picList;
        public String  content;
        public String userPic;
    }
}
