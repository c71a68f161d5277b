/*
 * Looks up every view of LossSubsidyDetailActivity under one source view, casts it and stores it
 * on the activity's fields. It attaches a debounced click listener to the eleven clickable views.
 * All eleven listeners call the same target.onViewClicked, which must tell them apart by the
 * clicked view's id. The clickable views are also kept in this binding's own fields, because
 * unbind needs them to detach the listeners; the nine plain views are stored only on the activity.
 * Lookups go through ButterKnife's Utils, so a missing id or a view of the wrong type fails with
 * an exception at bind time.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

/**
 * Binds LossSubsidyDetailActivity's views and wires the help texts, document images and the
 * next button to onViewClicked; unbind clears them and may be called only once.
 */
public class LossSubsidyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private LossSubsidyDetailActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View SeeLossDetailView;

  private View SeeMoneyDetailView;

  private View SeeOrderDetailView;

  private View SeeSignatureDetailView;

  private View imgfrontView;

  private View imgreverseView;

  private View tvNextView;

  private View driverLicenseFrontPicView;

  private View driverLicenseBackPicView;

  private View imgDrivingfrontView;

  private View imgDrivingreverseView;

  @UiThread
  public LossSubsidyDetailActivity_ViewBinding(LossSubsidyDetailActivity target) {
    // Searches the whole window from the decor view, so it has to run after setContentView has put
    // the layout in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LossSubsidyDetailActivity_ViewBinding(final LossSubsidyDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the text names the
    // field and the method in that exception's message.
    view = Utils.findRequiredView(source, R.id.SeeLossDetail, "field 'SeeLossDetail' and method 'onViewClicked'");
    // castView throws if the view that was found is not a TextView.
    target.SeeLossDetail = Utils.castView(view, R.id.SeeLossDetail, "field 'SeeLossDetail'", TextView.class);
    SeeLossDetailView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables on the next
    // frame, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the shared handler for every clickable view; the activity branches on p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.SeeMoneyDetail, "field 'SeeMoneyDetail' and method 'onViewClicked'");
    target.SeeMoneyDetail = Utils.castView(view, R.id.SeeMoneyDetail, "field 'SeeMoneyDetail'", TextView.class);
    SeeMoneyDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.SeeOrderDetail, "field 'SeeOrderDetail' and method 'onViewClicked'");
    target.SeeOrderDetail = Utils.castView(view, R.id.SeeOrderDetail, "field 'SeeOrderDetail'", TextView.class);
    SeeOrderDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.SeeSignatureDetail, "field 'SeeSignatureDetail' and method 'onViewClicked'");
    target.SeeSignatureDetail = Utils.castView(view, R.id.SeeSignatureDetail, "field 'SeeSignatureDetail'", TextView.class);
    SeeSignatureDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds and casts in one call; these views get no listener, so the binding keeps no field for
    // them.
    target.lossProofRecycle = Utils.findRequiredViewAsType(source, R.id.lossProofRecycle, "field 'lossProofRecycle'", RecyclerView.class);
    target.lossMoneyRecycle = Utils.findRequiredViewAsType(source, R.id.lossMoneyRecycle, "field 'lossMoneyRecycle'", RecyclerView.class);
    target.lossOrderRecycle = Utils.findRequiredViewAsType(source, R.id.lossOrderRecycle, "field 'lossOrderRecycle'", RecyclerView.class);
    target.signatureRecycle = Utils.findRequiredViewAsType(source, R.id.signatureRecycle, "field 'signatureRecycle'", RecyclerView.class);
    target.lossOCarRecycle = Utils.findRequiredViewAsType(source, R.id.lossOCarRecycle, "field 'lossOCarRecycle'", RecyclerView.class);
    // The image views are cast to AppCompatImageView, and their clicks go to the same
    // onViewClicked as the text buttons.
    view = Utils.findRequiredView(source, R.id.imgfront, "field 'imgfront' and method 'onViewClicked'");
    target.imgfront = Utils.castView(view, R.id.imgfront, "field 'imgfront'", AppCompatImageView.class);
    imgfrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgreverse, "field 'imgreverse' and method 'onViewClicked'");
    target.imgreverse = Utils.castView(view, R.id.imgreverse, "field 'imgreverse'", AppCompatImageView.class);
    imgreverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvNext is wired like the help texts, so the move to the next step is also decided inside
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tvIdNum, "field 'tvIdNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.driverLicenseFrontPic, "field 'driverLicenseFrontPic' and method 'onViewClicked'");
    target.driverLicenseFrontPic = Utils.castView(view, R.id.driverLicenseFrontPic, "field 'driverLicenseFrontPic'", AppCompatImageView.class);
    driverLicenseFrontPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.driverLicenseBackPic, "field 'driverLicenseBackPic' and method 'onViewClicked'");
    target.driverLicenseBackPic = Utils.castView(view, R.id.driverLicenseBackPic, "field 'driverLicenseBackPic'", AppCompatImageView.class);
    driverLicenseBackPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDrivingfront, "field 'imgDrivingfront' and method 'onViewClicked'");
    target.imgDrivingfront = Utils.castView(view, R.id.imgDrivingfront, "field 'imgDrivingfront'", AppCompatImageView.class);
    imgDrivingfrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDrivingreverse, "field 'imgDrivingreverse' and method 'onViewClicked'");
    target.imgDrivingreverse = Utils.castView(view, R.id.imgDrivingreverse, "field 'imgDrivingreverse'", AppCompatImageView.class);
    imgDrivingreverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgStatus is a plain ImageView with no listener, so unbind only nulls it.
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.lldriverLicense = Utils.findRequiredViewAsType(source, R.id.lldriverLicense, "field 'lldriverLicense'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LossSubsidyDetailActivity target = this.target;
    // A second unbind throws here instead of failing later on the already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so from this point on the binding counts as unbound.
    this.target = null;

    // The activity's view fields are null after this, so any activity code that reaches them after
    // unbind gets a NullPointerException.
    target.SeeLossDetail = null;
    target.SeeMoneyDetail = null;
    target.SeeOrderDetail = null;
    target.SeeSignatureDetail = null;
    target.lossProofRecycle = null;
    target.lossMoneyRecycle = null;
    target.lossOrderRecycle = null;
    target.signatureRecycle = null;
    target.lossOCarRecycle = null;
    target.imgfront = null;
    target.imgreverse = null;
    target.tvNext = null;
    target.tvIdNum = null;
    target.tvTime = null;
    target.driverLicenseFrontPic = null;
    target.driverLicenseBackPic = null;
    target.imgDrivingfront = null;
    target.imgDrivingreverse = null;
    target.imgStatus = null;
    target.lldriverLicense = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    SeeLossDetailView.setOnClickListener(null);
    SeeLossDetailView = null;
    SeeMoneyDetailView.setOnClickListener(null);
    SeeMoneyDetailView = null;
    SeeOrderDetailView.setOnClickListener(null);
    SeeOrderDetailView = null;
    SeeSignatureDetailView.setOnClickListener(null);
    SeeSignatureDetailView = null;
    imgfrontView.setOnClickListener(null);
    imgfrontView = null;
    imgreverseView.setOnClickListener(null);
    imgreverseView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    driverLicenseFrontPicView.setOnClickListener(null);
    driverLicenseFrontPicView = null;
    driverLicenseBackPicView.setOnClickListener(null);
    driverLicenseBackPicView = null;
    imgDrivingfrontView.setOnClickListener(null);
    imgDrivingfrontView = null;
    imgDrivingreverseView.setOnClickListener(null);
    imgDrivingreverseView = null;
  }
}
