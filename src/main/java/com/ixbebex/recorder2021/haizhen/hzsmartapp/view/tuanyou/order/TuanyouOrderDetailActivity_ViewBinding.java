/*
 * Binds the detail screen's views to the activity's annotated fields and releases them again. The
 * constructor finds each view by id under a root view and assigns it to the matching field. unbind
 * nulls every field and can be called only once. Each lookup is required, so a layout that lacks
 * one of the ids, or has a view of a different type, fails when binding rather than later in use.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

public class TuanyouOrderDetailActivity_ViewBinding implements Unbinder {
  private TuanyouOrderDetailActivity target;

  public TuanyouOrderDetailActivity_ViewBinding(TuanyouOrderDetailActivity target) {
    // The window's decor view is the search root, so this form works only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public TuanyouOrderDetailActivity_ViewBinding(TuanyouOrderDetailActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // the wrong type.
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", HzBaseTopView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", AppCompatTextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvQiang = Utils.findRequiredViewAsType(source, R.id.tv_qiang, "field 'tvQiang'", AppCompatTextView.class);
    target.tvHao = Utils.findRequiredViewAsType(source, R.id.tv_hao, "field 'tvHao'", AppCompatTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", AppCompatTextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", AppCompatTextView.class);
    target.tvActual = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'tvActual'", AppCompatTextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", AppCompatTextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", AppCompatTextView.class);
    target.tvOrderPay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay, "field 'tvOrderPay'", AppCompatTextView.class);
    target.tvOrderService = Utils.findRequiredViewAsType(source, R.id.tv_order_service, "field 'tvOrderService'", AppCompatTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    TuanyouOrderDetailActivity target = this.target;
    // A second unbind fails fast, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call is detected even if field
    // clearing is interrupted.
    this.target = null;

    // The fields are nulled so the activity no longer holds views after unbinding.
    target.topView = null;
    target.tvStatus = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvQiang = null;
    target.tvHao = null;
    target.tvPrice = null;
    target.tvDiscount = null;
    target.tvActual = null;
    target.tvOrderNum = null;
    target.tvOrderTime = null;
    target.tvOrderPay = null;
    target.tvOrderService = null;
    target.tvPhone = null;
  }
}
