/*
 * Declares a deprecated remote-viewing screen whose bound views include a GL video surface, a map,
 * stream speed labels, talk, duration and full-screen controls, and a camera toggle. Besides these
 * bindings, its code supplies the layout id and a static factory that puts device id, device name,
 * box state and dvrState into the launching Intent.
 */
package com.ixbebex.recorder2021.corelink.page.activity.remote;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.MapView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DownstreamData;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;

/**
 * 远程监看画面控制类
 */
@Deprecated
public class OpenEyeRemoteActivity extends BaseActivity {
    private static final int TOTAL_PLAY_DURATION = 30;

    private String iotId;
    private String deviceName;
    private String appKey;
    @BindView(R.id.rl_change_camera_toggle)
    protected RelativeLayout changeCameraVideoRL;
    @BindView(R.id.cb_change_camera_toggle)
    protected CheckBox changeCameraVideoCB;

    private DownstreamData.BoxState boxState = null;
    private DownstreamData.DvrState dvrState = null;


    /**
     * The extras use the keys "iotId", "deviceName", "boxState" and "dvrState", and any reader
     * must use the same keys. The state objects can go into the Intent only because their types
     * are ones Intent extras accept.
     */
    public static Intent initIntent(Context context, String iotId, String deviceName, DownstreamData.BoxState boxState, DownstreamData.DvrState dvrState) {
        Intent intent = new Intent(context, OpenEyeRemoteActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("boxState", boxState);
        intent.putExtra("dvrState", dvrState);
        return intent;
    }

    @BindView(R.id.fl_gl_view)
    protected FrameLayout glViewFl;
    @BindView(R.id.fl_normal)
    protected FrameLayout normalFl;
    @BindView(R.id.tv_live_stream_speed)
    protected TextView liveStreamSpeedTV;
    @BindView(R.id.tv_local_stream_speed)
    protected TextView localStreamSpeedTV;
    @BindView(R.id.fl_full_screen)
    protected FrameLayout fullScreenFl;
    @BindView(R.id.iv_talk_voice)
    protected ImageView talkVoiceIv;
    @BindView(R.id.tv_hold_to_talk)
    protected TextView holdToTalkTv;
    @BindView(R.id.tv_duration)
    protected TextView durationTv;
    @BindView(R.id.iv_full_screen_toggle)
    protected ImageView fullScreenIv;
    @BindView(R.id.ll_network_state_delay)
    protected LinearLayout networkStatusLL;
    /**
     * Unlike the other bound fields, mMapView has package access, which still lets a binder in the
     * same package assign it.
     */
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.player_glsurfaceview)
    protected GLSurfaceView glSurfaceView;

    /**
     * The layout must contain every id bound above, or binding fails when the screen opens.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.hz_open_eye_remote_activity;
    }
}
