/*
 * Holds a cache directory path built under the external storage root when the class loads.
 */
package com.landeto.app.video;

import android.os.Environment;

public class Config {
    public final static String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public final static String DEFAULT_CACHE_DIR = SDCARD_DIR + "/PLDroidPlayer";
}
