/*
 * Connects ForgetPasswordActivity to its layout by looking up the five annotated views by id and
 * storing them in the activity's fields. It also routes clicks on the submit and back views to the
 * activity's onClick through debouncing listeners. Those two views are kept so that unbind can
 * detach their listeners and clear every reference.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextView;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View view7f0a03ea;

  private View view7f0a08b0;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // When no root view is given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not an InputTextView; the
    // quoted text names the field in that error.
    target.itv_phone = Utils.findRequiredViewAsType(source, R.id.itv_newlogin_account, "field 'itv_phone'", InputTextView.class);
    target.itv_verify = Utils.findRequiredViewAsType(source, R.id.itv_newlogin_verify, "field 'itv_verify'", InputTextView.class);
    target.itv_psw = Utils.findRequiredViewAsType(source, R.id.itv_newlogin_psw, "field 'itv_psw'", InputTextView.class);
    target.itv_repsw = Utils.findRequiredViewAsType(source, R.id.itv_newlogin_repsw, "field 'itv_repsw'", InputTextView.class);
    // The submit view is both a field and a click target, so it is found once, cast to TextView,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submitTv' and method 'onClick'");
    target.submitTv = Utils.castView(view, R.id.tv_submit, "field 'submitTv'", TextView.class);
    view7f0a08b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_register_navi, "method 'onClick'");
    view7f0a03ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itv_phone = null;
    target.itv_verify = null;
    target.itv_psw = null;
    target.itv_repsw = null;
    target.submitTv = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the activity.
    view7f0a08b0.setOnClickListener(null);
    view7f0a08b0 = null;
    view7f0a03ea.setOnClickListener(null);
    view7f0a03ea = null;
  }
}
