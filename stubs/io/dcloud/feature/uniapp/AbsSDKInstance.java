// Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp), not served by any registry: the host's page
// instance, holding only its Context.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class AbsSDKInstance {
    private final Context mContext;

    public AbsSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
