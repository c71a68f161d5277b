/*
 * Butter Knife binding that sets DeviceManagerActivity's count text and list fields from views
 * found by id, from the window's decor view by default, and clears them in unbind.
 * findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.ixbebex.recorder2021.corelink.page.activity.remote;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class DeviceManagerActivity_ViewBinding implements Unbinder {
  private DeviceManagerActivity target;

  public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target, View source) {
    this.target = target;

    target.deviceCountTv = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'deviceCountTv'", TextView.class);
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'contentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceManagerActivity target = this.target;
    // Unbinding works once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceCountTv = null;
    target.contentRv = null;
  }
}
