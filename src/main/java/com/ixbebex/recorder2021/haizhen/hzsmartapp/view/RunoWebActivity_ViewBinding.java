/*
 * Looks up the six views of RunoWebActivity by id from a source view and assigns them to its
 * fields, then clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as the source, so the layout must already be set. Each lookup fails with an
 * exception if the id is missing or the view has another type, and unbind may run only once.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class RunoWebActivity_ViewBinding implements Unbinder {
  private RunoWebActivity target;

  public RunoWebActivity_ViewBinding(RunoWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RunoWebActivity_ViewBinding(RunoWebActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    target.baseStartIv = Utils.findRequiredViewAsType(source, R.id.base_start_iv, "field 'baseStartIv'", AppCompatImageView.class);
    target.baseClose = Utils.findRequiredViewAsType(source, R.id.base_close, "field 'baseClose'", AppCompatImageView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.clTitleRoot = Utils.findRequiredViewAsType(source, R.id.clTitleRoot, "field 'clTitleRoot'", ConstraintLayout.class);
    target.baseCenterTv = Utils.findRequiredViewAsType(source, R.id.base_center_tv, "field 'baseCenterTv'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    RunoWebActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.baseStartIv = null;
    target.baseClose = null;
    target.llBack = null;
    target.clTitleRoot = null;
    target.baseCenterTv = null;
  }
}
