/*
 * A detail screen that shows a submitted subsidy application: it reads an id from the launch
 * bundle, asks the presenter for the application and fills the views from the returned
 * DiscountAskEntity. initView attaches adapters to four lists: signature images, letter images,
 * per-car photos and third-party cars. loadData calls the presenter only when an id exists.
 * getDisCountDetailSuccess then maps the status to an icon, formats the coverage dates, loads the
 * ID and licence photos and feeds each adapter. The received entity is kept in a field so that
 * tapping one of the four document images can show that picture enlarged, and the other presenter
 * callbacks do nothing here.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.DateUtil;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.EmptyEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LossCarEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FullyGridLayoutManager;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigPicUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.adapter.DamageImgAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.adapter.ImageAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.adapter.SupplementThreeAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.LossSubsidyDetailContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.LossSubsidyDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class ReadTravelSubsidyDetailActivity extends BaseMvpActivity<LossSubsidyDetailPresenter>
    implements LossSubsidyDetailContract.IView {

  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvIdNum)
  TextView tvIdNum;
  @BindView(R.id.tvTime)
  TextView tvTime;
  @BindView(R.id.imgStatus)
  ImageView imgStatus;

  @BindView(R.id.imgfront)
  AppCompatImageView imgfront;

  @BindView(R.id.imgreverse)
  AppCompatImageView imgreverse;

  @BindView(R.id.imgDrivingfront)
  AppCompatImageView imgDrivingfront;

  @BindView(R.id.imgDrivingreverse)
  AppCompatImageView imgDrivingreverse;
  @BindView(R.id.driverLicenseFrontPic)
  AppCompatImageView driverLicenseFrontPic;

  @BindView(R.id.driverLicenseBackPic)
  AppCompatImageView driverLicenseBackPic;
  @BindView(R.id.lldriverLicense)
  ConstraintLayout lldriverLicense;
  @BindView(R.id.tvContent)
  TextView tvContent;
  @BindView(R.id.SeeDetail)
  TextView SeeDetail;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.SeeSignatureDetail)
  TextView SeeSignatureDetail;
  @BindView(R.id.imggan)
  ImageView imggan;
  @BindView(R.id.signatureRecycle)
  RecyclerView signatureRecycle;

  @BindView(R.id.letterRecycle)
  RecyclerView letterRecycle;

  @BindView(R.id.userPhotoRecycle)
  RecyclerView userPhotoRecycle;
  @BindView(R.id.edCardNum)
  TextView edCardNum;
  @BindView(R.id.edName)
  TextView edName;
  @BindView(R.id.edCardArea)
  TextView edCardArea;
  @BindView(R.id.edPhone)
  TextView edPhone;

  private List<String> signList = new ArrayList<>();
  /**
   * The adapters start with null data and are fed in getDisCountDetailSuccess; creating them at
   * construction lets initView attach them before any data arrives.
   */
  private ImageAdapter signAdapter = new ImageAdapter(null);
  private List<String> letterList = new ArrayList<>();
  private ImageAdapter letterAdapter = new ImageAdapter(null);
  private DamageImgAdapter photoAdapter = new DamageImgAdapter(null);

  /**
   * Application id from the "Id" extra; it stays null without a bundle, and loadData then sends no
   * request.
   */
  private String id;

  private SupplementThreeAdapter supplementThreeAdapter = new SupplementThreeAdapter(null);


  /**
   * Kept so onViewClicked can find the picture URLs for the tapped image.
   */
  private DiscountAskEntity discountAskEntity;

  @Override
  protected void initView(Bundle savedInstanceState) {
    if (mBundleExtra != null) {
      id = mBundleExtra.getString("Id");
    }

    // Signature images are laid out three per row; isSign(true) flags this instance, while
    // letterAdapter, of the same class, keeps its default.
    FullyGridLayoutManager signLayoutManager = new FullyGridLayoutManager(this, 3,
        GridLayoutManager.VERTICAL, false);
    signatureRecycle.setLayoutManager(signLayoutManager);
    signatureRecycle.setAdapter(signAdapter);
    signAdapter.isSign(true);

    FullyGridLayoutManager letterlayoutManager = new FullyGridLayoutManager(this, 3,
        GridLayoutManager.VERTICAL, false);
    letterRecycle.setLayoutManager(letterlayoutManager);
    letterRecycle.setAdapter(letterAdapter);


    // Each lost car is one vertical row; the picture list for each row is assembled in
    // getDisCountDetailSuccess.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,
        false);
    userPhotoRecycle.setLayoutManager(layoutManager);
    userPhotoRecycle.setAdapter(photoAdapter);

    LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL,
        false);
    recyclerView.setAdapter(supplementThreeAdapter);
    // isRead(true) sets the read flag on the third-party car adapter.
    supplementThreeAdapter.isRead(true);
    recyclerView.setLayoutManager(layoutManager1);
  }


  @Override
  protected void initEvent() {

  }

  @Override
  protected void loadData() {
    // A null or empty id skips the request, so every view keeps its layout content.
    if (!TextUtils.isEmpty(id)) {
      mPresenter.getDiscountDetail(id);
    }
  }

  @Override
  protected View loadingStatusView() {
    return null;
  }

  @Override
  protected int contentResId() {
    return R.layout.activity_read_travel_subsidy_detail_layout;
  }

  @Override
  protected LossSubsidyDetailPresenter createPresenter() {
    return new LossSubsidyDetailPresenter();
  }

  @Override
  public void getSignListSuccess(List<String> signListEntity) {

  }

  @Override
  public void upLoadFileSuccess(UpLoadFileEntity upLoadFileEntity) {

  }

  @Override
  public void addDiscountAskSuccess(EmptyEntity emptyEntity) {

  }

  @Override
  public void getDisCountDetailSuccess(DiscountAskEntity discountAskEntity) {
    // Stored first so image taps work as soon as the screen is filled.
    this.discountAskEntity = discountAskEntity;
//申请状态:1-待审核；2-草稿;3-通过；4-驳回;15-结束
    if (!TextUtils.isEmpty(discountAskEntity.getStatus())) {
      String status = discountAskEntity.getStatus();
      // Status codes map to icons: 1 submitted, 2 draft, 3, 5, 6 and 10 approved, 4 not approved,
      // 15 complete; any other non-empty code leaves imgStatus unchanged, and only an empty status
      // hides it.
      if (status.equals("1")) {
        imgStatus.setImageResource(R.mipmap.ic_subsidy_submit);
      } else if (status.equals("2")) {
        imgStatus.setImageResource(R.mipmap.ic_subsidy_draft);
      } else if (status.equals("3")) {
        imgStatus.setImageResource(R.mipmap.ic_subsidy_approved);
      } else if (status.equals("4")) {
        imgStatus.setImageResource(R.mipmap.ic_subsidy_not_approved);
      } else if (status.equals("5")) {
        imgStatus.setImageResource(R.mipmap.ic_subsidy_approved);
      } else if (status.equals("6")) {
        imgStatus.setImageResource(R.mipmap.ic_subsidy_approved);
      } else if (status.equals("10")) {
        imgStatus.setImageResource(R.mipmap.ic_subsidy_approved);
      } else if (status.equals("15")) {
        imgStatus.setImageResource(R.mipmap.ic_subsidy_complete);
      }
    } else {
      imgStatus.setVisibility(View.GONE);
    }
    String eventCode = discountAskEntity.getEventCode();
    // String concatenation turns a null event code into the text "null".
    tvIdNum.setText("事故编号：" + eventCode);

    // Both ends must be present; each is parsed with Long.parseLong, so a non-numeric value throws
    // NumberFormatException and the rest of this method is skipped.
    if (!TextUtils.isEmpty(discountAskEntity.getEnsureStartTime())&&!TextUtils.isEmpty(discountAskEntity.getEnsureEndTime())) {
      String endTime = DateUtil.longToString(Long.parseLong(discountAskEntity.getEnsureEndTime()),
          "yyyy-MM-dd");
      String startTime = DateUtil.longToString(Long.parseLong(discountAskEntity.getEnsureStartTime()),
          "yyyy-MM-dd");
      tvTime.setText("保障时间：" + startTime + "至" + endTime);
    }

    // Each photo is loaded only when its URL is non-empty; otherwise the view keeps what it
    // already shows.
    if (!TextUtils.isEmpty(discountAskEntity.getIdFrontPic())) {
      ImageLoader.loadRoundedCircleDefault(this, discountAskEntity.getIdFrontPic(),
          imgfront, 5);
    }
    if (!TextUtils.isEmpty(discountAskEntity.getIdBackPic())) {
      ImageLoader.loadRoundedCircleDefault(this, discountAskEntity.getIdBackPic(),
          imgreverse, 5);
    }
    if (!TextUtils.isEmpty(discountAskEntity.getDrivingLicenseFrontPic())) {
      ImageLoader.loadRoundedCircleDefault(this, discountAskEntity.getDrivingLicenseFrontPic(),
          imgDrivingfront, 5);
    }
    if (!TextUtils.isEmpty(discountAskEntity.getDrivingLicenseBackPic())) {
      ImageLoader.loadRoundedCircleDefault(this, discountAskEntity.getDrivingLicenseBackPic(),
          imgDrivingreverse, 5);
    }
    // A null or empty list leaves the adapter's previous data in place.
    if (discountAskEntity.getSignatureLetterPicList() != null && discountAskEntity.getSignatureLetterPicList().size() != 0) {
      signAdapter.setNewData(discountAskEntity.getSignatureLetterPicList());
    }

    if (discountAskEntity.getResponsibilityLetterPics() != null && discountAskEntity.getResponsibilityLetterPics().size() != 0
    ) {
      letterList = discountAskEntity.getResponsibilityLetterPics();
      letterAdapter.setNewData(letterList);
      letterAdapter.notifyDataSetChanged();
    }

    if (discountAskEntity.getLossCars() != null && discountAskEntity.getLossCars().size() != 0) {
      List<LossCarEntity> entityList = discountAskEntity.getLossCars();
      // For each lost car the leading pictures are inserted at the front of its otherPics list,
      // which is changed in place: type "0" gets front, back and VIN pictures at indexes 0 to 2,
      // any other type gets front and back at 0 and 1. For example, a type "0" car with two other
      // pictures ends with five. The combined list is copied into a new list and stored with
      // setEndPics for photoAdapter.
      for (int i = 0; i < entityList.size(); i++) {
        List<String> list = new ArrayList<>();
        LossCarEntity entity = entityList.get(i);
        List<String> otherPics = entity.getOtherPics();
        //0--车
        if (entityList.get(i).getType().equals("0")) {
          otherPics.add(0, entity.getFrontPic());
          otherPics.add(1, entity.getBackPic());
          otherPics.add(2, entity.getVinNoPic());
          list.addAll(otherPics);
          entity.setEndPics(list);
        } else {
          otherPics.add(0, entity.getFrontPic());
          otherPics.add(1, entity.getBackPic());
          list.addAll(otherPics);
          entity.setEndPics(list);
        }
      }
      // photoAdapter is only fed when there is at least one lost car.
      photoAdapter.setNewData(entityList);
    }

    // Unlike the lists above, the third-party cars are passed with no null or size check.
    supplementThreeAdapter.setNewData(discountAskEntity.getThirdCars());

    // TextView shows empty text for null, so missing bank details leave blank fields.
    edCardNum.setText(discountAskEntity.getBackCard());
    edCardArea.setText(discountAskEntity.getBankName());
    edName.setText(discountAskEntity.getBankUser());


  }

  @Override
  public void getLossCarInfo(DiscountAskEntity discountAskEntity) {

  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binds the @BindView fields and the @OnClick handler to this activity's views.
    ButterKnife.bind(this);
  }

  /**
   * Opens the picture behind the tapped document image enlarged, passing the tapped view along
   * with its URL to BigPicUtils.
   */
  @OnClick({R.id.imgfront, R.id.imgreverse, R.id.imgDrivingfront, R.id.imgDrivingreverse})
  public void onViewClicked(View view) {
    // discountAskEntity is null until the detail loads, so a click before then does nothing.
    if (discountAskEntity == null) {
      return;
    }
    // The switch picks the URL by view id; any other id falls to default and does nothing.
    switch (view.getId()) {
      case R.id.imgfront:
        new BigPicUtils().bigOnePhoto(ReadTravelSubsidyDetailActivity.this, imgfront, discountAskEntity.getIdFrontPic());
        break;
      case R.id.imgreverse:
        new BigPicUtils().bigOnePhoto(ReadTravelSubsidyDetailActivity.this, imgreverse, discountAskEntity.getIdBackPic());
        break;
      case R.id.imgDrivingfront:
        new BigPicUtils().bigOnePhoto(ReadTravelSubsidyDetailActivity.this, imgDrivingfront, discountAskEntity.getDrivingLicenseFrontPic());
        break;
      case R.id.imgDrivingreverse:
        new BigPicUtils().bigOnePhoto(ReadTravelSubsidyDetailActivity.this, imgDrivingreverse, discountAskEntity.getDrivingLicenseBackPic());
        break;
      default:
        break;
    }
  }
}
