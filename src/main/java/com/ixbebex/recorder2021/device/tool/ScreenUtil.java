/*
 * Reads the default display size from an activity's window manager and switches the activity
 * window between fullscreen and normal layout.
 */
package com.ixbebex.recorder2021.device.tool;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {

    public static int ScreenWidth(Activity ac){
        return ac.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int ScreenHeight(Activity activity){
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * A true flag sets FLAG_FULLSCREEN and adds FLAG_LAYOUT_NO_LIMITS so the window may extend
     * past the screen edges; false clears both, undoing the true case.
     */
    public static void isStateShow(Activity mActivity, boolean flag){
        if (flag){
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // The flag change on lp reaches the window only once setAttributes is called.
            mActivity.getWindow().setAttributes(lp);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attr);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
