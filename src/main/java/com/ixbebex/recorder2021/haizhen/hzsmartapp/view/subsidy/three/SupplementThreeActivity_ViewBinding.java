/*
 * Connects SupplementThreeActivity's views to its fields: the constructor looks up the
 * RecyclerView and both TextViews under the given root view, which is the window's decor view by
 * default. Clicks on tvAdd and tvNext go to onViewClicked through a debouncing listener. unbind
 * clears the fields and listeners and works only once.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.three;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class SupplementThreeActivity_ViewBinding implements Unbinder {
  private SupplementThreeActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View tvAddView;

  private View tvNextView;

  public SupplementThreeActivity_ViewBinding(SupplementThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupplementThreeActivity_ViewBinding(final SupplementThreeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // Lookup fails if the id is missing, and the description text names the field and method in
    // the resulting error.
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SupplementThreeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAdd = null;
    target.tvNext = null;

    // Dropping the listeners stops them from holding the activity after unbind.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
