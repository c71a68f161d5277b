/*
 * Adds fixed spacing around RecyclerView items while leaving no leading gap before the first item
 * along the chosen axis.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HwItemDecoration extends RecyclerView.ItemDecoration{

    private int mTop = 0;
    private int mBottom = 0;
    private int mLeft = 0;
    private int mRignt = 0;

    /**
     * 0 applies the horizontal rules and 1 the vertical ones; any other value leaves the offsets
     * as the base call set them.
     */
    private int mOrientation = 0;

    public HwItemDecoration(int top,int bottom,int left,int right,int oritation) {
        mTop = top;
        mBottom = bottom;
        mLeft = left;
        mOrientation = oritation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if(mOrientation == 0) {
            // The first adapter position gets no leading space, so gaps appear only between items;
            // for example, mLeft 12 gives positions 1, 2 and onward a 12-pixel left inset. A
            // position reported as NO_POSITION (-1), as for an item being removed, gets the normal
            // gap.
            if(parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = mLeft;
            }
            outRect.top = mTop;
            outRect.bottom = mBottom;
            outRect.right = mRignt;
        } else if(mOrientation == 1) {
            if(parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = mTop;
            }
            outRect.left = mLeft;
            outRect.bottom = mBottom;
            outRect.right = mRignt;
        }
    }
}
