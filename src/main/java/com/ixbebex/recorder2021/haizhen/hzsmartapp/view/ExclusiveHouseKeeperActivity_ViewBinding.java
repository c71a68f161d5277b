/*
 * Connects ExclusiveHouseKeeperActivity's annotated fields to views found under a root view and
 * sends tvCall clicks to onViewClicked. unbind undoes both. Each lookup is required: ButterKnife's
 * Utils throws when an id is missing or the view has the wrong type.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

public class ExclusiveHouseKeeperActivity_ViewBinding implements Unbinder {
  private ExclusiveHouseKeeperActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View tvCallView;

  public ExclusiveHouseKeeperActivity_ViewBinding(ExclusiveHouseKeeperActivity target) {
    // Without an explicit root, lookups start at the window's decor view, so the content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ExclusiveHouseKeeperActivity_ViewBinding(final ExclusiveHouseKeeperActivity target,
      View source) {
    this.target = target;

    target.baseTop = Utils.findRequiredViewAsType(source, R.id.base_top, "field 'baseTop'", HzBaseTopView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvCall, "field 'tvCall' and method 'onViewClicked'");
    target.tvCall = Utils.castView(view, R.id.tvCall, "field 'tvCall'", TextView.class);
    tvCallView = view;
    // DebouncingOnClickListener ignores a click that arrives close behind another, so rapid taps
    // start one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExclusiveHouseKeeperActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTop = null;
    target.llContent = null;
    target.tvCall = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    tvCallView.setOnClickListener(null);
    tvCallView = null;
  }
}
