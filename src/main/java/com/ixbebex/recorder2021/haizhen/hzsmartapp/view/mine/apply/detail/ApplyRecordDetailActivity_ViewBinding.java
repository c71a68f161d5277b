/*
 * Connects ApplyRecordDetailActivity's view fields to the views in its layout, then releases them
 * again. The constructor looks up each id in the source view tree with
 * Utils.findRequiredViewAsType and stores the cast result straight into the activity's field, so
 * every field is filled before construction returns. unbind later sets the same fields to null.
 * Between the two calls the binding holds the activity in target, and that reference also serves
 * as the flag that refuses a second unbind.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixmenix.baselib.view.BaseTopView;

/**
 * Binds ApplyRecordDetailActivity's views; unbind clears them and may be called only once.
 */
public class ApplyRecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign that the fields were
   * already cleared.
   */
  private ApplyRecordDetailActivity target;

  @UiThread
  public ApplyRecordDetailActivity_ViewBinding(ApplyRecordDetailActivity target) {
    // With no source given, the lookup runs over the window's decor view, so the activity's
    // content view must already be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRecordDetailActivity_ViewBinding(final ApplyRecordDetailActivity target, View source) {
    // Stored before any lookup so that unbind has the activity to clear later.
    this.target = target;

    // The quoted text only names the field in the error that findRequiredViewAsType raises when
    // the id is missing from source or its view is not of the given class; it plays no part in the
    // lookup.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tvApplyStatus, "field 'tvApplyStatus'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tvApplyTime, "field 'tvApplyTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.idTime = Utils.findRequiredViewAsType(source, R.id.idTime, "field 'idTime'", TextView.class);
    target.tvIdCardNum = Utils.findRequiredViewAsType(source, R.id.tvIdCardNum, "field 'tvIdCardNum'", TextView.class);
    target.idCardNum = Utils.findRequiredViewAsType(source, R.id.idCardNum, "field 'idCardNum'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.llIdCard, "field 'llIdCard'", LinearLayout.class);
    // apply, applyRunning, applyApproved, applyfail and applySuccess are cast to ConstraintLayout,
    // so in the layout each of those ids must be that class or a subclass of it.
    target.apply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'apply'", ConstraintLayout.class);
    target.applyRunning = Utils.findRequiredViewAsType(source, R.id.applyRunning, "field 'applyRunning'", ConstraintLayout.class);
    target.applyApproved = Utils.findRequiredViewAsType(source, R.id.applyApproved, "field 'applyApproved'", ConstraintLayout.class);
    target.applyfail = Utils.findRequiredViewAsType(source, R.id.applyfail, "field 'applyfail'", ConstraintLayout.class);
    // The field is baseTop but the layout id is base_top; a rename on one side has to be matched
    // on the other.
    target.baseTop = Utils.findRequiredViewAsType(source, R.id.base_top, "field 'baseTop'", BaseTopView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.tvApplyTimes = Utils.findRequiredViewAsType(source, R.id.tvApplyTimes, "field 'tvApplyTimes'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
    target.tvRunningMoney = Utils.findRequiredViewAsType(source, R.id.tvRunningMoney, "field 'tvRunningMoney'", TextView.class);
    target.tvApplyRunningTime = Utils.findRequiredViewAsType(source, R.id.tvApplyRunningTime, "field 'tvApplyRunningTime'", TextView.class);
    target.imgApproved = Utils.findRequiredViewAsType(source, R.id.imgApproved, "field 'imgApproved'", ImageView.class);
    target.tvApprovedMoney = Utils.findRequiredViewAsType(source, R.id.tvApprovedMoney, "field 'tvApprovedMoney'", TextView.class);
    target.tvApplyApprovedStatus = Utils.findRequiredViewAsType(source, R.id.tvApplyApprovedStatus, "field 'tvApplyApprovedStatus'", TextView.class);
    target.tvApplyApprovedTime = Utils.findRequiredViewAsType(source, R.id.tvApplyApprovedTime, "field 'tvApplyApprovedTime'", TextView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.llMoney, "field 'llMoney'", LinearLayout.class);
    target.imgFail = Utils.findRequiredViewAsType(source, R.id.imgFail, "field 'imgFail'", ImageView.class);
    target.tvApplyFailStatus = Utils.findRequiredViewAsType(source, R.id.tvApplyFailStatus, "field 'tvApplyFailStatus'", TextView.class);
    target.tvFailContent = Utils.findRequiredViewAsType(source, R.id.tvFailContent, "field 'tvFailContent'", TextView.class);
    target.tvFailChange = Utils.findRequiredViewAsType(source, R.id.tvFailChange, "field 'tvFailChange'", TextView.class);
    target.tvSuccessMoney = Utils.findRequiredViewAsType(source, R.id.tvSuccessMoney, "field 'tvSuccessMoney'", TextView.class);
    target.applySuccess = Utils.findRequiredViewAsType(source, R.id.applySuccess, "field 'applySuccess'", ConstraintLayout.class);
    target.tvApplySuccessTime = Utils.findRequiredViewAsType(source, R.id.tvApplySuccessTime, "field 'tvApplySuccessTime'", TextView.class);
    target.tvApplySuccessStatus = Utils.findRequiredViewAsType(source, R.id.tvApplySuccessStatus, "field 'tvApplySuccessStatus'", TextView.class);
    target.tvApplySuccessContent = Utils.findRequiredViewAsType(source, R.id.tvApplySuccessContent, "field 'tvApplySuccessContent'", TextView.class);
    target.llArea = Utils.findRequiredViewAsType(source, R.id.llArea, "field 'llArea'", LinearLayout.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.llCategory, "field 'llCategory'", LinearLayout.class);
    target.idCategory = Utils.findRequiredViewAsType(source, R.id.idCategory, "field 'idCategory'", TextView.class);
    target.idArea = Utils.findRequiredViewAsType(source, R.id.idArea, "field 'idArea'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared at once while the nulling below still reaches
    // the activity.
    ApplyRecordDetailActivity target = this.target;
    // A repeat call throws here rather than running the nulling a second time on an activity that
    // is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity no longer holds
    // those views once unbound; a field added to one list must also be added to the other.
    target.img = null;
    target.tvApplyStatus = null;
    target.tvApplyTime = null;
    target.tvStatus = null;
    target.idTime = null;
    target.tvIdCardNum = null;
    target.idCardNum = null;
    target.llTime = null;
    target.llIdCard = null;
    target.apply = null;
    target.applyRunning = null;
    target.applyApproved = null;
    target.applyfail = null;
    target.baseTop = null;
    target.imgStatus = null;
    target.tvApplyTimes = null;
    target.tvContent = null;
    target.tvChange = null;
    target.tvRunningMoney = null;
    target.tvApplyRunningTime = null;
    target.imgApproved = null;
    target.tvApprovedMoney = null;
    target.tvApplyApprovedStatus = null;
    target.tvApplyApprovedTime = null;
    target.llMoney = null;
    target.imgFail = null;
    target.tvApplyFailStatus = null;
    target.tvFailContent = null;
    target.tvFailChange = null;
    target.tvSuccessMoney = null;
    target.applySuccess = null;
    target.tvApplySuccessTime = null;
    target.tvApplySuccessStatus = null;
    target.tvApplySuccessContent = null;
    target.llArea = null;
    target.llCategory = null;
    target.idCategory = null;
    target.idArea = null;
  }
}
