/*
 * Wraps one PopupWindow that shows an inflated layout centred over an Activity and dims the
 * Activity while it is open. The constructor builds the window at a fixed size taken from
 * dimension resources, then inflates the layout passed in as its content. showWindow dims the
 * Activity and shows the popup. Dismissal, whether through hideWindow or the window's own
 * handling, runs the dismiss listener, which restores full opacity. Callers reach the inflated
 * views through getContentView.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixbebex.recorder2021.R;

public class PopWindowUtils {
    /**
     * Created once per instance in the constructor, so every show and hide acts on the same popup.
     */
    private PopupWindow window = null;
    private Activity activity = null;
    private View mContentView = null;
    private int layoutID = 0;

    public PopWindowUtils(Activity activity, int layoutID) {
        this.activity = activity;
        this.layoutID = layoutID;
        if (window == null) {
            // Width and height are fixed pixel sizes from resources, not the measured size of the
            // inflated layout.
            int wid = (int) activity.getResources().getDimension(R.dimen.loading_one_container_wid);
            int hei = (int) activity.getResources().getDimension(R.dimen.loading_one_container_hei);
            window = new PopupWindow(wid, hei);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setOutsideTouchable(false);
            window.setFocusable(true);
        }
        // Inflated with no parent, so any layout params on the layout's root are not applied; the
        // window size above governs.
        mContentView = LayoutInflater.from(activity).inflate(layoutID, null);
        window.setContentView(mContentView);
        // Restoring alpha here rather than in hideWindow also covers dismissals the popup performs
        // itself, such as the back key on a focusable window.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(PopWindowUtils.this.activity, 1.0f);
            }
        });
    }

    public int getLayoutID() {
        return layoutID;
    }

    public View getContentView() {
        return mContentView;
    }

    public void setOutsideTouchable(boolean touchable) {
        window.setOutsideTouchable(touchable);
    }

    public void showWindow() {
        if (window != null && !window.isShowing()) {
            // Dims before showing; the matching restore happens only in the dismiss listener.
            setBackgroundAlpha(activity, 0.5f);
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void hideWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only an exact 1 clears the dim flag; any other value, including values above 1, keeps it
        // set.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Alpha changes take effect only once the modified attributes are written back to the
        // window.
        activity.getWindow().setAttributes(lp);
    }
}
