/*
 * A Dialog whose window width, gravity and x/y offset are set right after the content layout. The
 * shorter constructors fill in defaults and delegate to the seven-argument one, and only the
 * eight-argument form also sets height.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solvorio.rainbow.utils.dimen.DimenUtil;

/**默认模态弹窗
 */
public class ModelDialog extends Dialog {

    // 指定宽度，其它默认居中显示
    public ModelDialog(Activity context, int layoutId, int themeId, int w) {
        this(context, layoutId, themeId, w, 0, 0, Gravity.CENTER);
    }

    // 指定宽度和位置，默认居中显示
    public ModelDialog(Activity context, int layoutId, int themeId, int w, int x, int y) {
        this(context, layoutId, themeId, w, x, y, Gravity.CENTER);
    }

    // 默认宽度为屏幕的5/6，居中显示
    public ModelDialog(Activity context, int layoutId, int themeId) {
        // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives 1080*5/6
        // = 900, whereas 5/6 alone would be 0.
        this(context, layoutId, themeId, DimenUtil.getScreenWidth() * 5 / 6, 0, 0, Gravity.CENTER);
    }

    // 可指定宽度，位置
    public ModelDialog(Activity context, int layoutId, int themeId, int w, int x, int y, int gravity) {
        super(context, themeId);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = w;
        attr.gravity = gravity;
        // x and y are offsets relative to the chosen gravity, so with CENTER the default of 0
        // leaves the dialog centered.
        attr.x = x;
        attr.y = y;
        window.setAttributes(attr);
    }

    // 可指定宽高，位置
    public ModelDialog(Activity context, int layoutId, int themeId, int w, int h, int x, int y, int gravity) {
        super(context, themeId);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = w;
        attr.height = h;
        attr.gravity = gravity;
        attr.x = x;
        attr.y = y;
        window.setAttributes(attr);
    }
}
