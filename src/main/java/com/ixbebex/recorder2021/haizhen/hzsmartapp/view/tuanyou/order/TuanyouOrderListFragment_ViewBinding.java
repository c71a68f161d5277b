/*
 * Generated ButterKnife binding for the order list fragment. The constructor looks up the refresh
 * layout, the list and the empty view in the given root, and unbind nulls them so the views are
 * not kept after the fragment's view is gone.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixbebex.recorder2021.R;

/**
 * Assigns the order list fragment's three bound views from the given root and clears them on
 * unbind.
 */
public class TuanyouOrderListFragment_ViewBinding implements Unbinder {
  private TuanyouOrderListFragment target;

  public TuanyouOrderListFragment_ViewBinding(TuanyouOrderListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view has
    // another type, so a changed layout fails here at bind time.
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.smOrder = Utils.findRequiredViewAsType(source, R.id.sm_order, "field 'smOrder'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TuanyouOrderListFragment target = this.target;
    // A second unbind throws; the target is cleared first, so the fragment is not held after the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrder = null;
    target.llEmpty = null;
    target.smOrder = null;
  }
}
