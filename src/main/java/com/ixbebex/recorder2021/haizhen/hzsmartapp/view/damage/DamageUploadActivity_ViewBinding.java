/*
 * Connects DamageUploadActivity's fields to the views in its layout and sends clicks on eighteen
 * views to the activity's single onViewClicked handler. The constructor looks up each id under a
 * source view and casts it to the field's type. For clickable views it also keeps the view in a
 * private field so unbind can detach the listener later. unbind reverses this: it drops the
 * target, nulls every field it set on the activity, then removes each listener and forgets the
 * view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

/**
 * Binds DamageUploadActivity's views and wires its buttons to onViewClicked; unbind clears them
 * and may be called only once.
 */
public class DamageUploadActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null value marks the binding as already released.
   */
  private DamageUploadActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners. Four of them (local,
   * tvCamaraAsk, tvAccidentTypeInfo, tvAccidentLocaleInfo) have no matching field on the activity.
   */
  private View ivCameraFrontView;

  private View ivCameraBehindView;

  private View ivCameraVinView;

  private View tvAddThreeView;

  private View ivDeleteFrontView;

  private View ivDeleteVinView;

  private View ivDeleteBehindView;

  private View tvAccidentLocaleView;

  private View tvAccidentTypeView;

  private View tvLocationView;

  private View tvAddressView;

  private View tvPhoneView;

  private View tvAccidentTimeView;

  private View tvReportView;

  private View localView;

  private View tvCamaraAskView;

  private View tvAccidentTypeInfoView;

  private View tvAccidentLocaleInfoView;

  /**
   * Binds against the window's decor view, so each id is searched for in the whole activity
   * layout. The content view must already be set, or the first required lookup throws.
   */
  @UiThread
  public DamageUploadActivity_ViewBinding(DamageUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * This constructor takes a chosen root, and every lookup below is limited to views under source.
   */
  @UiThread
  public DamageUploadActivity_ViewBinding(final DamageUploadActivity target, View source) {
    this.target = target;

    // One local reused for each clickable view: it is looked up, cast into the activity field,
    // stored for unbind, then given its listener.
    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", HzBaseTopView.class);
    // For clickable views the lookup and the cast are split, so the same View object can be both
    // stored and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_camera_front, "field 'ivCameraFront' and method 'onViewClicked'");
    target.ivCameraFront = Utils.castView(view, R.id.iv_camera_front, "field 'ivCameraFront'", AppCompatImageView.class);
    ivCameraFrontView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its reset, so
    // a quick double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view to the same handler, which has to tell the
        // sources apart itself.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_behind, "field 'ivCameraBehind' and method 'onViewClicked'");
    target.ivCameraBehind = Utils.castView(view, R.id.iv_camera_behind, "field 'ivCameraBehind'", AppCompatImageView.class);
    ivCameraBehindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_vin, "field 'ivCameraVin' and method 'onViewClicked'");
    target.ivCameraVin = Utils.castView(view, R.id.iv_camera_vin, "field 'ivCameraVin'", AppCompatImageView.class);
    ivCameraVinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields are looked up and type-checked only: no listener is attached and no private
    // view is kept for them.
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", EditText.class);
    target.tvVin = Utils.findRequiredViewAsType(source, R.id.tv_vin, "field 'tvVin'", AppCompatTextView.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", AppCompatImageView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", AppCompatTextView.class);
    // Four radio groups, followed by a true and a false button for each. This class binds them
    // without listeners; the activity reads and sets them.
    target.groupCar = Utils.findRequiredViewAsType(source, R.id.group_car, "field 'groupCar'", RadioGroup.class);
    target.groupPeople = Utils.findRequiredViewAsType(source, R.id.group_people, "field 'groupPeople'", RadioGroup.class);
    target.groupNew = Utils.findRequiredViewAsType(source, R.id.group_new, "field 'groupNew'", RadioGroup.class);
    target.groupNormal = Utils.findRequiredViewAsType(source, R.id.group_normal, "field 'groupNormal'", RadioGroup.class);
    target.radioTrueCar = Utils.findRequiredViewAsType(source, R.id.radio_true_car, "field 'radioTrueCar'", RadioButton.class);
    target.radioFalseCar = Utils.findRequiredViewAsType(source, R.id.radio_false_car, "field 'radioFalseCar'", RadioButton.class);
    target.radioTruePeople = Utils.findRequiredViewAsType(source, R.id.radio_true_people, "field 'radioTruePeople'", RadioButton.class);
    target.radioFalsePeople = Utils.findRequiredViewAsType(source, R.id.radio_false_people, "field 'radioFalsePeople'", RadioButton.class);
    target.radioTrueNew = Utils.findRequiredViewAsType(source, R.id.radio_true_new, "field 'radioTrueNew'", RadioButton.class);
    target.radioFalseNew = Utils.findRequiredViewAsType(source, R.id.radio_false_new, "field 'radioFalseNew'", RadioButton.class);
    target.radioTrueNormal = Utils.findRequiredViewAsType(source, R.id.radio_true_normal, "field 'radioTrueNormal'", RadioButton.class);
    target.radioFalseNormal = Utils.findRequiredViewAsType(source, R.id.radio_false_normal, "field 'radioFalseNormal'", RadioButton.class);
    target.rvDetails = Utils.findRequiredViewAsType(source, R.id.rv_details, "field 'rvDetails'", RecyclerView.class);
    // The add button is wired like the camera buttons, with the same debounce and handler.
    view = Utils.findRequiredView(source, R.id.tv_add_three, "field 'tvAddThree' and method 'onViewClicked'");
    target.tvAddThree = Utils.castView(view, R.id.tv_add_three, "field 'tvAddThree'", AppCompatTextView.class);
    tvAddThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llThree is bound only as a field, with no click handling here.
    target.llThree = Utils.findRequiredViewAsType(source, R.id.ll_three, "field 'llThree'", LinearLayout.class);
    // The three delete buttons each get their own stored view, so unbind can release each one
    // separately.
    view = Utils.findRequiredView(source, R.id.iv_delete_front, "field 'ivDeleteFront' and method 'onViewClicked'");
    target.ivDeleteFront = Utils.castView(view, R.id.iv_delete_front, "field 'ivDeleteFront'", AppCompatImageView.class);
    ivDeleteFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_vin, "field 'ivDeleteVin' and method 'onViewClicked'");
    target.ivDeleteVin = Utils.castView(view, R.id.iv_delete_vin, "field 'ivDeleteVin'", AppCompatImageView.class);
    ivDeleteVinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_behind, "field 'ivDeleteBehind' and method 'onViewClicked'");
    target.ivDeleteBehind = Utils.castView(view, R.id.iv_delete_behind, "field 'ivDeleteBehind'", AppCompatImageView.class);
    ivDeleteBehindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The accident locale, type, location, address, phone and time texts act as buttons, and all
    // of them go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_accident_locale, "field 'tvAccidentLocale' and method 'onViewClicked'");
    target.tvAccidentLocale = Utils.castView(view, R.id.tv_accident_locale, "field 'tvAccidentLocale'", AppCompatTextView.class);
    tvAccidentLocaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accident_type, "field 'tvAccidentType' and method 'onViewClicked'");
    target.tvAccidentType = Utils.castView(view, R.id.tv_accident_type, "field 'tvAccidentType'", AppCompatTextView.class);
    tvAccidentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", AppCompatTextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", AppCompatTextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // etPhone is bound only as an input field, while tvPhone below is clickable.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.sun = Utils.findRequiredViewAsType(source, R.id.sun, "field 'sun'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", AppCompatTextView.class);
    tvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accident_time, "field 'tvAccidentTime' and method 'onViewClicked'");
    target.tvAccidentTime = Utils.castView(view, R.id.tv_accident_time, "field 'tvAccidentTime'", AppCompatTextView.class);
    tvAccidentTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", AppCompatTextView.class);
    target.mycar = Utils.findRequiredViewAsType(source, R.id.mycar, "field 'mycar'", AppCompatTextView.class);
    // The report button gets the same debounced listener as every other button, so a repeated tap
    // is dropped the same way.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", AppCompatTextView.class);
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Ids bound only for clicks: the error text mentions just the method, and the activity gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.local, "method 'onViewClicked'");
    localView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camara_ask, "method 'onViewClicked'");
    tvCamaraAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accident_type_info, "method 'onViewClicked'");
    tvAccidentTypeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accident_locale_info, "method 'onViewClicked'");
    tvAccidentLocaleInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, or the activity fields and listeners
   * stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    DamageUploadActivity target = this.target;
    // A second call throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop, so any later call fails at the check above.
    this.target = null;

    // Nulls every view field this binding set on the activity.
    target.topView = null;
    target.ivCameraFront = null;
    target.ivCameraBehind = null;
    target.ivCameraVin = null;
    target.tvExplain = null;
    target.tvVin = null;
    target.ivCar = null;
    target.tvCarNumber = null;
    target.groupCar = null;
    target.groupPeople = null;
    target.groupNew = null;
    target.groupNormal = null;
    target.radioTrueCar = null;
    target.radioFalseCar = null;
    target.radioTruePeople = null;
    target.radioFalsePeople = null;
    target.radioTrueNew = null;
    target.radioFalseNew = null;
    target.radioTrueNormal = null;
    target.radioFalseNormal = null;
    target.rvDetails = null;
    target.tvAddThree = null;
    target.llThree = null;
    target.ivDeleteFront = null;
    target.ivDeleteVin = null;
    target.ivDeleteBehind = null;
    target.tvAccidentLocale = null;
    target.tvAccidentType = null;
    target.tvLocation = null;
    target.tvAddress = null;
    target.etPhone = null;
    target.sun = null;
    target.tvPhone = null;
    target.tvAccidentTime = null;
    target.details = null;
    target.mycar = null;
    target.tvReport = null;

    // Each listener refers to the activity through target, so removing it from the view drops that
    // link even if the view is kept elsewhere.
    ivCameraFrontView.setOnClickListener(null);
    ivCameraFrontView = null;
    ivCameraBehindView.setOnClickListener(null);
    ivCameraBehindView = null;
    ivCameraVinView.setOnClickListener(null);
    ivCameraVinView = null;
    tvAddThreeView.setOnClickListener(null);
    tvAddThreeView = null;
    ivDeleteFrontView.setOnClickListener(null);
    ivDeleteFrontView = null;
    ivDeleteVinView.setOnClickListener(null);
    ivDeleteVinView = null;
    ivDeleteBehindView.setOnClickListener(null);
    ivDeleteBehindView = null;
    tvAccidentLocaleView.setOnClickListener(null);
    tvAccidentLocaleView = null;
    tvAccidentTypeView.setOnClickListener(null);
    tvAccidentTypeView = null;
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    tvAccidentTimeView.setOnClickListener(null);
    tvAccidentTimeView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
    // The click-only views are released the same way, though the activity never held them.
    localView.setOnClickListener(null);
    localView = null;
    tvCamaraAskView.setOnClickListener(null);
    tvCamaraAskView = null;
    tvAccidentTypeInfoView.setOnClickListener(null);
    tvAccidentTypeInfoView = null;
    tvAccidentLocaleInfoView.setOnClickListener(null);
    tvAccidentLocaleInfoView = null;
  }
}
