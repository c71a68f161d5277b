/*
 * Wires the views of a TuanyouActivity's layout into its fields and sends clicks on four views to
 * the activity's onClick. unbind then undoes all of it. The constructor looks up each view by id
 * under the source view, casting it where the field has a type. It also keeps its own references
 * to the clickable views, so unbind can detach their listeners after the activity's fields are
 * cleared. unbind works once per binding; a second call throws.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmenix.baselib.view.BaseTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.ixbebex.recorder2021.R;

public class TuanyouActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private TuanyouActivity target;

  /**
   * Kept apart from target.tvTyDistance because unbind nulls the activity's field before it
   * removes this view's listener.
   */
  private View viewTyDistance;

  private View viewTyType;

  private View viewTyBrand;

  /**
   * The open-location view has no activity field, so this reference is the only handle unbind has
   * for removing its listener.
   */
  private View viewTyStationOpenLocation;

  @UiThread
  public TuanyouActivity_ViewBinding(TuanyouActivity target) {
    // Searches from the window's decor view, so a matching id anywhere in the activity's window is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TuanyouActivity_ViewBinding(final TuanyouActivity target, View source) {
    this.target = target;

    target.btvTy = Utils.findRequiredViewAsType(source, R.id.btv_ty, "field 'btvTy'", BaseTopView.class);
    target.clTvBar = Utils.findRequiredViewAsType(source, R.id.cl_ty_bar, "field 'clTvBar'", ConstraintLayout.class);
    View view;
    // findRequiredView fails when the id is absent. The description names both the field and the
    // method, so the failure message says what the view was needed for.
    view = Utils.findRequiredView(source, R.id.tv_ty_distance, "field 'tvTyDistance' and method 'onClick'");
    target.tvTyDistance = Utils.castView(view, R.id.tv_ty_distance, "field 'tvTyDistance'", AppCompatTextView.class);
    viewTyDistance = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. All four
    // listeners forward to the same target.onClick, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ty_type, "field 'tvTyType' and method 'onClick'");
    target.tvTyType = Utils.castView(view, R.id.tv_ty_type, "field 'tvTyType'", AppCompatTextView.class);
    viewTyType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ty_brand, "field 'tvTyBrand' and method 'onClick'");
    target.tvTyBrand = Utils.castView(view, R.id.tv_ty_brand, "field 'tvTyBrand'", AppCompatTextView.class);
    viewTyBrand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clTyStation = Utils.findRequiredViewAsType(source, R.id.cl_ty_station, "field 'clTyStation'", ConstraintLayout.class);
    target.clTyNoData = Utils.findRequiredViewAsType(source, R.id.cl_ty_station_no_data, "field 'clTyNoData'", ConstraintLayout.class);
    target.bannerTy = Utils.findRequiredViewAsType(source, R.id.banner_ty, "field 'bannerTy'", Banner.class);
    target.srlTyStation = Utils.findRequiredViewAsType(source, R.id.srl_ty_station, "field 'srlTyStation'", SmartRefreshLayout.class);
    target.rvTyStation = Utils.findRequiredViewAsType(source, R.id.rv_ty_station, "field 'rvTyStation'", RecyclerView.class);
    // Only a listener is bound here; there is no field, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.tv_ty_station_open_location, "method 'onClick'");
    viewTyStationOpenLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TuanyouActivity target = this.target;
    // Because target is cleared before anything else, any later call to unbind fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btvTy = null;
    target.clTvBar = null;
    target.tvTyDistance = null;
    target.tvTyType = null;
    target.tvTyBrand = null;
    target.clTyStation = null;
    target.clTyNoData = null;
    target.bannerTy = null;
    target.srlTyStation = null;
    target.rvTyStation = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so these
    // views no longer hold it.
    viewTyDistance.setOnClickListener(null);
    viewTyDistance = null;
    viewTyType.setOnClickListener(null);
    viewTyType = null;
    viewTyBrand.setOnClickListener(null);
    viewTyBrand = null;
    viewTyStationOpenLocation.setOnClickListener(null);
    viewTyStationOpenLocation = null;
  }
}
