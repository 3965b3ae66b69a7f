// Stand-in for PermissionGen (kr.co.namee.permissiongen), not served by any registry: asks the activity or
// fragment for the permissions not yet granted.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private final Object mTarget;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private PermissionGen(Object target) {
        mTarget = target;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request() {
        Context context = mTarget instanceof Activity ? (Activity) mTarget : ((Fragment) mTarget).getActivity();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When all permissions are already granted, nothing follows here. The library would call
        // the target's success method, and this stub never calls success or fail methods at all.
        if (denied.isEmpty()) {
            return;
        }
        String[] asked = denied.toArray(new String[0]);
        if (mTarget instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mTarget, asked, mRequestCode);
        } else {
            ((Fragment) mTarget).requestPermissions(asked, mRequestCode);
        }
    }
}
