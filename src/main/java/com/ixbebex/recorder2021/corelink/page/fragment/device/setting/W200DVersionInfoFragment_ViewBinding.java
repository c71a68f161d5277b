/*
 * Connects a W200DVersionInfoFragment to its layout through ButterKnife: the constructor looks up
 * two required views, tv_update_version and ll_reduction_device_software, and sends clicks on both
 * to the fragment's single onClick. unbind may run only once: it clears the target first, then
 * removes each listener and forgets each view.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.device.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class W200DVersionInfoFragment_ViewBinding implements Unbinder {
  private W200DVersionInfoFragment target;

  private View view7f0a08e9;

  private View view7f0a03ff;

  public W200DVersionInfoFragment_ViewBinding(final W200DVersionInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_update_version, "method 'onClick'");
    view7f0a08e9 = view;
    // The anonymous listener captures the fragment. DebouncingOnClickListener drops a click that
    // follows another too quickly and passes the clicked view on, so one onClick can serve both
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reduction_device_software, "method 'onClick'");
    view7f0a03ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener is what stops the view from keeping the captured fragment alive after
    // unbind.
    view7f0a08e9.setOnClickListener(null);
    view7f0a08e9 = null;
    view7f0a03ff.setOnClickListener(null);
    view7f0a03ff = null;
  }
}
