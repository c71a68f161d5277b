/*
 * Binds the annotated views of VideoPlayerActivity and routes clicks on five of them to its
 * onClick. The constructor looks each view up by id under the given root, casts it to the field's
 * type, and keeps the clickable ones so unbind can detach their listeners. unbind nulls every
 * bound field on the activity and the click listeners, and may run only once.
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

/**
 * Holds the activity until unbind, plus the five click targets, because their listeners capture
 * the activity.
 */
public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  private View viewShare;

  private View viewPlayIcon;

  private View viewChangeDisplay;

  private View viewPlayer;

  private View viewClose;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException when the id is missing; the quoted text
    // names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.pv_video, "field 'mPlayerView' and method 'onClick'");
    target.mPlayerView = Utils.castView(view, R.id.pv_video, "field 'mPlayerView'", PlayerView.class);
    viewPlayer = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", TextureMapView.class);
    target.parentRl = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'parentRl'", RelativeLayout.class);
    target.smallLL = Utils.findRequiredViewAsType(source, R.id.fl_small, "field 'smallLL'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_display, "field 'changeDisplayTv' and method 'onClick'");
    target.changeDisplayTv = Utils.castView(view, R.id.tv_change_display, "field 'changeDisplayTv'", TextView.class);
    viewChangeDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topBarRl = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'topBarRl'", RelativeLayout.class);
    target.durationBarRl = Utils.findRequiredViewAsType(source, R.id.rl_duration_bar, "field 'durationBarRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'playIconIv' and method 'onClick'");
    target.playIconIv = Utils.castView(view, R.id.iv_play_icon, "field 'playIconIv'", ImageView.class);
    viewPlayIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.curDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_cur_duration, "field 'curDurationTv'", TextView.class);
    target.totalDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_total_duration, "field 'totalDurationTv'", TextView.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'progressSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'shareIv' and method 'onClick'");
    target.shareIv = Utils.castView(view, R.id.iv_share, "field 'shareIv'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The close button is not stored in a field; only its click is bound, and onClick answers it
    // with finish().
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer refers to its views.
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

    // Removing each listener ends the view's reference to the activity captured by the anonymous
    // listener.
    viewPlayer.setOnClickListener(null);
    viewPlayer = null;
    viewChangeDisplay.setOnClickListener(null);
    viewChangeDisplay = null;
    viewPlayIcon.setOnClickListener(null);
    viewPlayIcon = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
