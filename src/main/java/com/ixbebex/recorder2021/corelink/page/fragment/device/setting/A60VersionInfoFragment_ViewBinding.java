/*
 * Connects two views of A60VersionInfoFragment, tv_update_version and
 * ll_reduction_device_software, to the fragment's onClick through ButterKnife's debouncing click
 * listeners, and detaches them in unbind. Utils.findRequiredView throws if either id is missing
 * from source.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.device.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

/**
 * View bindings for A60VersionInfoFragment
 */
public class A60VersionInfoFragment_ViewBinding implements Unbinder {
  private A60VersionInfoFragment target;

  private View tvUpdateVersion;
  private View llReductionDeviceSoftware;

  /**
   * Both views share the same onClick, so the fragment must tell them apart by view id.
   */
  public A60VersionInfoFragment_ViewBinding(final A60VersionInfoFragment target, View source) {
    this.target = target;

    View view;
      view = Utils.findRequiredView(source, R.id.tv_update_version, "method 'onClick'");
      tvUpdateVersion = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = Utils.findRequiredView(source, R.id.ll_reduction_device_software, "method 'onClick'");
      llReductionDeviceSoftware = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind() {
    // unbind may run only once, and a second call throws. Clearing each listener before dropping
    // its view stops the views from calling back into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvUpdateVersion.setOnClickListener(null);
    tvUpdateVersion = null;
    llReductionDeviceSoftware.setOnClickListener(null);
    llReductionDeviceSoftware = null;
  }
}
