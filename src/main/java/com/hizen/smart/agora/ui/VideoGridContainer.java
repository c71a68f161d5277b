/*
 * Keeps a list pairing each video surface with its user and a local flag, and keeps the
 * container's children in the same order as that list. addUserVideoSurface and removeUserVideo
 * change both together and call requestLayout. onMeasure and onLayout then derive the same grid
 * from the child count alone, sizing every child to one cell and placing the children row by row
 * by index.
 */
package com.hizen.smart.agora.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the video views of a live channel side by side in a grid of equal cells: one view fills
 * the container, more views are placed in rows of ceil(sqrt(n)) cells. The local video, if any,
 * comes first; remote videos follow in the order they were added.
 */
public class VideoGridContainer extends ViewGroup {

    /**
     * Records which user a surface belongs to; the local entry is found by its flag alone, remote
     * entries by uid.
     */
    private static class UserVideo {
        final int uid;
        final boolean local;
        final SurfaceView surface;

        UserVideo(int uid, boolean local, SurfaceView surface) {
            this.uid = uid;
            this.local = local;
            this.surface = surface;
        }
    }

    private final List<UserVideo> mUserVideos = new ArrayList<>();

    public VideoGridContainer(Context context) {
        super(context);
    }

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the view of one user's video; a view shown before for the same user is replaced.
     */
    public void addUserVideoSurface(int uid, SurfaceView surface, boolean isLocal) {
        // A null surface is ignored, leaving any view already shown for that user in place.
        if (surface == null) {
            return;
        }
        // An earlier entry for this user is dropped from both the list and the children before the
        // new one goes in.
        int index = indexOf(uid, isLocal);
        if (index >= 0) {
            removeView(mUserVideos.remove(index).surface);
        }
        UserVideo video = new UserVideo(uid, isLocal, surface);
        // A view can have only one parent; addView throws if the surface is still attached
        // elsewhere.
        if (surface.getParent() instanceof ViewGroup) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        // Local video goes to index 0 in both the list and the children, so it takes the top-left
        // cell.
        if (isLocal) {
            mUserVideos.add(0, video);
            addView(surface, 0);
        } else {
            mUserVideos.add(video);
            addView(surface);
        }
        requestLayout();
    }

    /**
     * Takes the view of one user's video out of the grid; the others close up.
     */
    public void removeUserVideo(int uid, boolean isLocal) {
        int index = indexOf(uid, isLocal);
        if (index >= 0) {
            removeView(mUserVideos.remove(index).surface);
            requestLayout();
        }
    }

    private int indexOf(int uid, boolean isLocal) {
        for (int i = 0; i < mUserVideos.size(); i++) {
            UserVideo video = mUserVideos.get(i);
            // For local video the uid is not compared, so a second local surface replaces the
            // first whatever its uid.
            if (video.local == isLocal && (isLocal || video.uid == uid)) {
                return i;
            }
        }
        return -1;
    }

    private int columns(int count) {
        // Smallest square that holds count cells: 2 gives 2 columns, 5 gives ceil(2.24) = 3.
        return count <= 1 ? 1 : (int) Math.ceil(Math.sqrt(count));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cols = columns(count);
        // Ceiling division: 5 views in 3 columns need (5 + 2) / 3 = 2 rows.
        int rows = (count + cols - 1) / cols;
        // Cells split the inner width evenly; 900 px across 3 columns gives 300 px each, and any
        // remainder stays unused on the right.
        int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / cols);
        int cellHeight = Math.max(0, (height - getPaddingTop() - getPaddingBottom()) / rows);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cols = columns(count);
        int rows = (count + cols - 1) / cols;
        int cellWidth = Math.max(0, (r - l - getPaddingLeft() - getPaddingRight()) / cols);
        int cellHeight = Math.max(0, (b - t - getPaddingTop() - getPaddingBottom()) / rows);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Fills row by row: with 3 columns and 300 px cells, child 4 sits in column 4 % 3 = 1
            // and row 4 / 3 = 1, so at (300, 300) past the padding.
            int left = getPaddingLeft() + (i % cols) * cellWidth;
            int top = getPaddingTop() + (i / cols) * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
