/*
 * Connects two views of the SG09 version-info layout to SG09VersionInfoFragment.onClick with
 * debounced click listeners, and unbind removes those listeners again.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.device.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class SG09VersionInfoFragment_ViewBinding implements Unbinder {
  private SG09VersionInfoFragment target;

  private View tvUpdateVersion;

  private View llReductionDeviceSoftware;

  /**
   * Both ids must be present under source, or findRequiredView throws. A quick second tap on
   * either view is dropped by the debouncing listener, and both feed the same onClick, which
   * distinguishes them by view id.
   */
  public SG09VersionInfoFragment_ViewBinding(final SG09VersionInfoFragment target, View source) {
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
    // The binding can be released only once. After target is cleared, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvUpdateVersion.setOnClickListener(null);
    tvUpdateVersion = null;
    llReductionDeviceSoftware.setOnClickListener(null);
    llReductionDeviceSoftware = null;
  }
}
