/*
 * Finds TravelSubsidyDetailActivity's nineteen views under one source view and assigns them to the
 * activity's fields. It attaches a debounced click listener to nine of them. Those nine all report
 * to the single target.onViewClicked, which tells them apart by view id. The binding keeps its own
 * reference to each clickable view so that unbind can remove the listeners. The ten plain views,
 * such as imggan and the three recycler views, are stored only on the activity. Binding happens
 * once and unbinding once; a second unbind throws.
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
 * Binds TravelSubsidyDetailActivity's views and wires the help texts, document images and the
 * next button to onViewClicked; unbind clears them and may be called only once.
 */
public class TravelSubsidyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while bound; unbind nulls it and checks it to reject a second call.
   */
  private TravelSubsidyDetailActivity target;

  /**
   * Held only so that unbind can detach the listener.
   */
  private View imgfrontView;

  private View imgreverseView;

  private View SeeDetailView;

  private View SeeSignatureDetailView;

  private View imgDrivingreverseView;

  private View imgDrivingfrontView;

  private View tvNextView;

  private View driverLicenseFrontPicView;

  private View driverLicenseBackPicView;

  @UiThread
  public TravelSubsidyDetailActivity_ViewBinding(TravelSubsidyDetailActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelSubsidyDetailActivity_ViewBinding(final TravelSubsidyDetailActivity target, View source) {
    this.target = target;

    View view;
    // Plain lookups: findRequiredViewAsType throws if the id is missing or the view has another
    // type, and it attaches nothing.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tvIdNum, "field 'tvIdNum'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    // Clickable views take two steps, find and then cast, so that the same View can be kept for
    // unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.imgfront, "field 'imgfront' and method 'onViewClicked'");
    target.imgfront = Utils.castView(view, R.id.imgfront, "field 'imgfront'", AppCompatImageView.class);
    imgfrontView = view;
    // The debouncing listener lets one click through and drops repeats until the next frame, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view lands here; the activity decides what to do by p0's id.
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
    // imggan gets no listener, unlike the image views around it.
    target.imggan = Utils.findRequiredViewAsType(source, R.id.imggan, "field 'imggan'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.SeeDetail, "field 'SeeDetail' and method 'onViewClicked'");
    target.SeeDetail = Utils.castView(view, R.id.SeeDetail, "field 'SeeDetail'", TextView.class);
    SeeDetailView = view;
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
    view = Utils.findRequiredView(source, R.id.imgDrivingreverse, "field 'imgDrivingreverse' and method 'onViewClicked'");
    target.imgDrivingreverse = Utils.castView(view, R.id.imgDrivingreverse, "field 'imgDrivingreverse'", AppCompatImageView.class);
    imgDrivingreverseView = view;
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
    // tvNext shares the same handler, so the move to the next step is also chosen by id inside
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
    target.lldriverLicense = Utils.findRequiredViewAsType(source, R.id.lldriverLicense, "field 'lldriverLicense'", ConstraintLayout.class);
    target.signatureRecycle = Utils.findRequiredViewAsType(source, R.id.signatureRecycle, "field 'signatureRecycle'", RecyclerView.class);
    target.letterRecycle = Utils.findRequiredViewAsType(source, R.id.letterRecycle, "field 'letterRecycle'", RecyclerView.class);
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
    target.userPhotoRecycle = Utils.findRequiredViewAsType(source, R.id.userPhotoRecycle, "field 'userPhotoRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelSubsidyDetailActivity target = this.target;
    // Unbinding twice throws here rather than on the already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields are null, and any later access from the activity
    // throws a NullPointerException.
    target.tvTitle = null;
    target.tvIdNum = null;
    target.imgStatus = null;
    target.imgfront = null;
    target.imgreverse = null;
    target.imggan = null;
    target.tvTime = null;
    target.tvContent = null;
    target.SeeDetail = null;
    target.SeeSignatureDetail = null;
    target.imgDrivingreverse = null;
    target.imgDrivingfront = null;
    target.tvNext = null;
    target.lldriverLicense = null;
    target.signatureRecycle = null;
    target.letterRecycle = null;
    target.driverLicenseFrontPic = null;
    target.driverLicenseBackPic = null;
    target.userPhotoRecycle = null;

    // Detaching each listener removes the link from the view to the activity through this
    // binding's anonymous listener.
    imgfrontView.setOnClickListener(null);
    imgfrontView = null;
    imgreverseView.setOnClickListener(null);
    imgreverseView = null;
    SeeDetailView.setOnClickListener(null);
    SeeDetailView = null;
    SeeSignatureDetailView.setOnClickListener(null);
    SeeSignatureDetailView = null;
    imgDrivingreverseView.setOnClickListener(null);
    imgDrivingreverseView = null;
    imgDrivingfrontView.setOnClickListener(null);
    imgDrivingfrontView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    driverLicenseFrontPicView.setOnClickListener(null);
    driverLicenseFrontPicView = null;
    driverLicenseBackPicView.setOnClickListener(null);
    driverLicenseBackPicView = null;
  }
}
