/*
 * Links a ResultActivity to its top bar and submit button, using ButterKnife lookups by view id.
 * The two-argument constructor finds the views and puts a debounced click listener on the submit
 * button that calls onViewClicked. unbind reverses this, and can be called only once per binding.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  private View tvSubmitView;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    // Searches the activity's whole window by using the decor view as the root, so the layout must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    target.baseTop = Utils.findRequiredViewAsType(source, R.id.base_top, "field 'baseTop'", HzBaseTopView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // The button is kept here so that unbind can detach its listener after the target's field has
    // been cleared.
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResultActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTop = null;
    target.tvSubmit = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
