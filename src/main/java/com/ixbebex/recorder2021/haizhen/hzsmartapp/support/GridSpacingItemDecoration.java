package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontalSpace between columns, verticalSpace between
 * rows, none at the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public GridSpacingItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position and keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Position modulo span equals the column only when every item takes one span.
        int column = position % spanCount;
        // Each cell gives up an equal share of the column gaps, so all cells keep the same width.
        outRect.left = column * horizontalSpace / spanCount;
        // With 3 columns and a 30 px gap, the left/right offsets are 0/20, 10/10 and 20/0. Every
        // cell loses 20 px, and each gap between cells is 30.
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // The first row gets no top gap, and no row ever gets a bottom gap.
        outRect.top = position < spanCount ? 0 : verticalSpace;
    }
}
