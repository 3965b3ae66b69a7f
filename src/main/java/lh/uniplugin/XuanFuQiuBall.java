package lh.uniplugin;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Entry for MyTestService: shows the floating ball with the module's helpers. The module holds
 * the wm, params and view that XuanFuQiuModuleTouchListener drags.
 */
public class XuanFuQiuBall {

    public static View show(Context context) {
        XuanFuQiuModule module = new XuanFuQiuModule();
        module.wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From Android O on, apps may not use TYPE_PHONE for overlays, so the overlay type
        // replaces it there.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the window behind the ball.
        module.params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With this gravity, params.x and params.y are offsets from the top-left corner.
        module.params.gravity = Gravity.START | Gravity.TOP;
        module.view = new TextView(context);
        // The logo is the one image of the text, drawn by the image getter.
        module.view.setText(Html.fromHtml("<img src=\"logo\"/>", new XuanFuQiuModuleImageGetter(module, context), null));
        module.view.setOnTouchListener(new XuanFuQiuModuleTouchListener(module, context));
        // Makes the view clickable, so it receives the move and up events the drag needs.
        module.view.setOnClickListener(new XuanFuQiuModuleClickListener(module));
        // Fails without the overlay permission. The returned view is the one the caller must later
        // remove.
        module.wm.addView(module.view, module.params);
        return module.view;
    }
}
