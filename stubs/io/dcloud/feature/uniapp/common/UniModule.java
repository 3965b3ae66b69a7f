// Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp.common), not served by any registry: a native
// module; the host sets its instance field.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.AbsSDKInstance;

public class UniModule {
    public AbsSDKInstance mUniSDKInstance;
}
