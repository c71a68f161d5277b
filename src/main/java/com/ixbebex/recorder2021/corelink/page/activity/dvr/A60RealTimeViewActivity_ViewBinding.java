/*
 * Connects the A60 live-view layout to the fields of A60RealTimeViewActivity. The constructor
 * finds each required view by id and stores it, cast to its type, in the activity. Seven clickable
 * views are all routed to the activity's one onClick method, which tells them apart by the view it
 * receives. unbind reverses this exactly once: it clears the activity's fields and detaches every
 * listener.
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
 * Binds the A60 live-view screen's views and click handlers into A60RealTimeViewActivity fields.
 */
public class A60RealTimeViewActivity_ViewBinding implements Unbinder {
  private A60RealTimeViewActivity target;

  /**
   * The click targets are kept here only so unbind can remove their listeners. Three of them,
   * back, take photo and settings, have no field in the activity.
   */
  private View ivVideoStateView;

  private View ivRecordView;

  private View ivChangeSwitchView;

  private View llRealTimeA60FileView;

  private View backView;

  private View takePhotoView;

  private View setView;

  /**
   * Uses the window's decor view as the root of the lookup, so the content view must already be
   * set when this runs.
   */
  public A60RealTimeViewActivity_ViewBinding(A60RealTimeViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public A60RealTimeViewActivity_ViewBinding(final A60RealTimeViewActivity target, View source) {
    this.target = target;

    // Reused for each clickable id: it is first found as a plain View to receive the listener,
    // then cast into the activity's field.
    View view;
    target.playerSurfaceView = Utils.findRequiredViewAsType(source, R.id.player_surfaceview, "field 'playerSurfaceView'", SurfaceView.class);
    target.statueBarCl = Utils.findRequiredViewAsType(source, R.id.cl_statue_bar, "field 'statueBarCl'", ConstraintLayout.class);
    target.toolBarCl = Utils.findRequiredViewAsType(source, R.id.cl_tool_bar, "field 'toolBarCl'", ConstraintLayout.class);
    target.satelliteCountTv = Utils.findRequiredViewAsType(source, R.id.tv_satellite, "field 'satelliteCountTv'", TextView.class);
    target.networkStateTv = Utils.findRequiredViewAsType(source, R.id.tv_network_state, "field 'networkStateTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'timeTv'", TextView.class);
    target.videoMarkIv = Utils.findRequiredViewAsType(source, R.id.iv_video_mark, "field 'videoMarkIv'", ImageView.class);
    // The message names both the field and the method, so a missing id reports everything that
    // depended on it.
    view = Utils.findRequiredView(source, R.id.iv_video_state, "field 'videoStateIv' and method 'onClick'");
    target.videoStateIv = Utils.castView(view, R.id.iv_video_state, "field 'videoStateIv'", ImageView.class);
    ivVideoStateView = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as above, for the record button.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'recordIv' and method 'onClick'");
    target.recordIv = Utils.castView(view, R.id.iv_record, "field 'recordIv'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for the switch button; every handler passes the clicked view on to the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.iv_change_switch, "field 'switchIv' and method 'onClick'");
    target.switchIv = Utils.castView(view, R.id.iv_change_switch, "field 'switchIv'", ImageView.class);
    ivChangeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The file entry is a ConstraintLayout, so the whole row takes the tap, not only its icon.
    view = Utils.findRequiredView(source, R.id.ll_real_time_a60_file, "field 'll_real_time_a60_file' and method 'onClick'");
    target.ll_real_time_a60_file = Utils.castView(view, R.id.ll_real_time_a60_file, "field 'll_real_time_a60_file'", ConstraintLayout.class);
    llRealTimeA60FileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The file icon only gets a field; it has no listener of its own.
    target.iv_a60_file = Utils.findRequiredViewAsType(source, R.id.iv_real_time_a60_file, "field 'iv_a60_file'", ImageView.class);
    // Back, take photo and settings get a listener but no activity field. They are kept only in
    // this binding.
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
    A60RealTimeViewActivity target = this.target;
    // A second unbind throws here, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity holds no views once it is unbound.
    target.playerSurfaceView = null;
    target.statueBarCl = null;
    target.toolBarCl = null;
    target.satelliteCountTv = null;
    target.networkStateTv = null;
    target.timeTv = null;
    target.videoMarkIv = null;
    target.videoStateIv = null;
    target.recordIv = null;
    target.switchIv = null;
    target.ll_real_time_a60_file = null;
    target.iv_a60_file = null;

    // Each listener holds the activity, so it is removed from its view before the view reference
    // is dropped.
    ivVideoStateView.setOnClickListener(null);
    ivVideoStateView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    ivChangeSwitchView.setOnClickListener(null);
    ivChangeSwitchView = null;
    llRealTimeA60FileView.setOnClickListener(null);
    llRealTimeA60FileView = null;
    backView.setOnClickListener(null);
    backView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    setView.setOnClickListener(null);
    setView = null;
  }
}
