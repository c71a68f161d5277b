/*
 * Wires two image views in the fragment's layout to the fragment's one onClick handler through
 * debounced listeners. unbind detaches both listeners and drops every reference it holds. The
 * constructor runs once with the inflated root view. unbind may run only once: a second call finds
 * target null and throws.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.location.service;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class VehiclePositionFragment_ViewBinding implements Unbinder {
  private VehiclePositionFragment target;

  private View view7f0a0326;

  private View view7f0a0324;

  public VehiclePositionFragment_ViewBinding(final VehiclePositionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, so a layout missing either view
    // fails at bind time rather than on first click.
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
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0326.setOnClickListener(null);
    view7f0a0326 = null;
    view7f0a0324.setOnClickListener(null);
    view7f0a0324 = null;
  }
}
