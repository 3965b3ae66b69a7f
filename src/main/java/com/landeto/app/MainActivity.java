/*
 * Activity on ProxyActivity whose only own code supplies the root delegate, a fresh
 * TabMainFragment built on each setRootDelegate call.
 */
package com.landeto.app;

import com.landeto.app.base.ProxyActivity;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.index.TabMainFragment;

//启动页：根Fragment为底部四个标签的TabMainFragment
public class MainActivity extends ProxyActivity {
    @Override
    public RainBowDelagate setRootDelegate() {
        return new TabMainFragment();
    }
}
