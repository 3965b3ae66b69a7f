/*
 * Static registry of loading dialogs. Each showLoading call creates and shows a new dialog.
 * stopLoading dismisses those still showing and forgets all of them.
 */
package com.solvorio.rainbow.ui.loader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * Loading dialogs shown while a request runs; stopLoading dismisses every open one.
 */
public class RainbowLaoder {
    /**
     * Holds every dialog shown since the last stopLoading, and through them their contexts.
     */
    private static final ArrayList<Dialog> LOADERS = new ArrayList<>();

    public static void showLoading(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        final Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the ProgressBar visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LOADERS.add(dialog);
        dialog.show();
    }

    public static void stopLoading() {
        for (Dialog dialog : LOADERS) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Dialogs that were already closed are dropped too, so the next showLoading starts from an
        // empty list.
        LOADERS.clear();
    }
}
