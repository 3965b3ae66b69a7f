package lh.uniplugin;

import android.view.View;

/**
 * Holds the module, but onClick does nothing.
 */
class XuanFuQiuModuleClickListener implements View.OnClickListener {
    final XuanFuQiuModule outer;
    XuanFuQiuModuleClickListener( XuanFuQiuModule module) {
        outer = module;

    }
    @Override
    public void onClick(View v) {
    }
}
