/*
 * Binds WarningMessageActivity's views with Butter Knife: text, picture, player, seek bar and
 * layout fields for a front and a back camera section, plus a map and its surrounding layout. Ten
 * of the views get a debouncing click listener that passes the clicked view into the activity's
 * single onClick method. Each clickable view is also kept in a private field here, so unbind can
 * detach its listener as well as null every activity field the constructor set. A binding is built
 * once and unbound once; a second unbind throws.
 */
package com.ixbebex.recorder2021.corelink.page.activity.remote;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.widget.PlayerView;

public class WarningMessageActivity_ViewBinding implements Unbinder {
    /**
     * Refers to the activity whose fields are filled. It becomes null after unbind, and that is
     * the check for a repeated unbind.
     */
    private WarningMessageActivity target;

    /**
     * These ten fields hold the same view objects that received click listeners in the
     * constructor. They exist so unbind can remove those listeners, including from views that have
     * no field in the activity.
     */
    private View frontCameraVideoPlayView;
    private View frontPlayIconView;
    private View frontFullScreenToggleView;
    private View backCameraVideoPlayView;
    private View backPlayIconView;
    private View backFullScreenToggleView;
    private View llMapFindCarView;
    private View backButtonView;
    private View locationUserView;
    private View locationCarView;

    public WarningMessageActivity_ViewBinding(WarningMessageActivity target) {
        // Uses the decor view as the search root, so the activity must have set its content view
        // first or every required lookup below throws.
        this(target, target.getWindow().getDecorView());
    }

