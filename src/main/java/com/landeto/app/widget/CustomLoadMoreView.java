package com.landeto.app.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.landeto.app.R;

/**
 * Load-more footer with the app's own layout: loading, failed (tap to retry) and end states.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The layout must contain all three ids below; the base class shows one of them per state.
        return R.layout.layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
