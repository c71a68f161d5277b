/*
 * Binds the views of the travel subsidy detail screen to the activity's fields and sends clicks on
 * four image views to the activity's onViewClicked. The constructor looks up each view by id under
 * a root view. Utils throws as soon as an id is missing or has the wrong type, and the message
 * names the field. The four clickable views are also kept in this object, so that unbind can
 * detach their listeners later. unbind reverses everything and may run only once per instance.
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

public class ReadTravelSubsidyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null here means the bindings were cleared, which is how a second unbind
   * call is detected.
   */
  private ReadTravelSubsidyDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. The next three fields do the same
   * for the other clickable images.
   */
  private View imgfrontClickView;

  private View imgreverseClickView;

  private View imgDrivingfrontClickView;

  private View imgDrivingreverseClickView;

  /**
   * Searches the window's decor view, so the activity's layout must already be set when this runs,
   * or the required lookups throw.
   */
  public ReadTravelSubsidyDetailActivity_ViewBinding(ReadTravelSubsidyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below searches source. Any missing or mistyped view aborts the whole binding with
   * an exception rather than leaving a null field.
   */
  public ReadTravelSubsidyDetailActivity_ViewBinding(final ReadTravelSubsidyDetailActivity target,
      View source) {
    this.target = target;

    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tvIdNum, "field 'tvIdNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    View view;
    // The untyped lookup comes before the cast so the plain View can be stored for listener
    // removal. The message mentions the method because a failure here also breaks the click
    // wiring.
    view = Utils.findRequiredView(source, R.id.imgfront, "field 'imgfront' and method 'onViewClicked'");
    target.imgfront = Utils.castView(view, R.id.imgfront, "field 'imgfront'", AppCompatImageView.class);
    imgfrontClickView = view;
    // The debouncing listener ignores further clicks until its re-enable post runs on the main
    // thread. A quick double tap therefore reaches the handler once, and the guard is shared by
    // all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four images call the same handler, so the activity has to tell them apart by the id
        // of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgreverse, "field 'imgreverse' and method 'onViewClicked'");
    target.imgreverse = Utils.castView(view, R.id.imgreverse, "field 'imgreverse'", AppCompatImageView.class);
    imgreverseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDrivingfront, "field 'imgDrivingfront' and method 'onViewClicked'");
    target.imgDrivingfront = Utils.castView(view, R.id.imgDrivingfront, "field 'imgDrivingfront'", AppCompatImageView.class);
    imgDrivingfrontClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDrivingreverse, "field 'imgDrivingreverse' and method 'onViewClicked'");
    target.imgDrivingreverse = Utils.castView(view, R.id.imgDrivingreverse, "field 'imgDrivingreverse'", AppCompatImageView.class);
    imgDrivingreverseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are bound as fields only and get no listeners.
    target.driverLicenseFrontPic = Utils.findRequiredViewAsType(source, R.id.driverLicenseFrontPic, "field 'driverLicenseFrontPic'", AppCompatImageView.class);
    target.driverLicenseBackPic = Utils.findRequiredViewAsType(source, R.id.driverLicenseBackPic, "field 'driverLicenseBackPic'", AppCompatImageView.class);
    target.lldriverLicense = Utils.findRequiredViewAsType(source, R.id.lldriverLicense, "field 'lldriverLicense'", ConstraintLayout.class);
    target.SeeDetail = Utils.findRequiredViewAsType(source, R.id.SeeDetail, "field 'SeeDetail'", TextView.class);
    target.letterRecycle = Utils.findRequiredViewAsType(source, R.id.letterRecycle, "field 'letterRecycle'", RecyclerView.class);
    target.imggan = Utils.findRequiredViewAsType(source, R.id.imggan, "field 'imggan'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.userPhotoRecycle = Utils.findRequiredViewAsType(source, R.id.userPhotoRecycle, "field 'userPhotoRecycle'", RecyclerView.class);
    target.SeeSignatureDetail = Utils.findRequiredViewAsType(source, R.id.SeeSignatureDetail, "field 'SeeSignatureDetail'", TextView.class);
    target.signatureRecycle = Utils.findRequiredViewAsType(source, R.id.signatureRecycle, "field 'signatureRecycle'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edCardNum = Utils.findRequiredViewAsType(source, R.id.edCardNum, "field 'edCardNum'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", TextView.class);
    target.edCardArea = Utils.findRequiredViewAsType(source, R.id.edCardArea, "field 'edCardArea'", TextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before any clearing happens, so a repeated call fails the
    // check above instead of clearing twice.
    ReadTravelSubsidyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity must not touch these fields, because each of them is null.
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
    target.SeeDetail = null;
    target.letterRecycle = null;
    target.imggan = null;
    target.tvContent = null;
    target.tvTitle = null;
    target.userPhotoRecycle = null;
    target.SeeSignatureDetail = null;
    target.signatureRecycle = null;
    target.recyclerView = null;
    target.edCardNum = null;
    target.edName = null;
    target.edCardArea = null;
    target.edPhone = null;

    // The listeners are detached from the stored views because each anonymous listener captures
    // target. Leaving them attached would keep the activity reachable through its views.
    imgfrontClickView.setOnClickListener(null);
    imgfrontClickView = null;
    imgreverseClickView.setOnClickListener(null);
    imgreverseClickView = null;
    imgDrivingfrontClickView.setOnClickListener(null);
    imgDrivingfrontClickView = null;
    imgDrivingreverseClickView.setOnClickListener(null);
    imgDrivingreverseClickView = null;
  }
}
