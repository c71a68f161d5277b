/*
 * ButterKnife binder that fills ApplyActivity's four annotated view fields from a root view and
 * clears them again on unbind.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixmenix.baselib.view.BaseTopView;
import com.ixbebex.recorder2021.R;

public class ApplyActivity_ViewBinding implements Unbinder {
  private ApplyActivity target;

  public ApplyActivity_ViewBinding(ApplyActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyActivity_ViewBinding(ApplyActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.baseTop = Utils.findRequiredViewAsType(source, R.id.base_top, "field 'baseTop'", BaseTopView.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frameContent, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ApplyActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.baseTop = null;
    target.frameContent = null;
  }
}
