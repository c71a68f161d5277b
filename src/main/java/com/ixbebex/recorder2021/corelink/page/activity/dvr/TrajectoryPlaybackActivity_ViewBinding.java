/*
 * Binds the views of TrajectoryPlaybackActivity without a base binding. It assigns the map view,
 * bottom bar, seek bar and info text, and sends clicks on six image views (calendar, back, box
 * list, user location, car location and more) to target.onClick through DebouncingOnClickListener.
 * unbind clears those fields and listeners once and throws IllegalStateException if it is called
 * again.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixbebex.recorder2021.R;

public class TrajectoryPlaybackActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a repeated unbind is detected.
     */
    private TrajectoryPlaybackActivity target;

    /**
     * Each of these holds one clickable view so unbind can remove its listener; none of the six is
     * stored on the activity.
     */
    private View view7f0a02c7;
    private View view7f0a02b9;
    private View view7f0a02c5;
    private View view7f0a0326;
    private View view7f0a0324;
    private View view7f0a032f;

    public TrajectoryPlaybackActivity_ViewBinding(TrajectoryPlaybackActivity target) {
        // Uses the window's decor view as the root, so every id must be in the activity's layout
        // or findRequiredView throws.
        this(target, target.getWindow().getDecorView());
    }

    public TrajectoryPlaybackActivity_ViewBinding(final TrajectoryPlaybackActivity target, View source) {
        this.target = target;

        View view;
        // Each view is found by id and cast to the field's type, so a layout element of another
        // type fails here instead of later.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'bottomBar'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'progressBar'", SeekBar.class);
        target.infoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'infoTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_calendar, "method 'onClick'");
        view7f0a02c7 = view;
        // Every clickable view shares target.onClick, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
        view7f0a032f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TrajectoryPlaybackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other fields are released, so a partly finished unbind is still
        // marked as done.
        this.target = null;

        // Only the binding's references are dropped here; the map view's own lifecycle is not
        // touched.
        target.mMapView = null;
        target.bottomBar = null;
        target.progressBar = null;
        target.infoTv = null;

        // Listeners are removed so the released views no longer call back into the activity.
        view7f0a02c7.setOnClickListener(null);
        view7f0a02c7 = null;
        view7f0a02b9.setOnClickListener(null);
        view7f0a02b9 = null;
        view7f0a02c5.setOnClickListener(null);
        view7f0a02c5 = null;
        view7f0a0326.setOnClickListener(null);
        view7f0a0326 = null;
        view7f0a0324.setOnClickListener(null);
        view7f0a0324 = null;
        view7f0a032f.setOnClickListener(null);
        view7f0a032f = null;
    }
}
