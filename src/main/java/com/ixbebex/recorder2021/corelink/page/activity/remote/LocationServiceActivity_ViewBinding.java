/*
 * Connects LocationServiceActivity's bound fields and click handler to views found under a source
 * view, and undoes this in unbind. Each of the three clickable views forwards taps to
 * target.onClick through a DebouncingOnClickListener and is kept in a field, so unbind can remove
 * its listener. unbind works once; a second call throws.
 */
package com.ixbebex.recorder2021.corelink.page.activity.remote;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.recorder2021.R;

public class LocationServiceActivity_ViewBinding implements Unbinder {
    private LocationServiceActivity target;

    private View view7f0a03b7;
    private View view7f0a02c5;
    private View view7f0a02b9;

    public LocationServiceActivity_ViewBinding(LocationServiceActivity target) {
        // With only the activity given, the search starts at its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LocationServiceActivity_ViewBinding(final LocationServiceActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw when an id is missing or the view has another type,
        // naming the field or method in the message.
        target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tableLayout'", TabLayout.class);
        // ll_choose_device_top is both a bound field and a click source, so a single lookup serves
        // both.
        view = Utils.findRequiredView(source, R.id.ll_choose_device_top, "field 'chooseDeviceLL' and method 'onClick'");
        target.chooseDeviceLL = Utils.castView(view, R.id.ll_choose_device_top, "field 'chooseDeviceLL'", LinearLayout.class);
        view7f0a03b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.bindNumTV = Utils.findRequiredViewAsType(source, R.id.tv_divice_nums, "field 'bindNumTV'", TextView.class);
        target.bindlistRV = Utils.findRequiredViewAsType(source, R.id.rv_bind_device_list, "field 'bindlistRV'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f0a02b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_box_list, "method 'onClick'");
        view7f0a02c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LocationServiceActivity target = this.target;
        // Clearing target first means a repeated unbind throws instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tableLayout = null;
        target.chooseDeviceLL = null;
        target.bindNumTV = null;
        target.bindlistRV = null;

        view7f0a03b7.setOnClickListener(null);
        view7f0a03b7 = null;
        view7f0a02b9.setOnClickListener(null);
        view7f0a02b9 = null;
        view7f0a02c5.setOnClickListener(null);
        view7f0a02c5 = null;
    }
}
