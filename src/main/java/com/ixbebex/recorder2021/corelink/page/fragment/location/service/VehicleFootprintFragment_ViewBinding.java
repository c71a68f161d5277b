/*
 * Connects the fragment's location-user and location-car buttons to its onClick handler; unbind
 * later detaches both listeners and drops the references.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.location.service;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class VehicleFootprintFragment_ViewBinding implements Unbinder {
    private VehicleFootprintFragment target;

    private View view7f0a0326;
    private View view7f0a0324;

    /**
     * findRequiredView throws when either button is missing from the source view; the debouncing
     * listener ignores rapid repeat taps before calling onClick.
     */
    public VehicleFootprintFragment_ViewBinding(final VehicleFootprintFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_location_user, "method 'onClick'");
        view7f0a0326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location_car, "method 'onClick'");
        view7f0a0324 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind is rejected, because the target and views are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0a0326.setOnClickListener(null);
        view7f0a0326 = null;
        view7f0a0324.setOnClickListener(null);
        view7f0a0324 = null;
    }
}