    public WarningMessageActivity_ViewBinding(WarningMessageActivity target, View source) {
        this.target = target;

        // Plain lookups fail with an exception when the id is absent or the view has another type.
        // The quoted description names the field in that message, and any fields assigned before
        // the failure stay set.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'deviceNameTv'", TextView.class);
        target.dvrVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_dvr_version, "field 'dvrVersionTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
        target.alarmTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'alarmTypeTv'", TextView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'locationTv'", TextView.class);
        target.frontCameraTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_front_camera_title, "field 'frontCameraTitleTv'", TextView.class);
        // The view with id map_view must be a TextureMapView here, or the type check in the lookup
        // throws.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", TextureMapView.class);
        target.frontCameraPictureIv = Utils.findRequiredViewAsType(source, R.id.iv_front_camera_picture, "field 'frontCameraPictureIv'", ImageView.class);
        // The front section keeps a still picture, a player, play controls, a seek bar and
        // duration labels side by side; this binding only wires them, and switching between them
        // is left to the activity.
        target.frontCameraVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player_front_camera_video, "field 'frontCameraVideoPlayer'", PlayerView.class);
        // Clickable views are found first as a plain View and then cast, so the uncast reference
        // can be kept for listener removal. The description names both the field and onClick, so a
        // missing id reports both uses.
        View view = Utils.findRequiredView(source, R.id.iv_front_camera_video_play, "field 'frontCameraVideoPlayIv' and method 'onClick'");
        target.frontCameraVideoPlayIv = Utils.castView(view, R.id.iv_front_camera_video_play, "field 'frontCameraVideoPlayIv'", ImageView.class);
        frontCameraVideoPlayView = view;
        // The debouncing listener drops a tap that arrives while an earlier debounced tap is still
        // being handled, so a quick double tap reaches onClick once. Every clickable view goes to
        // the same onClick, which must tell them apart by the view it receives.
        frontCameraVideoPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor's target parameter, not this binding's
                // field, so clearing the field in unbind does not detach it. Only removing the
                // listener does that.
                target.onClick(v);
            }
        });
        target.frontCameraFl = Utils.findRequiredViewAsType(source, R.id.fl_front_camera, "field 'frontCameraFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_front_play_icon, "field 'frontPlayIconIv' and method 'onClick'");
        target.frontPlayIconIv = Utils.castView(view, R.id.iv_front_play_icon, "field 'frontPlayIconIv'", ImageView.class);
        frontPlayIconView = view;
        frontPlayIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.frontCurDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_front_cur_duration, "field 'frontCurDurationTv'", TextView.class);
        target.frontTotalDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_front_total_duration, "field 'frontTotalDurationTv'", TextView.class);
        target.frontProgressSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_front_progress, "field 'frontProgressSeekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.iv_front_full_screen_toggle, "field 'frontFullScreenToggleIv' and method 'onClick'");
        target.frontFullScreenToggleIv = Utils.castView(view, R.id.iv_front_full_screen_toggle, "field 'frontFullScreenToggleIv'", ImageView.class);
        frontFullScreenToggleView = view;
        frontFullScreenToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.frontCameraPlayerFl = Utils.findRequiredViewAsType(source, R.id.fl_front_camera_player, "field 'frontCameraPlayerFl'", FrameLayout.class);
        // The back camera block repeats the front one with its own ids and fields, so a change to
        // one section's layout ids must be matched here for that section only.
        target.backCameraTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_back_camera_title, "field 'backCameraTitleTv'", TextView.class);
        target.backCameraPictureIv = Utils.findRequiredViewAsType(source, R.id.iv_back_camera_picture, "field 'backCameraPictureIv'", ImageView.class);
        target.backCameraVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player_back_camera_video, "field 'backCameraVideoPlayer'", PlayerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back_camera_video_play, "field 'backCameraVideoPlayIv' and method 'onClick'");
        target.backCameraVideoPlayIv = Utils.castView(view, R.id.iv_back_camera_video_play, "field 'backCameraVideoPlayIv'", ImageView.class);
        backCameraVideoPlayView = view;
        backCameraVideoPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.backCameraFl = Utils.findRequiredViewAsType(source, R.id.fl_back_camera, "field 'backCameraFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back_play_icon, "field 'backPlayIconIv' and method 'onClick'");
        target.backPlayIconIv = Utils.castView(view, R.id.iv_back_play_icon, "field 'backPlayIconIv'", ImageView.class);
        backPlayIconView = view;
        backPlayIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.backCurDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_back_cur_duration, "field 'backCurDurationTv'", TextView.class);
        target.backTotalDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_back_total_duration, "field 'backTotalDurationTv'", TextView.class);
        target.backProgressSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_back_progress, "field 'backProgressSeekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.iv_back_full_screen_toggle, "field 'backFullScreenToggleIv' and method 'onClick'");
        target.backFullScreenToggleIv = Utils.castView(view, R.id.iv_back_full_screen_toggle, "field 'backFullScreenToggleIv'", ImageView.class);
        backFullScreenToggleView = view;
        backFullScreenToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.backCameraPlayerFl = Utils.findRequiredViewAsType(source, R.id.fl_back_camera_player, "field 'backCameraPlayerFl'", FrameLayout.class);
        // The activity field keeps its underscore name as written, and the description string
        // matches it, so both must change together.
        view = Utils.findRequiredView(source, R.id.ll_open_map_find_car, "field 'll_map_find_car' and method 'onClick'");
        target.ll_map_find_car = Utils.castView(view, R.id.ll_open_map_find_car, "field 'll_map_find_car'", LinearLayout.class);
        llMapFindCarView = view;
        llMapFindCarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_warning_msg_map = Utils.findRequiredViewAsType(source, R.id.rl_warning_msg_map, "field 'rl_warning_msg_map'", RelativeLayout.class);
        // The back, user-location and car-location views have no activity field: only a listener
        // is set, and this binding's field is their only reference.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location_user, "method 'onClick'");
        locationUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location_car, "method 'onClick'");
        locationCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        WarningMessageActivity target = this.target;
        // Guards against a second call: target was set to null by the first, so the binding cannot
        // clear the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Resets every field the constructor assigned on the activity; after this the activity
        // must not use them until it is bound again.
        target.titleTv = null;
        target.deviceNameTv = null;
        target.dvrVersionTv = null;
        target.timeTv = null;
        target.alarmTypeTv = null;
        target.locationTv = null;
        target.frontCameraTitleTv = null;
        target.mMapView = null;
        target.frontCameraPictureIv = null;
        target.frontCameraVideoPlayer = null;
        target.frontCameraVideoPlayIv = null;
        target.frontCameraFl = null;
        target.frontPlayIconIv = null;
        target.frontCurDurationTv = null;
        target.frontTotalDurationTv = null;
        target.frontProgressSeekBar = null;
        target.frontFullScreenToggleIv = null;
        target.frontCameraPlayerFl = null;
        target.backCameraTitleTv = null;
        target.backCameraPictureIv = null;
        target.backCameraVideoPlayer = null;
        target.backCameraVideoPlayIv = null;
        target.backCameraFl = null;
        target.backPlayIconIv = null;
        target.backCurDurationTv = null;
        target.backTotalDurationTv = null;
        target.backProgressSeekBar = null;
        target.backFullScreenToggleIv = null;
        target.backCameraPlayerFl = null;
        target.ll_map_find_car = null;
        target.rl_warning_msg_map = null;

        // Removing each listener drops the reference it captured to the activity. Without this, a
        // view that stays alive would keep the activity reachable through its click listener.
        frontCameraVideoPlayView.setOnClickListener(null);
        frontCameraVideoPlayView = null;
        frontPlayIconView.setOnClickListener(null);
        frontPlayIconView = null;
        frontFullScreenToggleView.setOnClickListener(null);
        frontFullScreenToggleView = null;
        backCameraVideoPlayView.setOnClickListener(null);
        backCameraVideoPlayView = null;
        backPlayIconView.setOnClickListener(null);
        backPlayIconView = null;
        backFullScreenToggleView.setOnClickListener(null);
        backFullScreenToggleView = null;
        llMapFindCarView.setOnClickListener(null);
        llMapFindCarView = null;
        // These last three views have no activity field, so removing their listeners here is the
        // only cleanup they get.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        locationUserView.setOnClickListener(null);
        locationUserView = null;
        locationCarView.setOnClickListener(null);
        locationCarView = null;
    }
}
