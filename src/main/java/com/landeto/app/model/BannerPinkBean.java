/*
 * One banner entry: picture URL, numeric type, a value and a link URL.
 */
package com.landeto.app.model;

import java.io.Serializable;

public class BannerPinkBean implements Serializable {
    public String picUrl;
    public int type;
    public String value;
    public String url;
}
