/*
 * Click handler that keeps a reference to its XuanFuQiuModule; onClick has an empty body, so
 * clicks cause no action.
 */
package lh.uniplugin;

import android.view.View;

class XuanFuQiuModuleClickListener implements View.OnClickListener {
    final XuanFuQiuModule module;
    XuanFuQiuModuleClickListener(XuanFuQiuModule module) {
        this.module = module;

    }
    @Override
    public void onClick(View v) {
    }
}
