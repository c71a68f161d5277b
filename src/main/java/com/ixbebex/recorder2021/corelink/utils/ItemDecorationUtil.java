package com.ixbebex.recorder2021.corelink.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing and divider lines for RecyclerViews.
 */
public class ItemDecorationUtil {

    /**
     * A line of heightPx pixels in color below every item but the last of a vertical list.
     */
    public static RecyclerView.ItemDecoration getHorDivider(int color, int heightPx) {
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Positions are compared with the adapter's count, so the last item gets no gap.
                int position = parent.getChildAdapterPosition(view);
                boolean last = position == state.getItemCount() - 1;
                // Space goes only below the item.
                outRect.set(0, 0, 0, last ? 0 : heightPx);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The line spans the list's width inside its padding, not the item's width.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                        continue;
                    }
                    // Drawn from the item's bottom edge, inside the gap reserved by
                    // getItemOffsets.
                    int top = child.getBottom();
                    c.drawRect(left, top, right, top + heightPx, paint);
                }
            }
        };
    }

    /**
     * Space of leftDp, topDp, rightDp and bottomDp around every cell of a grid, filled with color
     * (0 leaves it transparent).
     */
    public static RecyclerView.ItemDecoration getGridDivider(int leftDp, int topDp, int rightDp, int bottomDp, int color) {
        // dp values are converted once, when the decoration is built.
        final int left = DpPxUtils.dip2px(leftDp);
        final int top = DpPxUtils.dip2px(topDp);
        final int right = DpPxUtils.dip2px(rightDp);
        final int bottom = DpPxUtils.dip2px(bottomDp);
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Every cell gets all four sides, so neighbours' gaps add up. For example, right 4
                // dp and left 4 dp leave 8 dp between two cells.
                outRect.set(left, top, right, bottom);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // A color of 0 is fully transparent, so drawing is skipped.
                if (color == 0) {
                    return;
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The side strips include the corners. The top and bottom strips span only the
                    // item's width, so corners are not drawn twice.
                    c.drawRect(child.getLeft() - left, child.getTop() - top, child.getLeft(), child.getBottom() + bottom, paint);
                    c.drawRect(child.getRight(), child.getTop() - top, child.getRight() + right, child.getBottom() + bottom, paint);
                    c.drawRect(child.getLeft(), child.getTop() - top, child.getRight(), child.getTop(), paint);
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + bottom, paint);
                }
            }
        };
    }
}
