/*
 * Binds the service detail screen's fields to views under a given root and sends clicks on eleven
 * views to the activity's single onClick handler through debouncing listeners. The constructor
 * looks up each view by id, casts it to the declared type and stores it in the activity. Views
 * that take clicks are also kept in private fields so unbind can detach their listeners. Binding
 * must happen before the activity uses any of these fields, and unbind nulls every field it set
 * and may run only once.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

public class ServiceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  private ServiceDetailActivity target;

  /**
   * Clickable views are held apart from the activity fields so their listeners can still be
   * removed after unbind has nulled those fields.
   */
  private View tvCommitClickView;

  private View llAddressClickView;

  private View llCarNumberClickView;

  private View llCarIdClickView;

  private View llCarEngineClickView;

  private View llCarRegisterClickView;

  private View llCarPriceClickView;

  private View llUserCarTypeClickView;

  private View llUserNameClickView;

  private View llUserCallClickView;

  /**
   * Held only for its listener, because tv_call has no matching activity field.
   */
  private View tvCallClickView;

  @UiThread
  public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceDetailActivity_ViewBinding(final ServiceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.btvTitle = Utils.findRequiredViewAsType(source, R.id.btv_service_detail, "field 'btvTitle'", HzBaseTopView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address_choice, "field 'tvAddress'", AppCompatTextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_car_number_choice, "field 'tvCarNumber'", AppCompatTextView.class);
    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tv_user_car_id_choice, "field 'tvCarId'", AppCompatTextView.class);
    target.tvCarEngine = Utils.findRequiredViewAsType(source, R.id.tv_user_car_engine_choice, "field 'tvCarEngine'", AppCompatTextView.class);
    target.tvCarRegister = Utils.findRequiredViewAsType(source, R.id.tv_user_car_register_choice, "field 'tvCarRegister'", AppCompatTextView.class);
    target.etCarInsurance = Utils.findRequiredViewAsType(source, R.id.et_user_car_insurance_choice, "field 'etCarInsurance'", AppCompatEditText.class);
    // This field is typed as EditText, so the layout view with this id must be an EditText or a
    // subclass of it.
    target.tvInsuranceCall = Utils.findRequiredViewAsType(source, R.id.tv_user_car_insur_call_choice, "field 'tvInsuranceCall'", EditText.class);
    target.tvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_user_car_price_choice, "field 'tvCarPrice'", AppCompatTextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_user_car_type_choice, "field 'tvCarType'", AppCompatTextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_choice, "field 'tvUserName'", AppCompatTextView.class);
    target.tvUserCall = Utils.findRequiredViewAsType(source, R.id.tv_user_call_choice, "field 'tvUserCall'", AppCompatTextView.class);
    // A view that is both a field and a click target is found once, cast for the field and
    // remembered for unbind; the same pattern repeats for each clickable row below.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", AppCompatTextView.class);
    tvCommitClickView = view;
    // The debouncing listener drops clicks that arrive while another debounced click is being
    // handled, so rapid taps reach onClick once; the clicked view is passed on so onClick can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_address, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.ll_user_car_address, "field 'llAddress'", ConstraintLayout.class);
    llAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_number, "field 'llCarNumber' and method 'onClick'");
    target.llCarNumber = Utils.castView(view, R.id.ll_user_car_number, "field 'llCarNumber'", ConstraintLayout.class);
    llCarNumberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_id, "field 'llCarId' and method 'onClick'");
    target.llCarId = Utils.castView(view, R.id.ll_user_car_id, "field 'llCarId'", ConstraintLayout.class);
    llCarIdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_engine, "field 'llCarEngine' and method 'onClick'");
    target.llCarEngine = Utils.castView(view, R.id.ll_user_car_engine, "field 'llCarEngine'", ConstraintLayout.class);
    llCarEngineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_register, "field 'llCarRegister' and method 'onClick'");
    target.llCarRegister = Utils.castView(view, R.id.ll_user_car_register, "field 'llCarRegister'", ConstraintLayout.class);
    llCarRegisterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llInsrCall is bound as a field only and gets no click listener, unlike the rows around it.
    target.llInsrCall = Utils.findRequiredViewAsType(source, R.id.ll_user_car_insur_call, "field 'llInsrCall'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_user_car_price, "field 'llCarPrice' and method 'onClick'");
    target.llCarPrice = Utils.castView(view, R.id.ll_user_car_price, "field 'llCarPrice'", ConstraintLayout.class);
    llCarPriceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_type, "field 'llUserCarType' and method 'onClick'");
    target.llUserCarType = Utils.castView(view, R.id.ll_user_car_type, "field 'llUserCarType'", ConstraintLayout.class);
    llUserCarTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_name, "field 'llUserName' and method 'onClick'");
    target.llUserName = Utils.castView(view, R.id.ll_user_name, "field 'llUserName'", ConstraintLayout.class);
    llUserNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_call, "field 'llUserCall' and method 'onClick'");
    target.llUserCall = Utils.castView(view, R.id.ll_user_call, "field 'llUserCall'", ConstraintLayout.class);
    llUserCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rvSearch is bound as a field only, with no listener.
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    // tv_call is wired to onClick only, and no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onClick'");
    tvCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDetailActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree.
    target.btvTitle = null;
    target.tvAddress = null;
    target.tvCarNumber = null;
    target.tvCarId = null;
    target.tvCarEngine = null;
    target.tvCarRegister = null;
    target.etCarInsurance = null;
    target.tvInsuranceCall = null;
    target.tvCarPrice = null;
    target.tvCarType = null;
    target.tvUserName = null;
    target.tvUserCall = null;
    target.tvCommit = null;
    target.llAddress = null;
    target.llCarNumber = null;
    target.llCarId = null;
    target.llCarEngine = null;
    target.llCarRegister = null;
    target.llInsrCall = null;
    target.llCarPrice = null;
    target.llUserCarType = null;
    target.llUserName = null;
    target.llUserCall = null;
    target.rvSearch = null;

    // Clearing each listener stops the views from holding the anonymous listeners, which capture
    // the activity.
    tvCommitClickView.setOnClickListener(null);
    tvCommitClickView = null;
    llAddressClickView.setOnClickListener(null);
    llAddressClickView = null;
    llCarNumberClickView.setOnClickListener(null);
    llCarNumberClickView = null;
    llCarIdClickView.setOnClickListener(null);
    llCarIdClickView = null;
    llCarEngineClickView.setOnClickListener(null);
    llCarEngineClickView = null;
    llCarRegisterClickView.setOnClickListener(null);
    llCarRegisterClickView = null;
    llCarPriceClickView.setOnClickListener(null);
    llCarPriceClickView = null;
    llUserCarTypeClickView.setOnClickListener(null);
    llUserCarTypeClickView = null;
    llUserNameClickView.setOnClickListener(null);
    llUserNameClickView = null;
    llUserCallClickView.setOnClickListener(null);
    llUserCallClickView = null;
    tvCallClickView.setOnClickListener(null);
    tvCallClickView = null;
  }
}
