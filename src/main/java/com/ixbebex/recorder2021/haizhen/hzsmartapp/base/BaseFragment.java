package com.ixbebex.recorder2021.haizhen.hzsmartapp.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: keeps their content clear of the see-through status bar.
 */
public class BaseFragment extends Fragment {

    protected int getStatusBarHeight() {
        // This is 0 when the platform has no such dimension, so callers then leave the layout as
        // it is.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Adds the status bar height to the view's top padding when fitTop is true.
     */
    protected void setRootLayoutPadding(View view, boolean fitTop) {
        if (fitTop) {
            // The height is added to the current padding, so a second call pads the view twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Moves the view down by the status bar height.
     */
    protected void setStatusBarMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layout params without margins leave the view unchanged. The margin grows on every call.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight();
            // The params are set back so the changed margin triggers a new layout pass.
            view.setLayoutParams(params);
        }
    }
}
