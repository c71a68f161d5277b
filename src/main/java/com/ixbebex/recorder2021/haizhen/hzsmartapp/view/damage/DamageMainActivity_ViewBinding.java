/*
 * Connects DamageMainActivity's annotated fields to views found by id and routes clicks on three
 * of those views to its onViewClicked. The constructor must run after the layout is set, because
 * each lookup is required, and unbind reverses every assignment once. The one-argument constructor
 * searches the window's decor view and then runs the same body as the two-argument one.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

public class DamageMainActivity_ViewBinding implements Unbinder {
  private DamageMainActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners after the
   * activity fields are cleared.
   */
  private View gogoView;

  private View clBroadcastView;

  private View tvBindView;

  @UiThread
  public DamageMainActivity_ViewBinding(DamageMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DamageMainActivity_ViewBinding(final DamageMainActivity target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", HzBaseTopView.class);
    target.rvDamage = Utils.findRequiredViewAsType(source, R.id.rv_damage, "field 'rvDamage'", RecyclerView.class);
    target.tvBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_broadcast, "field 'tvBroadcast'", AppCompatTextView.class);
    // The view is looked up as a plain View first, so the same reference can carry the listener
    // and also be cast into the field.
    view = Utils.findRequiredView(source, R.id.gogo, "field 'gogo' and method 'onViewClicked'");
    target.gogo = Utils.castView(view, R.id.gogo, "field 'gogo'", AppCompatTextView.class);
    gogoView = view;
    // The debouncing listener ignores a rapid second tap, so one tap opens one screen; all three
    // views call the same handler, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_broadcast, "field 'clBroadcast' and method 'onViewClicked'");
    target.clBroadcast = Utils.castView(view, R.id.cl_broadcast, "field 'clBroadcast'", ConstraintLayout.class);
    clBroadcastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", AppCompatTextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smDamage = Utils.findRequiredViewAsType(source, R.id.sm_damage, "field 'smDamage'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DamageMainActivity target = this.target;
    // A second call to unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are nulled.
    this.target = null;

    target.topView = null;
    target.rvDamage = null;
    target.tvBroadcast = null;
    target.gogo = null;
    target.clBroadcast = null;
    target.tvBind = null;
    target.smDamage = null;

    // Removing the listeners drops the hold that the anonymous classes have on the activity.
    gogoView.setOnClickListener(null);
    gogoView = null;
    clBroadcastView.setOnClickListener(null);
    clBroadcastView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
