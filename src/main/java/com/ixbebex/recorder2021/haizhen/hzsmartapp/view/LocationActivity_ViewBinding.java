/*
 * Connects LocationActivity's fields to views in its layout and sends clicks from four of those
 * views to its onClick; unbind undoes both. The single-argument constructor uses the window's
 * decor view as the root. Each lookup is required, so a missing id or a wrong view type throws an
 * exception naming the field. Clicks pass through DebouncingOnClickListener before reaching
 * onClick.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixmenix.baselib.view.BaseTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixbebex.recorder2021.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  /**
   * These hold the four click-bound views so that unbind can detach their listeners.
   */
  private View view7f0a0323;

  private View view7f0a03dc;

  private View view7f0a01ec;

  private View view7f0a07f5;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // Searches the whole window, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target, View source) {
    this.target = target;

    View view;
    target.btvLocation = Utils.findRequiredViewAsType(source, R.id.btv_location, "field 'btvLocation'", BaseTopView.class);
    target.mapLocation = Utils.findRequiredViewAsType(source, R.id.map_location, "field 'mapLocation'", MapView.class);
    target.llLocationList = Utils.findRequiredViewAsType(source, R.id.ll_location_list, "field 'llLocationList'", LinearLayoutCompat.class);
    // findRequiredView then castView checks the type, and the view is kept so its listener can be
    // detached later.
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onClick'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", AppCompatImageView.class);
    view7f0a0323 = view;
    // Every clickable view forwards to the same target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_location_search, "field 'llSearch' and method 'onClick'");
    target.llSearch = Utils.castView(view, R.id.ll_location_search, "field 'llSearch'", LinearLayoutCompat.class);
    view7f0a03dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_location_search, "field 'etLocationSearch' and method 'onClick'");
    target.etLocationSearch = Utils.castView(view, R.id.et_location_search, "field 'etLocationSearch'", AppCompatEditText.class);
    view7f0a01ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location_cancel, "field 'tvLocationCancel' and method 'onClick'");
    target.tvLocationCancel = Utils.castView(view, R.id.tv_location_cancel, "field 'tvLocationCancel'", AppCompatTextView.class);
    view7f0a07f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.srlLocation = Utils.findRequiredViewAsType(source, R.id.srl_location, "field 'srlLocation'", SmartRefreshLayout.class);
    target.rvLocation = Utils.findRequiredViewAsType(source, R.id.rv_location, "field 'rvLocation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocationActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity must not touch these views after unbind.
    target.btvLocation = null;
    target.mapLocation = null;
    target.llLocationList = null;
    target.ivLocation = null;
    target.llSearch = null;
    target.etLocationSearch = null;
    target.tvLocationCancel = null;
    target.srlLocation = null;
    target.rvLocation = null;

    // Clears each click listener so the views no longer refer to the activity.
    view7f0a0323.setOnClickListener(null);
    view7f0a0323 = null;
    view7f0a03dc.setOnClickListener(null);
    view7f0a03dc = null;
    view7f0a01ec.setOnClickListener(null);
    view7f0a01ec = null;
    view7f0a07f5.setOnClickListener(null);
    view7f0a07f5 = null;
  }
}
