/*
 * One catalog entry: name, video link and size, plus a playing flag.
 */
package com.landeto.app.model;

import java.io.Serializable;

public class CouserCataLogsItem implements Serializable {

    public String name;
    public String videoLink;
    public String videoSize;
    public boolean isPlaying;
}
