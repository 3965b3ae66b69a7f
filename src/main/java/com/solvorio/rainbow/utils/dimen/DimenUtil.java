/*
 * Returns the screen width and height in pixels, read on every call from the display metrics of
 * RainBow.getApplication().
 */
package com.solvorio.rainbow.utils.dimen;

import android.util.DisplayMetrics;

import com.solvorio.rainbow.app.RainBow;

public class DimenUtil {

    public static int getScreenWidth() {
        final DisplayMetrics dm = RainBow.getApplication().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        final DisplayMetrics dm = RainBow.getApplication().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
