/*
 * Supplies images for Html text rendering. Whatever the img source string is, it returns the logo
 * drawable sized to 100 by 100 pixels.
 */
package lh.uniplugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import uni.dcloud.io.uniplugin_module.R;

class XuanFuQiuModuleImageGetter implements Html.ImageGetter {
    final XuanFuQiuModule module;
    final Context context;
    XuanFuQiuModuleImageGetter(XuanFuQiuModule module, Context context) {
        this.module = module;
        this.context = context;
    }
    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.logo);
        // Drawables handed to Html need explicit bounds, or they draw at zero size.
        drawable.setBounds(0, 0, 100, 100);
        return drawable;
    }
}
