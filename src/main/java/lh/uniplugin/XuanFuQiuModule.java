/*
 * Lets uni-app JavaScript check and request the permission to draw over other apps, and start
 * MyTestService. checkOp queries AppOpsManager.checkOp through reflection. isFloatWindowOpAllowed
 * chooses between that check and an application-flag test by API level. openGoToSetting uses the
 * result to decide whether to start the service after sending the user to the overlay settings
 * screen. XuanFuQiuModuleTouchListener reads wm and params, and this class assigns none of the
 * three fields.
 */
package lh.uniplugin;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import lh.uniplugin.main.MyTestService;

public class XuanFuQiuModule extends UniDestroyableModule {

    WindowManager wm;

    WindowManager.LayoutParams params = null;
    TextView view;

    // 通过反射调用 AppOpsManager.checkOp 判断权限是否允许
    public static boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class localClass = Class.forName(manager.getClass().getName());
                // Looks up the three-argument checkOp(int op, int uid, String packageName) on the
                // runtime class. Any reflection or invoke failure is printed and falls through to
                // return false, so errors read as not allowed.
                Method m = localClass.getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});

                // Outside a binder call, getCallingUid returns this process's own uid.
                int property = (Integer) m.invoke(manager, op,
                        Binder.getCallingUid(), context.getPackageName());

                Log.e("399", " property: " + property);

                // Only MODE_ALLOWED counts; any other mode, such as ignored, errored or default,
                // gives false.
                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("399", "Below API 19 cannot invoke!");
        }
        return false;
    }

    public static boolean isFloatWindowOpAllowed(Context context) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            return checkOp(context, 24); // AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
        } else {
            // Below KitKat this tests bit 27 of the application flags; equality with the mask
            // means that bit is set.
            return (context.getApplicationInfo().flags & 1 << 27) == 1 << 27;
        }
    }

    @UniJSMethod(uiThread = true)
    public void openGoToSetting() {
        // Only an Activity can call startActivityForResult, so from any other context this method
        // does nothing.
        if(mUniSDKInstance.getContext() instanceof Activity){
            // Both branches open the overlay settings screen with request code 12 (it is there from
            // API 23 on); only when already allowed is the service also started.
            if(isFloatWindowOpAllowed(mUniSDKInstance.getContext())){
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ((Activity)mUniSDKInstance.getContext()).startActivityForResult(intent,12);
                // The service is started right after the settings screen is launched, not when the
                // result for request code 12 comes back.
                this.open();
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, 12);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void open() {

        Intent intent = new Intent(mUniSDKInstance.getContext(), MyTestService.class);
        // An explicit intent for MyTestService; each call delivers a new start request to the
        // service.
        mUniSDKInstance.getContext().startService(intent);
    }

    @UniJSMethod(uiThread = true)
    public void dismiss() {
        destroy();
    }
    @Override
    public void destroy() {
    }
}
