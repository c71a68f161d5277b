/*
 * Wires the activity's bound fields and click handlers. Each field is looked up in the given root
 * view and cast to its declared type. Five views get a debounced click listener that forwards to
 * the activity's onClick. unbind clears the fields and listeners, and it may run only once.
 */
package com.ixbebex.recorder2021.corelink.page.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.widget.PlayerView;

public class SG09VideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    private SG09VideoPlayerActivity target;

    /**
     * Views holding click listeners are kept so that unbind can detach them.
     */
    private View view7f0a0544;
    private View view7f0a075c;
    private View view7f0a0342;
    private View view7f0a0352;
    private View view7f0a02d6;

    /**
     * Uses the window's decor view as the root for the lookups.
     */
    public SG09VideoPlayerActivity_ViewBinding(SG09VideoPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SG09VideoPlayerActivity_ViewBinding(final SG09VideoPlayerActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups throw when a view is missing or has the wrong type; the
        // description string names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.pv_video, "field 'mPlayerView' and method 'onClick'");
        target.mPlayerView = Utils.castView(view, R.id.pv_video, "field 'mPlayerView'", PlayerView.class);
        view7f0a0544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", TextureMapView.class);
        target.parentRl = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'parentRl'", RelativeLayout.class);
        target.smallLL = Utils.findRequiredViewAsType(source, R.id.fl_small, "field 'smallLL'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_change_display, "field 'changeDisplayTv' and method 'onClick'");
        target.changeDisplayTv = Utils.castView(view, R.id.tv_change_display, "field 'changeDisplayTv'", TextView.class);
        view7f0a075c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.topBarRl = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'topBarRl'", RelativeLayout.class);
        target.durationBarRl = Utils.findRequiredViewAsType(source, R.id.rl_duration_bar, "field 'durationBarRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'playIconIv' and method 'onClick'");
        target.playIconIv = Utils.castView(view, R.id.iv_play_icon, "field 'playIconIv'", ImageView.class);
        view7f0a0342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.curDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_cur_duration, "field 'curDurationTv'", TextView.class);
        target.totalDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_total_duration, "field 'totalDurationTv'", TextView.class);
        target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'progressSeekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'shareIv' and method 'onClick'");
        target.shareIv = Utils.castView(view, R.id.iv_share, "field 'shareIv'", ImageView.class);
        view7f0a0352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The close button has a listener but no field, so unbind only clears its listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        view7f0a02d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SG09VideoPlayerActivity target = this.target;
        // A second unbind fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerView = null;
        target.mMapView = null;
        target.parentRl = null;
        target.smallLL = null;
        target.changeDisplayTv = null;
        target.topBarRl = null;
        target.durationBarRl = null;
        target.playIconIv = null;
        target.curDurationTv = null;
        target.totalDurationTv = null;
        target.progressSeekBar = null;
        target.shareIv = null;

        // Detaching listeners stops the views from keeping references to the activity through the
        // anonymous listener classes.
        view7f0a0544.setOnClickListener(null);
        view7f0a0544 = null;
        view7f0a075c.setOnClickListener(null);
        view7f0a075c = null;
        view7f0a0342.setOnClickListener(null);
        view7f0a0342 = null;
        view7f0a0352.setOnClickListener(null);
        view7f0a0352 = null;
        view7f0a02d6.setOnClickListener(null);
        view7f0a02d6 = null;
    }

}
