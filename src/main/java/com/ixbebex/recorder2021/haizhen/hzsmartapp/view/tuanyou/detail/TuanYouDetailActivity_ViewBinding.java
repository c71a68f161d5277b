package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class TuanYouDetailActivity_ViewBinding implements Unbinder {
  private TuanYouDetailActivity target;

  private View tvOilNumView;
  private View tvNextView;

  public TuanYouDetailActivity_ViewBinding(TuanYouDetailActivity target) {
    // By default the views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TuanYouDetailActivity_ViewBinding(final TuanYouDetailActivity target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails here, and the message names the field.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvStationName = Utils.findRequiredViewAsType(source, R.id.tvStationName, "field 'tvStationName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    View view;
    view = Utils.findRequiredView(source, R.id.tvOilNum, "field 'tvOilNum' and method 'onViewClicked'");
    target.tvOilNum = Utils.castView(view, R.id.tvOilNum, "field 'tvOilNum'", TextView.class);
    tvOilNumView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvActionPrice = Utils.findRequiredViewAsType(source, R.id.tvActionPrice, "field 'tvActionPrice'", TextView.class);
    target.tvStationPrice = Utils.findRequiredViewAsType(source, R.id.tvStationPrice, "field 'tvStationPrice'", TextView.class);
    target.tvInternationalPrice = Utils.findRequiredViewAsType(source, R.id.tvInternationalPrice, "field 'tvInternationalPrice'", TextView.class);
    target.recyOil = Utils.findRequiredViewAsType(source, R.id.recyOil, "field 'recyOil'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvdistance = Utils.findRequiredViewAsType(source, R.id.tvdistance, "field 'tvdistance'", TextView.class);
  }

  @Override
  public void unbind() {
    TuanYouDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvStationName = null;
    target.tvLocation = null;
    target.line = null;
    target.tvOilNum = null;
    target.tvActionPrice = null;
    target.tvStationPrice = null;
    target.tvInternationalPrice = null;
    target.recyOil = null;
    target.tvNext = null;
    target.tvTime = null;
    target.tvdistance = null;

    // Removing the listeners stops taps from calling into an activity whose fields are now null.
    tvOilNumView.setOnClickListener(null);
    tvOilNumView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
