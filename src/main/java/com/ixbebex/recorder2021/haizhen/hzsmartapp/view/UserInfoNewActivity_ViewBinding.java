/*
 * Binds the user-info screen's views into the activity's fields with Butter Knife and sends every
 * tappable row, the commit button and the call view to the activity's single onClick(View). The
 * constructor looks up each id under a root view, casts it to the field's type and attaches a
 * debouncing click listener, keeping each clickable view in a private field. unbind() reverses
 * this: it clears every bound field on the activity and detaches each stored listener. It must
 * come after construction and may run only once.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

public class UserInfoNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind() sets it to null, and that null is how a second
   * unbind() is detected.
   */
  private UserInfoNewActivity target;

  /**
   * Each *ClickView field keeps the view that received a listener, so unbind() can remove that
   * listener; the call view is held only here and has no field on the activity.
   */
  private View commitClickView;

  private View addressClickView;

  private View carNumberClickView;

  private View carIdClickView;

  private View carEngineClickView;

  private View carRegisterClickView;

  private View insuranceClickView;

  private View insrCallClickView;

  private View carPriceClickView;

  private View carTypeClickView;

  private View userNameClickView;

  private View userCallClickView;

  private View callClickView;

  /**
   * Uses the window's decor view as the search root, so every lookup covers the whole window. The
   * activity's content view must already be set, or the required lookups below fail.
   */
  public UserInfoNewActivity_ViewBinding(UserInfoNewActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public UserInfoNewActivity_ViewBinding(UserInfoNewActivity target, View source) {
    this.target = target;

    // view is reused for each clickable id: it is found, cast into the activity field, kept for
    // unbind(), then given a listener.
    View view;
    // A required lookup throws IllegalStateException, quoting the description string, if the id is
    // not under source; the AsType variant also fails when the view is not of the given class.
    target.btvTitle = Utils.findRequiredViewAsType(source, R.id.btv_user_title, "field 'btvTitle'", HzBaseTopView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address_choice, "field 'tvAddress'", AppCompatTextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_car_number_choice, "field 'tvCarNumber'", AppCompatTextView.class);
    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tv_user_car_id_choice, "field 'tvCarId'", AppCompatTextView.class);
    target.tvCarEngine = Utils.findRequiredViewAsType(source, R.id.tv_user_car_engine_choice, "field 'tvCarEngine'", AppCompatTextView.class);
    target.tvCarRegister = Utils.findRequiredViewAsType(source, R.id.tv_user_car_register_choice, "field 'tvCarRegister'", AppCompatTextView.class);
    target.etCarInsurance = Utils.findRequiredViewAsType(source, R.id.et_user_car_insurance_choice, "field 'etCarInsurance'", AppCompatEditText.class);
    // The insurance-call field is bound as an EditText, so the layout view with this id must be an
    // EditText or a subclass of it.
    target.tvInsuranceCall = Utils.findRequiredViewAsType(source, R.id.tv_user_car_insur_call_choice, "field 'tvInsuranceCall'", EditText.class);
    target.tvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_user_car_price_choice, "field 'tvCarPrice'", AppCompatTextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_user_car_type_choice, "field 'tvCarType'", AppCompatTextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_choice, "field 'tvUserName'", AppCompatTextView.class);
    target.tvUserCall = Utils.findRequiredViewAsType(source, R.id.tv_user_call_choice, "field 'tvUserCall'", AppCompatTextView.class);
    // findRequiredView followed by castView does the same checks in two steps, so one View can
    // both fill the field and take the listener. The longer description names both the field and
    // the method in any error.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", AppCompatTextView.class);
    commitClickView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // dispatched, then passes the view to doClick. All thirteen listeners call the same onClick,
    // so the activity must branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_address, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.ll_user_car_address, "field 'llAddress'", ConstraintLayout.class);
    addressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_number, "field 'llCarNumber' and method 'onClick'");
    target.llCarNumber = Utils.castView(view, R.id.ll_user_car_number, "field 'llCarNumber'", ConstraintLayout.class);
    carNumberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_id, "field 'llCarId' and method 'onClick'");
    target.llCarId = Utils.castView(view, R.id.ll_user_car_id, "field 'llCarId'", ConstraintLayout.class);
    carIdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_engine, "field 'llCarEngine' and method 'onClick'");
    target.llCarEngine = Utils.castView(view, R.id.ll_user_car_engine, "field 'llCarEngine'", ConstraintLayout.class);
    carEngineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_register, "field 'llCarRegister' and method 'onClick'");
    target.llCarRegister = Utils.castView(view, R.id.ll_user_car_register, "field 'llCarRegister'", ConstraintLayout.class);
    carRegisterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_insurance, "field 'llInsurance' and method 'onClick'");
    target.llInsurance = Utils.castView(view, R.id.ll_user_car_insurance, "field 'llInsurance'", ConstraintLayout.class);
    insuranceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_insur_call, "field 'llInsrCall' and method 'onClick'");
    target.llInsrCall = Utils.castView(view, R.id.ll_user_car_insur_call, "field 'llInsrCall'", ConstraintLayout.class);
    insrCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_price, "field 'llCarPrice' and method 'onClick'");
    target.llCarPrice = Utils.castView(view, R.id.ll_user_car_price, "field 'llCarPrice'", ConstraintLayout.class);
    carPriceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_car_type, "field 'llUserCarType' and method 'onClick'");
    target.llUserCarType = Utils.castView(view, R.id.ll_user_car_type, "field 'llUserCarType'", ConstraintLayout.class);
    carTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_name, "field 'llUserName' and method 'onClick'");
    target.llUserName = Utils.castView(view, R.id.ll_user_name, "field 'llUserName'", ConstraintLayout.class);
    userNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_call, "field 'llUserCall' and method 'onClick'");
    target.llUserCall = Utils.castView(view, R.id.ll_user_call, "field 'llUserCall'", ConstraintLayout.class);
    userCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search list is bound as a plain field with no click listener.
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    // The call view must exist and is clickable, but it is not stored on the activity; only
    // callClickView holds it.
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onClick'");
    callClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local and clears the field first, so a second unbind() finds null and
    // throws instead of working on an already cleared activity.
    UserInfoNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, which drops the activity's references to these
    // views.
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
    target.llInsurance = null;
    target.llInsrCall = null;
    target.llCarPrice = null;
    target.llUserCarType = null;
    target.llUserName = null;
    target.llUserCall = null;
    target.rvSearch = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer reach the activity through it.
    commitClickView.setOnClickListener(null);
    commitClickView = null;
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    carNumberClickView.setOnClickListener(null);
    carNumberClickView = null;
    carIdClickView.setOnClickListener(null);
    carIdClickView = null;
    carEngineClickView.setOnClickListener(null);
    carEngineClickView = null;
    carRegisterClickView.setOnClickListener(null);
    carRegisterClickView = null;
    insuranceClickView.setOnClickListener(null);
    insuranceClickView = null;
    insrCallClickView.setOnClickListener(null);
    insrCallClickView = null;
    carPriceClickView.setOnClickListener(null);
    carPriceClickView = null;
    carTypeClickView.setOnClickListener(null);
    carTypeClickView = null;
    userNameClickView.setOnClickListener(null);
    userNameClickView = null;
    userCallClickView.setOnClickListener(null);
    userCallClickView = null;
    callClickView.setOnClickListener(null);
    callClickView = null;
  }
}
