package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ixbebex.recorder2021.R;

/**
 * Footer of the paged lists: a spinner while loading, a retry hint on failure and an end line
 * once every page is shown.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // This layout must contain views with the three ids below. The base class finds them there
        // and switches between them for each state.
        return R.layout.layout_custom_load_more;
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
