/*
 * Wires BindPhoneActivity's views for ButterKnife. The constructor finds the two input rows and
 * the submit view by id, assigns them to the activity's fields, and routes submit clicks to
 * onClick through a debouncing listener; unbind reverses every step. The one-argument constructor
 * takes the window's decor view as the root, so it needs the content view to be set already.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View viewSubmit;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.itv_phone = Utils.findRequiredViewAsType(source, R.id.itv_bind_phone, "field 'itv_phone'", InputTextView.class);
    target.itv_verify = Utils.findRequiredViewAsType(source, R.id.itv_bind_phone_verify, "field 'itv_verify'", InputTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submitTv' and method 'onClick'");
    target.submitTv = Utils.castView(view, R.id.tv_submit, "field 'submitTv'", TextView.class);
    viewSubmit = view;
    // DebouncingOnClickListener ignores a click that arrives during the short debounce window
    // after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itv_phone = null;
    target.itv_verify = null;
    target.submitTv = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
