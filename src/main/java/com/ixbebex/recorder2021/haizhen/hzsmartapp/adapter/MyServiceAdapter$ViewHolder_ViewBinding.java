/*
 * Binds the ten views of a MyServiceAdapter.ViewHolder from its row view and clears them again.
 * The constructor looks up each id under source and assigns the cast view to the matching holder
 * field. unbind nulls the same fields once and refuses a second call.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class MyServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyServiceAdapter.ViewHolder target;

  /**
   * ButterKnife's findRequiredViewAsType throws if an id is missing under source or the view has
   * another type. A layout lacking any of these ids therefore fails here instead of leaving a null
   * field, and the quoted field name appears in that error.
   */
  public MyServiceAdapter$ViewHolder_ViewBinding(MyServiceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_service_item_title, "field 'tvItemTitle'", AppCompatTextView.class);
    target.tvItemCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_item_charge, "field 'tvItemCharge'", AppCompatTextView.class);
    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_service_item_icon, "field 'ivItemIcon'", AppCompatImageView.class);
    target.tvItemNumber = Utils.findRequiredViewAsType(source, R.id.tv_service_item_number, "field 'tvItemNumber'", AppCompatTextView.class);
    target.tvItemBrand = Utils.findRequiredViewAsType(source, R.id.tv_service_item_brand, "field 'tvItemBrand'", AppCompatTextView.class);
    target.ivItemState = Utils.findRequiredViewAsType(source, R.id.iv_service_item_state, "field 'ivItemState'", AppCompatImageView.class);
    target.tvItemId = Utils.findRequiredViewAsType(source, R.id.tv_service_item_id, "field 'tvItemId'", AppCompatTextView.class);
    target.tvItemSee = Utils.findRequiredViewAsType(source, R.id.tv_service_item_see, "field 'tvItemSee'", AppCompatTextView.class);
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_service_item_time, "field 'tvItemTime'", AppCompatTextView.class);
    target.tvItemEdit = Utils.findRequiredViewAsType(source, R.id.tv_service_item_edit, "field 'tvItemEdit'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MyServiceAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind reaches this check and throws
    // IllegalStateException instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemTitle = null;
    target.tvItemCharge = null;
    target.ivItemIcon = null;
    target.tvItemNumber = null;
    target.tvItemBrand = null;
    target.ivItemState = null;
    target.tvItemId = null;
    target.tvItemSee = null;
    target.tvItemTime = null;
    target.tvItemEdit = null;
  }
}
