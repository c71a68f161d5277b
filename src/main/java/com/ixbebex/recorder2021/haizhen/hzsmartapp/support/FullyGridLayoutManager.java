package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView placed inside a scrolling page: the list takes the full size of its
 * rows and leaves all scrolling to the page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    // A wrap-content list is measured by laying out every row, so with scrolling off it shows
    // all of them.
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        // The same applies to a horizontal grid, which then lays out every column.
        return false;
    }
}
