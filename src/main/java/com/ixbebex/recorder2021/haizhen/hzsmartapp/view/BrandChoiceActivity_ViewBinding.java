/*
 * ButterKnife binding that finds the title bar, list and index bar views under a root view and
 * assigns them to the activity's fields. unbind clears those fields and the held activity, and a
 * second call throws IllegalStateException.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmenix.baselib.view.BaseTopView;
import com.ixmenix.baselib.view.SlideBarView;
import com.ixbebex.recorder2021.R;

public class BrandChoiceActivity_ViewBinding implements Unbinder {
  private BrandChoiceActivity target;

  public BrandChoiceActivity_ViewBinding(BrandChoiceActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BrandChoiceActivity_ViewBinding(BrandChoiceActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view is of
    // another type.
    target.btvTitle = Utils.findRequiredViewAsType(source, R.id.btv_brand_choice, "field 'btvTitle'", BaseTopView.class);
    target.rvBrandChoice = Utils.findRequiredViewAsType(source, R.id.rv_brand_choice, "field 'rvBrandChoice'", RecyclerView.class);
    target.slideBarView = Utils.findRequiredViewAsType(source, R.id.slidebar, "field 'slideBarView'", SlideBarView.class);
  }

  @Override
  public void unbind() {
    BrandChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btvTitle = null;
    target.rvBrandChoice = null;
    target.slideBarView = null;
  }
}
