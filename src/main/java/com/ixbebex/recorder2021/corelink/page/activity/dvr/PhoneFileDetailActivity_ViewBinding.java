/*
 * Connects PhoneFileDetailActivity's annotated fields and its onClick method to views found under
 * a root view, and undoes this in unbind. The constructor fills each field by id; six views
 * forward their clicks to target.onClick and are also kept in fields, so unbind can later detach
 * their listeners.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.widget.PlayerView;

public class PhoneFileDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as already cleared.
     */
    private PhoneFileDetailActivity target;

    private View view7f0a0342;
    private View view7f0a030f;
    private View view7f0a0326;
    private View view7f0a0324;
    private View view7f0a02b9;
    private View view7f0a0352;

    /**
     * Uses the window's decor view as the root, so every bound id must be present in the
     * activity's content view.
     */
    public PhoneFileDetailActivity_ViewBinding(PhoneFileDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhoneFileDetailActivity_ViewBinding(final PhoneFileDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has a different type, so a layout change fails
        // at bind time rather than later.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.normalFl = Utils.findRequiredViewAsType(source, R.id.fl_normal, "field 'normalFl'", FrameLayout.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", PlayerView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        // The play icon is both a field and a click source; the description string names both for
        // the error message.
        view = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'playIconIv' and method 'onClick'");
        target.playIconIv = Utils.castView(view, R.id.iv_play_icon, "field 'playIconIv'", ImageView.class);
        view7f0a0342 = view;
        // The debouncing listener drops a further click that arrives before the previous one has
        // been handled and clicks are re-enabled on the next main-thread pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.curDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_cur_duration, "field 'curDurationTv'", TextView.class);
        target.totalDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_total_duration, "field 'totalDurationTv'", TextView.class);
        target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'progressSeekBar'", SeekBar.class);
        // This view gets only a click listener; no field of the activity holds it.
        view = Utils.findRequiredView(source, R.id.iv_full_screen_toggle, "method 'onClick'");
        view7f0a030f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location_user, "method 'onClick'");
        view7f0a0326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location_car, "method 'onClick'");
        view7f0a0324 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f0a02b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
        view7f0a0352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneFileDetailActivity target = this.target;
        // A second call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view fields so that it no longer holds these views.
        target.mMapView = null;
        target.normalFl = null;
        target.mPlayerView = null;
        target.titleTv = null;
        target.playIconIv = null;
        target.curDurationTv = null;
        target.totalDurationTv = null;
        target.progressSeekBar = null;

        // Removes each click listener so that the views stop referring back to the activity.
        view7f0a0342.setOnClickListener(null);
        view7f0a0342 = null;
        view7f0a030f.setOnClickListener(null);
        view7f0a030f = null;
        view7f0a0326.setOnClickListener(null);
        view7f0a0326 = null;
        view7f0a0324.setOnClickListener(null);
        view7f0a0324 = null;
        view7f0a02b9.setOnClickListener(null);
        view7f0a02b9 = null;
        view7f0a0352.setOnClickListener(null);
        view7f0a0352 = null;
    }
}
