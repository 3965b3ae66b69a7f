/*
 * Started through Launch with no extras; the root delegate is a fresh HomeTuIndexFragment from
 * newInstance.
 */
package com.landeto.app.activity;

import android.content.Context;
import android.content.Intent;

import com.landeto.app.base.ProxyActivity;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.tu.HomeTuIndexFragment;

/**
 * Hosts the 土味情话 screens.
 */
public class TuActivity extends ProxyActivity {

    public static void Launch(Context context) {
        context.startActivity(new Intent(context, TuActivity.class));
    }

    @Override
    public RainBowDelagate setRootDelegate() {
        return HomeTuIndexFragment.newInstance();
    }
}
