package com.landeto.app.fragment.poetry;

import java.io.Serializable;
import java.util.List;

/**
 * Both response shapes have a field named list. It holds a String on an item and a List on the
 * body; only newslist is read.
 */
public class PoetryBean implements Serializable {
    public List<PoetryBody> newslist;
    public Body showapi_res_body;

    public static class PoetryBody {
        public String content;
        public String list;
    }

    public static class Body {
        public List<String> list;
    }
}
