/*
 * Looks up fourteen views of OpenEyeRemoteActivity by resource id through Butter Knife and stores
 * each in a field of that activity, and unbind later clears the same fields. The constructor does
 * every lookup at once, and unbind may run only once after that.
 */
package com.ixbebex.recorder2021.corelink.page.activity.remote;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixbebex.recorder2021.R;

public class OpenEyeRemoteActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity so unbind can reach its fields. It is set to null by unbind, which marks
     * the binding as used up.
     */
    private OpenEyeRemoteActivity target;

    public OpenEyeRemoteActivity_ViewBinding(OpenEyeRemoteActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set before this constructor runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public OpenEyeRemoteActivity_ViewBinding(OpenEyeRemoteActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, and the quoted
        // field description goes into that error message. Lookups run top to bottom, so a failure
        // leaves the earlier fields assigned and the later ones untouched.
        target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.player_glsurfaceview, "field 'glSurfaceView'", GLSurfaceView.class);
        target.durationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'durationTv'", TextView.class);
        target.holdToTalkTv = Utils.findRequiredViewAsType(source, R.id.tv_hold_to_talk, "field 'holdToTalkTv'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.fullScreenFl = Utils.findRequiredViewAsType(source,R.id.fl_full_screen,"field 'fullScreenFl'",FrameLayout.class);
        target.normalFl = Utils.findRequiredViewAsType(source,R.id.fl_normal,"field 'normalFl'",FrameLayout.class);
        target.glViewFl = Utils.findRequiredViewAsType(source,R.id.fl_gl_view,"field 'glViewFl'",FrameLayout.class);
        target.talkVoiceIv = Utils.findRequiredViewAsType(source,R.id.iv_talk_voice,"field 'talkVoiceIv'",ImageView.class);
        target.fullScreenIv = Utils.findRequiredViewAsType(source,R.id.iv_full_screen_toggle,"field 'fullScreenIv'",ImageView.class);
        target.networkStatusLL = Utils.findRequiredViewAsType(source,R.id.ll_network_state_delay,"field 'networkStatusLL'", LinearLayout.class);
        target.changeCameraVideoCB = Utils.findRequiredViewAsType(source,R.id.cb_change_camera_toggle,"field 'changeCameraVideoCB'", CheckBox.class);
        target.changeCameraVideoRL = Utils.findRequiredViewAsType(source,R.id.rl_change_camera_toggle,"field 'changeCameraVideoRL'", RelativeLayout.class);
        target.liveStreamSpeedTV = Utils.findRequiredViewAsType(source,R.id.tv_live_stream_speed,"field 'liveStreamSpeedTV'", TextView.class);
        target.localStreamSpeedTV = Utils.findRequiredViewAsType(source,R.id.tv_local_stream_speed,"field 'localStreamSpeedTV'", TextView.class);
    }

    @Override
    public void unbind() {
        OpenEyeRemoteActivity target = this.target;
        // A second unbind throws here instead of passing silently, because the first call already
        // set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so this binding no longer refers to the activity even while
        // the fields below are being reset.
        this.target = null;

        // After this the activity must not touch any of these fields, since each one is null until
        // a new binding is made.
        target.glSurfaceView = null;
        target.durationTv = null;
        target.holdToTalkTv = null;
        target.mMapView = null;
        target.fullScreenFl = null;
        target.normalFl = null;
        target.glViewFl = null;
        target.talkVoiceIv = null;
        target.fullScreenIv = null;
        target.networkStatusLL = null;
        target.changeCameraVideoCB = null;
        target.changeCameraVideoRL = null;
        target.liveStreamSpeedTV = null;
        target.localStreamSpeedTV = null;
    }
}
