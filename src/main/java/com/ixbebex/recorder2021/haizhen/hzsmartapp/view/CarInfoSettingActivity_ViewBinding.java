/*
 * Connects a CarInfoSettingActivity to its layout. The constructor finds required views by
 * resource id and stores them in the activity's fields. It also attaches debounced click listeners
 * to 14 rows and buttons, and every one of them forwards to the activity's single onClick. This
 * object keeps its own references to those 14 views only so that unbind can detach their
 * listeners. Call unbind once, after binding: it nulls the activity's fields, removes the
 * listeners, and a second call throws.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmenix.baselib.view.BaseTopView;
import com.ixbebex.recorder2021.R;

public class CarInfoSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private CarInfoSettingActivity target;

  /**
   * These views are held here, not in the activity, so that unbind can later remove the listener
   * it set on each one.
   */
  private View flCarNumberView;
  private View flCarNumberTypeView;
  private View flVinView;
  private View flEngineNumberView;
  private View flDrivingLicenseNumberView;
  private View flMaintenancePeriodView;
  private View flInsurancePurchaseDateView;
  private View flLastMaintainDateView;
  private View flInsuranceCompanyView;
  private View flAnnualExaminationDateView;
  private View flBrandAndModelView;
  private View ivBackView;
  private View tvSaveView;
  private View flCarDisplacementView;

  /**
   * Searches the whole window's decor view for every id. The activity's content view must already
   * be set, or the required lookups below fail.
   */
  public CarInfoSettingActivity_ViewBinding(CarInfoSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if the id is absent or the view is not of
   * the requested class. The quoted string names the field or method in that error message.
   */
  public CarInfoSettingActivity_ViewBinding(final CarInfoSettingActivity target, View source) {
    this.target = target;

    // Scratch variable that is reused for each clickable view in turn before being copied into its
    // own field.
    View view;
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", BaseTopView.class);
    // The name and phone fields are cast as EditText and the address as TextView, so the layout's
    // view types must match these classes.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", EditText.class);
    // The fl_user_* rows are bound only as fields; unlike the fl_* rows further down, they get no
    // click listener here.
    target.flUserName = Utils.findRequiredViewAsType(source, R.id.fl_user_name, "field 'flUserName'", LinearLayout.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", EditText.class);
    target.flUserPhone = Utils.findRequiredViewAsType(source, R.id.fl_user_phone, "field 'flUserPhone'", LinearLayout.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
    target.flUserAddress = Utils.findRequiredViewAsType(source, R.id.fl_user_address, "field 'flUserAddress'", LinearLayout.class);
    target.carBrandTv = Utils.findRequiredViewAsType(source, R.id.tv_brand_and_model, "field 'carBrandTv'", TextView.class);
    target.carNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'carNumberTv'", TextView.class);
    target.carNumberTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_car_number_type, "field 'carNumberTypeTv'", TextView.class);
    target.vinTv = Utils.findRequiredViewAsType(source, R.id.tv_vin, "field 'vinTv'", TextView.class);
    target.engineNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_engine_number, "field 'engineNumberTv'", TextView.class);
    target.drivingLicenseTv = Utils.findRequiredViewAsType(source, R.id.tv_driving_license_number, "field 'drivingLicenseTv'", TextView.class);
    target.maintenancePeriodTv = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_period, "field 'maintenancePeriodTv'", TextView.class);
    target.insurancePurchaseDateTv = Utils.findRequiredViewAsType(source, R.id.tv_insurance_purchase_date, "field 'insurancePurchaseDateTv'", TextView.class);
    target.insuranceCompanyTv = Utils.findRequiredViewAsType(source, R.id.tv_insurance_company, "field 'insuranceCompanyTv'", TextView.class);
    target.annualExaminationDateTv = Utils.findRequiredViewAsType(source, R.id.tv_annual_examination_date, "field 'annualExaminationDateTv'", TextView.class);
    target.lastMaintainDateTv = Utils.findRequiredViewAsType(source, R.id.tv_last_maintain_date, "field 'lastMaintainDateTv'", TextView.class);
    target.carDisplacementTv = Utils.findRequiredViewAsType(source, R.id.tv_car_displacement, "field 'carDisplacementTv'", TextView.class);
    // Every clickable view goes through the same three steps: look it up, keep it in a field, then
    // install a DebouncingOnClickListener. That listener drops a second click that arrives before
    // the main thread has handled the first, so a fast double tap produces one onClick.
    view = Utils.findRequiredView(source, R.id.fl_car_number, "method 'onClick'");
    flCarNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All 14 views share this one handler and pass in the clicked view, so the activity has to
        // tell them apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_car_number_type, "method 'onClick'");
    flCarNumberTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_vin, "method 'onClick'");
    flVinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_engine_number, "method 'onClick'");
    flEngineNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_driving_license_number, "method 'onClick'");
    flDrivingLicenseNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_maintenance_period, "method 'onClick'");
    flMaintenancePeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_insurance_purchase_date, "method 'onClick'");
    flInsurancePurchaseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_last_maintain_date, "method 'onClick'");
    flLastMaintainDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_insurance_company, "method 'onClick'");
    flInsuranceCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_annual_examination_date, "method 'onClick'");
    flAnnualExaminationDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_brand_and_model, "method 'onClick'");
    flBrandAndModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon and the save text also go to the same onClick instead of having handlers of
    // their own.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_car_displacement, "method 'onClick'");
    flCarDisplacementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the lines below can still
    // reach the activity's fields.
    CarInfoSettingActivity target = this.target;
    // Callers must unbind exactly once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read null, so any code that runs later and uses them
    // must expect that.
    target.topView = null;
    target.tvUserName = null;
    target.flUserName = null;
    target.tvUserPhone = null;
    target.flUserPhone = null;
    target.tvUserAddress = null;
    target.flUserAddress = null;
    target.carBrandTv = null;
    target.carNumberTv = null;
    target.carNumberTypeTv = null;
    target.vinTv = null;
    target.engineNumberTv = null;
    target.drivingLicenseTv = null;
    target.maintenancePeriodTv = null;
    target.insurancePurchaseDateTv = null;
    target.insuranceCompanyTv = null;
    target.annualExaminationDateTv = null;
    target.lastMaintainDateTv = null;
    target.carDisplacementTv = null;

    // Each listener captures the activity, so removing it stops the views from keeping the
    // activity reachable. Each field is then cleared as well.
    flCarNumberView.setOnClickListener(null);
    flCarNumberView = null;
    flCarNumberTypeView.setOnClickListener(null);
    flCarNumberTypeView = null;
    flVinView.setOnClickListener(null);
    flVinView = null;
    flEngineNumberView.setOnClickListener(null);
    flEngineNumberView = null;
    flDrivingLicenseNumberView.setOnClickListener(null);
    flDrivingLicenseNumberView = null;
    flMaintenancePeriodView.setOnClickListener(null);
    flMaintenancePeriodView = null;
    flInsurancePurchaseDateView.setOnClickListener(null);
    flInsurancePurchaseDateView = null;
    flLastMaintainDateView.setOnClickListener(null);
    flLastMaintainDateView = null;
    flInsuranceCompanyView.setOnClickListener(null);
    flInsuranceCompanyView = null;
    flAnnualExaminationDateView.setOnClickListener(null);
    flAnnualExaminationDateView = null;
    flBrandAndModelView.setOnClickListener(null);
    flBrandAndModelView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    flCarDisplacementView.setOnClickListener(null);
    flCarDisplacementView = null;
  }
}
