/*
 * Base for layouts inflated later from a ViewStub. A subclass creates the stub for a layout
 * resource with initLayout, reaches it through getLayoutVs and stores the inflated view with
 * setView.
 */
package com.ixmenix.baselib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

public abstract class AbsViewStubLayout {

    abstract void setData(Object... data);

    private ViewStub mLayoutVs;
    private View mContentView;

    protected void initLayout(Context context, int resId) {
        mLayoutVs = new ViewStub(context);
        mLayoutVs.setLayoutResource(resId);
    }

    protected ViewStub getLayoutVs() {
        return mLayoutVs;
    }

    protected void setView(View contentView) {
        mContentView = contentView;
    }
}
