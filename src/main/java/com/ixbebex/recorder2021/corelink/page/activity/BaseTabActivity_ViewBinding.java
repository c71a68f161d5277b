/*
 * Binds the two views BaseTabActivity needs, its tab bar and its pager. The constructor looks each
 * one up by id under the given root view and stores it in the activity's field. unbind clears both
 * fields again; it may run once per binding.
 */
package com.ixbebex.recorder2021.corelink.page.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.recorder2021.R;

/**
 * Binds the tab bar and the pager of BaseTabActivity; subclasses' bindings extend it.
 */
public class BaseTabActivity_ViewBinding implements Unbinder {
    private BaseTabActivity target;

    public BaseTabActivity_ViewBinding(BaseTabActivity target, View source) {
        this.target = target;

        // If the layout lacks the id or the view has another type, the lookup fails, and the
        // quoted field name appears in the message.
        target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tableLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTabActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind throws instead of
        // running again silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tableLayout = null;
        target.viewPager = null;
    }
}
