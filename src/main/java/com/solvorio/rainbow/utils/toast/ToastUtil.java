/*
 * Shows short toasts, plus one that is cancelled after a given delay.
 */
package com.solvorio.rainbow.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Bound to the main looper, so the cancel runs on the UI thread whichever thread called show.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    //显示duration毫秒后取消
    public static void show(Context context, String msg, int duration) {
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
        // The cancel can only end the toast early. Past the LENGTH_SHORT span, the toast has
        // already gone by itself.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
