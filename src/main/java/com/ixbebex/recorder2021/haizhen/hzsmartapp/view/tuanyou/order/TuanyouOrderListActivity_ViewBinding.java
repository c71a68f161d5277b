/*
 * Binds the list screen's top bar, tab layout and pager to the activity's fields and clears them
 * in unbind. Every lookup is required, so a missing id or a view of the wrong type fails when
 * binding.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

public class TuanyouOrderListActivity_ViewBinding implements Unbinder {
  private TuanyouOrderListActivity target;

  public TuanyouOrderListActivity_ViewBinding(TuanyouOrderListActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TuanyouOrderListActivity_ViewBinding(TuanyouOrderListActivity target, View source) {
    this.target = target;

    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", HzBaseTopView.class);
    target.tbOrder = Utils.findRequiredViewAsType(source, R.id.tb_order, "field 'tbOrder'", TabLayout.class);
    target.vpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'vpOrder'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    TuanyouOrderListActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.tbOrder = null;
    target.vpOrder = null;
  }
}
