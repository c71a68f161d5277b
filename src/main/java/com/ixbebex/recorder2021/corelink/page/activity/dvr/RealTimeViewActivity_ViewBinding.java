/*
 * Connects RealTimeViewActivity's fields to views in its layout. The constructor binds the player
 * surface, time, mark, satellite, network and bar views by id. It hooks six views (video state,
 * record, switch, back, take photo and settings) to the activity's single onClick through
 * debouncing listeners. Back, take photo and settings are bound only as click targets and have no
 * field. unbind clears the ten fields and the six listeners, and a second unbind throws.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

/**
 * Implements Unbinder directly, so there is no base binding to call in either the constructor or
 * unbind.
 */
public class RealTimeViewActivity_ViewBinding implements Unbinder {
  private RealTimeViewActivity target;

  private View videoStateView;

  private View recordView;

  private View switchView;

  private View backView;

  private View takePhotoView;

  private View setView;

  /**
   * Searches from the window's decor view, which requires the activity's content view to be set
   * before binding.
   */
  public RealTimeViewActivity_ViewBinding(RealTimeViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing from the layout or the view has the wrong type, so the
   * layout must contain every id used below.
   */
  public RealTimeViewActivity_ViewBinding(final RealTimeViewActivity target, View source) {
    this.target = target;

    View view;
    // Display-only views are fetched and cast in one step, with no listener.
    target.playerSurfaceView = Utils.findRequiredViewAsType(source, R.id.player_surfaceview, "field 'playerSurfaceView'", SurfaceView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'timeTv'", TextView.class);
    target.videoMarkIv = Utils.findRequiredViewAsType(source, R.id.iv_video_mark, "field 'videoMarkIv'", ImageView.class);
    // Views that are both fields and click targets are found once, cast into the field, then kept
    // in a separate field so unbind can detach their listener.
    view = Utils.findRequiredView(source, R.id.iv_video_state, "field 'videoStateIv' and method 'onClick'");
    target.videoStateIv = Utils.castView(view, R.id.iv_video_state, "field 'videoStateIv'", ImageView.class);
    videoStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.satelliteCountTv = Utils.findRequiredViewAsType(source, R.id.tv_satellite, "field 'satelliteCountTv'", TextView.class);
    target.networkStateTv = Utils.findRequiredViewAsType(source, R.id.tv_network_state, "field 'networkStateTv'", TextView.class);
    target.statueBarCl = Utils.findRequiredViewAsType(source, R.id.cl_statue_bar, "field 'statueBarCl'", ConstraintLayout.class);
    target.toolBarCl = Utils.findRequiredViewAsType(source, R.id.cl_tool_bar, "field 'toolBarCl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'recordIv' and method 'onClick'");
    target.recordIv = Utils.castView(view, R.id.iv_record, "field 'recordIv'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_switch, "field 'switchIv' and method 'onClick'");
    target.switchIv = Utils.castView(view, R.id.iv_change_switch, "field 'switchIv'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back, take photo and settings exist only as click sources; onClick tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "method 'onClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onClick'");
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RealTimeViewActivity target = this.target;
    // A second unbind would find target already null, so it fails fast instead of clearing state
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding on to views after unbinding.
    target.playerSurfaceView = null;
    target.timeTv = null;
    target.videoMarkIv = null;
    target.videoStateIv = null;
    target.satelliteCountTv = null;
    target.networkStateTv = null;
    target.statueBarCl = null;
    target.toolBarCl = null;
    target.recordIv = null;
    target.switchIv = null;

    // Detaching each listener drops the view-to-activity reference the listeners held.
    videoStateView.setOnClickListener(null);
    videoStateView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    backView.setOnClickListener(null);
    backView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    setView.setOnClickListener(null);
    setView = null;
  }
}
