/*
 * Binds and clears the tvName field of an InsuranceComAdapter.ViewHolder through ButterKnife's
 * Unbinder contract. The constructor looks up tv_insurance_name in the source view as an
 * AppCompatTextView and stores it in the holder, and unbind sets it back to null.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class InsuranceComAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InsuranceComAdapter.ViewHolder target;

  @UiThread
  public InsuranceComAdapter$ViewHolder_ViewBinding(InsuranceComAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so the
    // layout must hold a matching text view.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_insurance_name, "field 'tvName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceComAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
