/*
 * Connects a ReadLossSubsidyDetailActivity to the views in its layout and later disconnects it,
 * through ButterKnife's Unbinder. The constructor looks up each view by resource id under a source
 * view, casts it to the field's type and assigns it to the activity's field. Four of the image
 * views also get a debouncing click listener that forwards to the activity's onViewClicked. unbind
 * must follow construction and can run only once: it nulls every field it set, removes those four
 * listeners and drops its own references, and a second call throws.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class ReadLossSubsidyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; it is set to null in unbind, which is how a
   * second call is detected.
   */
  private ReadLossSubsidyDetailActivity target;

  /**
   * The four *View fields hold the clickable views themselves so unbind can still detach their
   * listeners after the activity's fields are nulled.
   */
  private View imgfrontView;

  private View imgreverseView;

  private View imgDrivingfrontView;

  private View imgDrivingreverseView;

  /**
   * Form for an activity: the window's decor view is the search root, so each id is looked up
   * across the whole window content.
   */
  public ReadLossSubsidyDetailActivity_ViewBinding(ReadLossSubsidyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReadLossSubsidyDetailActivity_ViewBinding(final ReadLossSubsidyDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted text only names the field in that error message.
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tvIdNum, "field 'tvIdNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    // For clickable views the lookup and the cast are split so the raw View can be kept for
    // unbinding and given a listener; the text names both field and handler so a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.imgfront, "field 'imgfront' and method 'onViewClicked'");
    target.imgfront = Utils.castView(view, R.id.imgfront, "field 'imgfront'", AppCompatImageView.class);
    imgfrontView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click has
    // finished on the main thread, so a fast double tap reaches onViewClicked once; the tapped
    // view is passed so the handler can switch on its id.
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
    target.driverLicenseFrontPic = Utils.findRequiredViewAsType(source, R.id.driverLicenseFrontPic, "field 'driverLicenseFrontPic'", AppCompatImageView.class);
    target.driverLicenseBackPic = Utils.findRequiredViewAsType(source, R.id.driverLicenseBackPic, "field 'driverLicenseBackPic'", AppCompatImageView.class);
    target.lldriverLicense = Utils.findRequiredViewAsType(source, R.id.lldriverLicense, "field 'lldriverLicense'", ConstraintLayout.class);
    target.tvone = Utils.findRequiredViewAsType(source, R.id.tvone, "field 'tvone'", TextView.class);
    target.SeeLossDetail = Utils.findRequiredViewAsType(source, R.id.SeeLossDetail, "field 'SeeLossDetail'", TextView.class);
    target.lossProofRecycle = Utils.findRequiredViewAsType(source, R.id.lossProofRecycle, "field 'lossProofRecycle'", RecyclerView.class);
    // The field name tvTwo differs from the layout id tv_two; binding goes by id, not by field
    // name.
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.SeeMoneyDetail = Utils.findRequiredViewAsType(source, R.id.SeeMoneyDetail, "field 'SeeMoneyDetail'", TextView.class);
    target.lossMoneyRecycle = Utils.findRequiredViewAsType(source, R.id.lossMoneyRecycle, "field 'lossMoneyRecycle'", RecyclerView.class);
    target.SeeOrderDetail = Utils.findRequiredViewAsType(source, R.id.SeeOrderDetail, "field 'SeeOrderDetail'", TextView.class);
    target.lossOrderRecycle = Utils.findRequiredViewAsType(source, R.id.lossOrderRecycle, "field 'lossOrderRecycle'", RecyclerView.class);
    target.lossOCarRecycle = Utils.findRequiredViewAsType(source, R.id.lossOCarRecycle, "field 'lossOCarRecycle'", RecyclerView.class);
    target.SeeSignatureDetail = Utils.findRequiredViewAsType(source, R.id.SeeSignatureDetail, "field 'SeeSignatureDetail'", TextView.class);
    target.signatureRecycle = Utils.findRequiredViewAsType(source, R.id.signatureRecycle, "field 'signatureRecycle'", RecyclerView.class);
    target.edCardNum = Utils.findRequiredViewAsType(source, R.id.edCardNum, "field 'edCardNum'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", TextView.class);
    target.edCardArea = Utils.findRequiredViewAsType(source, R.id.edCardArea, "field 'edCardArea'", TextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared so the field resets below still reach the
    // activity.
    ReadLossSubsidyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the view hierarchy after unbinding.
    target.tvIdNum = null;
    target.tvTime = null;
    target.imgStatus = null;
    target.imgfront = null;
    target.imgreverse = null;
    target.imgDrivingfront = null;
    target.imgDrivingreverse = null;
    target.driverLicenseFrontPic = null;
    target.driverLicenseBackPic = null;
    target.lldriverLicense = null;
    target.tvone = null;
    target.SeeLossDetail = null;
    target.lossProofRecycle = null;
    target.tvTwo = null;
    target.SeeMoneyDetail = null;
    target.lossMoneyRecycle = null;
    target.SeeOrderDetail = null;
    target.lossOrderRecycle = null;
    target.lossOCarRecycle = null;
    target.SeeSignatureDetail = null;
    target.signatureRecycle = null;
    target.edCardNum = null;
    target.edName = null;
    target.edCardArea = null;
    target.edPhone = null;

    // Listeners are removed before the references are dropped so the views no longer hold listener
    // objects that capture the activity.
    imgfrontView.setOnClickListener(null);
    imgfrontView = null;
    imgreverseView.setOnClickListener(null);
    imgreverseView = null;
    imgDrivingfrontView.setOnClickListener(null);
    imgDrivingfrontView = null;
    imgDrivingreverseView.setOnClickListener(null);
    imgDrivingreverseView = null;
  }
}
