/*
 * Shows one travel subsidy request and lets the user fill or replace its pictures before passing
 * the assembled DiscountAskEntity on to IndemnityInfoActivity. loadData asks the presenter for
 * either an existing request (by id) or the loss-car data for a fault (by faultId). The presenter
 * answers through the IView callbacks, which fill the single-image slots, the two letter grids and
 * the per-car photo list. Every picture change follows the same path: a click handler stores a
 * slot code in `type` (and a car index in mPosition), the picker returns through onActivityResult
 * with request code 100, the file is uploaded, and upLoadFileSuccess uses `type` to decide where
 * the returned URL goes. Because `type` is shared by all slots, it must be set before the picker
 * opens and is read only when the upload finishes. The tvNext click checks the required pictures,
 * copies all state into discountAskEntitys and starts the next screen.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.DateUtil;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.DamageUpPicUrlAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.EmptyEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LossCarEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FullyGridLayoutManager;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil.HomeCenterDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigPicUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.PicSelectUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.adapter.PhotoAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.info.IndemnityInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The view side of LossSubsidyDetailContract: the presenter built in createPresenter sends its
 * results back through the callbacks below.
 */
public class TravelSubsidyDetailActivity extends BaseMvpActivity<LossSubsidyDetailPresenter> implements LossSubsidyDetailContract.IView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvIdNum)
    TextView tvIdNum;
    @BindView(R.id.imgStatus)
    ImageView imgStatus;

    @BindView(R.id.imgfront)
    AppCompatImageView imgfront;
    @BindView(R.id.imgreverse)
    AppCompatImageView imgreverse;
    @BindView(R.id.imggan)
    ImageView imggan;
    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.SeeDetail)
    TextView SeeDetail;
    @BindView(R.id.SeeSignatureDetail)
    TextView SeeSignatureDetail;
    @BindView(R.id.imgDrivingreverse)
    AppCompatImageView imgDrivingreverse;
    @BindView(R.id.imgDrivingfront)
    AppCompatImageView imgDrivingfront;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.lldriverLicense)
    ConstraintLayout lldriverLicense;
    @BindView(R.id.signatureRecycle)
    RecyclerView signatureRecycle;
    @BindView(R.id.letterRecycle)
    RecyclerView letterRecycle;
    @BindView(R.id.driverLicenseFrontPic)
    AppCompatImageView driverLicenseFrontPic;
    @BindView(R.id.driverLicenseBackPic)
    AppCompatImageView driverLicenseBackPic;

    /**
     * The upload and delete handlers edit letterList and then refresh letterAdapter. When the
     * detail callbacks replace the list, they call setDatas again so the adapter is pointed at the
     * new list.
     */
    private DamageUpPicUrlAdapter letterAdapter;
    private List<String> letterList = new ArrayList<>();
    /**
     * Paired with signList in the same way as letterAdapter and letterList. signList must be
     * non-empty before tvNext will submit.
     */
    private DamageUpPicUrlAdapter signAdapter;
    private List<String> signList = new ArrayList<>();

    /**
     * Cached once in initView. onActivityResult uses it to decide which LocalMedia path is
     * uploaded.
     */
    private boolean isAndroidQ;
    private String filePath;
    /**
     * Read from the launch bundle. A non-empty id makes loadData fetch an existing request;
     * otherwise faultId is used. The loaded data overwrites faultId, and both values are copied
     * into the entity on submit only when they are non-empty.
     */
    private String id;
    private String faultId;
    /**
     * Loaded entity that the survey-photo handlers edit in place. It is saved across state changes
     * and handed to the next screen on submit.
     */
    DiscountAskEntity discountAskEntitys;
    /**
     * Slot code of the picture waiting for an upload. "1"-"4", "11" and "12" are single image
     * views, "5" is the responsibility letter grid, "13" is the signature grid, and "8" is a
     * survey photo of the car at mPosition.
     */
    private String type;
    /**
     * URLs for the single-image slots. Each stays null until the server data or an upload fills
     * it. tvNext requires the ID card and vehicle licence URLs.
     */
    private String idFrontPic;
    private String idBackPic;
    private String drivingLicenseFrontPic;
    private String drivingLicenseBackPic;
    private String driverFrontPic;
    private String driverBackPic;
    /**
     * Set to data.getLossCars(), the same list the entity holds and the list given to
     * photoAdapter. Submit indexes it in step with the adapter's data.
     */
    private List<LossCarEntity> lossCarEntities;
    @BindView(R.id.userPhotoRecycle)
    RecyclerView userPhotoRecycle;
    /**
     * Created with no data. It is filled by setNewData once car data arrives.
     */
    private PhotoAdapter photoAdapter = new PhotoAdapter(null);
    /**
     * Index of the car whose add tile was tapped. Only uploads with type "8" read it.
     */
    private int mPosition;

    @Override
    protected int contentResId() {
        return R.layout.activity_travel_subsidy;
    }

    /**
     * No separate loading-status view is given to the base activity.
     */
    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (mBundleExtra != null) {
            id = mBundleExtra.getString("id");
            faultId = mBundleExtra.getString("faultId");
        }
        // Evaluated once here rather than on every pick result.
        isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        //责任认定书
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        letterRecycle.setLayoutManager(layoutManager);
        letterAdapter = new DamageUpPicUrlAdapter(this);
        letterAdapter.setDatas(letterList);
        letterAdapter.setSelectMax(100);
        letterAdapter.setisAdd(true);
        letterAdapter.setIsSuccess(true);
        letterRecycle.setAdapter(letterAdapter);
        //签章告知书
        FullyGridLayoutManager signLayoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        signatureRecycle.setLayoutManager(signLayoutManager);
        signAdapter = new DamageUpPicUrlAdapter(this);
        signAdapter.setDatas(signList);
        signAdapter.setSelectMax(20);
        signAdapter.setisAdd(false);
        signAdapter.setIsSuccess(true);
        signAdapter.setIsSign(true);
        signatureRecycle.setAdapter(signAdapter);
        //查勘照片
        userPhotoRecycle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        userPhotoRecycle.setAdapter(photoAdapter);
        // In these callbacks pos is the car's index in the adapter data, and pos1 is the picture's
        // position inside that car.
        photoAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int pos1, String url, View v) {
                bigPic(TravelSubsidyDetailActivity.this, url, (AppCompatImageView) v);
            }

            @Override
            public void onAddItemClick(int position, LossCarEntity items) {
                // Records that the next upload belongs to car `position`. An empty URL gives the
                // bottom sheet only the camera and gallery options.
                type = "8";
                mPosition = position;
                showBottomSheet("", null);
            }

            @Override
            public void onDeleteItem(int pos, int pos1, String code) {
                // Removes by value from the car's endPics, so only the first entry equal to `code`
                // is dropped. Because endPics is the list rebuilt at load time, the change shows
                // on the next refresh and is picked up again on submit.
                discountAskEntitys.getLossCars().get(pos).getEndPics().remove(code);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initEvent() {
        letterAdapter.setAddPicClickListener(new DamageUpPicUrlAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Code "5" sends the uploaded URL to the end of letterList.
                type = "5";
                showBottomSheet("", null);
            }
        });
        letterAdapter.setOnItemClickListener(new DamageUpPicUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                bigPic(TravelSubsidyDetailActivity.this, letterList.get(position), (AppCompatImageView) v);
            }

            @Override
            public void onDeteleItem(int position) {
                // Removes by index, using List.remove(int), and then redraws the grid.
                letterList.remove(position);
                letterAdapter.notifyDataSetChanged();
            }
        });
        signAdapter.setAddPicClickListener(new DamageUpPicUrlAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Code "13" sends the uploaded URL to the end of signList.
                type = "13";
                showBottomSheet("", null);
            }
        });
        signAdapter.setOnItemClickListener(new DamageUpPicUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                bigPic(TravelSubsidyDetailActivity.this, signList.get(position), (AppCompatImageView) v);
            }

            @Override
            public void onDeteleItem(int position) {
                signList.remove(position);
                signAdapter.notifyDataSetChanged();
            }
        });
        // Registers for the tagged "DiscountAsk" event. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putParcelable("addDiscountAsk", discountAskEntitys);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            discountAskEntitys = savedInstanceState.getParcelable("addDiscountAsk");
        }
    }

    @Subscriber(tag = "DiscountAsk")
    public void onEvent(String msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        LocalMedia selectedMedia;
        switch (requestCode) {
            case 100:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && !selectList.isEmpty()) {
                    // Only the first selected item is used. A non-image MIME type is skipped
                    // without an upload.
                    selectedMedia = selectList.get(0);
                    if (PictureMimeType.isHasImage(selectedMedia.getMimeType())) {
                        // Picks the path to upload. On Android Q the getAndroidQToPath value is
                        // used; otherwise the compressed path is used when the media was
                        // compressed, and the original path when it was not.
                        if (isAndroidQ) {
                            // Android Q 特有Path
                            filePath = selectedMedia.getAndroidQToPath();
                        } else {
                            if (selectedMedia.isCompressed()) {
                                // 开启压缩
                                filePath = selectedMedia.getCompressPath();
                            } else {
                                filePath = selectedMedia.getPath();
                            }
                        }
                        // The progress dialog shown here is closed in upLoadFileSuccess.
                        showDialog();
                        mPresenter.upLoadFile(filePath);
                    }
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(id)) {
            mPresenter.getDiscountDetail(id);
        } else {
            mPresenter.getLossCarInfo(faultId);
        }
    }

    @Override
    protected LossSubsidyDetailPresenter createPresenter() {
        return new LossSubsidyDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the base onCreate, ButterKnife binds the @BindView fields and the @OnClick handler
        // to this activity's views.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void upLoadFileSuccess(UpLoadFileEntity upLoadFileEntity) {
        closeDialog();
        if (upLoadFileEntity != null) {
            if (type.equals("1")) {
                ImageLoader.load(this, upLoadFileEntity.getUrl(), imgfront);
                idFrontPic = upLoadFileEntity.getUrl();
            } else if (type.equals("2")) {
                ImageLoader.load(this, upLoadFileEntity.getUrl(), imgreverse);
                idBackPic = upLoadFileEntity.getUrl();
            } else if (type.equals("3")) {
                ImageLoader.load(this, upLoadFileEntity.getUrl(), imgDrivingfront);
                drivingLicenseFrontPic = upLoadFileEntity.getUrl();
            } else if (type.equals("4")) {
                ImageLoader.load(this, upLoadFileEntity.getUrl(), imgDrivingreverse);
                drivingLicenseBackPic = upLoadFileEntity.getUrl();
            } else if (type.equals("11")) {
                ImageLoader.load(this, upLoadFileEntity.getUrl(), driverLicenseFrontPic);
                driverFrontPic = upLoadFileEntity.getUrl();
            } else if (type.equals("12")) {
                ImageLoader.load(this, upLoadFileEntity.getUrl(), driverLicenseBackPic);
                driverBackPic = upLoadFileEntity.getUrl();
            } else if (type.equals("5")) {
                // Appends to the end of the grid, after any pictures that were loaded earlier.
                letterList.add(upLoadFileEntity.getUrl());
                letterAdapter.notifyDataSetChanged();
            } else if (type.equals("8")) {
                // Appends to the endPics of car mPosition. photoAdapter holds those same car
                // objects, so a refresh shows the new picture.
                discountAskEntitys.getLossCars().get(mPosition).getEndPics().add(upLoadFileEntity.getUrl());
                photoAdapter.notifyDataSetChanged();
            } else if (type.equals("13")) {
                signList.add(upLoadFileEntity.getUrl());
                signAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getSignListSuccess(List<String> userSignatureListEntities) {

    }

    @Override
    public void getDisCountDetailSuccess(DiscountAskEntity data) {
        discountAskEntitys = data;
        if (!TextUtils.isEmpty(data.getStatus())) {
            String status = data.getStatus();
            if (status.equals("1")) {
                imgStatus.setImageResource(R.mipmap.ic_subsidy_submit);
            } else if (status.equals("2")) {
                imgStatus.setImageResource(R.mipmap.ic_subsidy_draft);
            } else if (status.equals("3")) {
                imgStatus.setImageResource(R.mipmap.ic_subsidy_approved);
            } else if (status.equals("4")) {
                imgStatus.setImageResource(R.mipmap.ic_subsidy_not_approved);
            } else if (status.equals("5") || status.equals("6") || status.equals("10")) {
                imgStatus.setImageResource(R.mipmap.ic_subsidy_approved);
            } else if (status.equals("15")) {
                imgStatus.setImageResource(R.mipmap.ic_subsidy_complete);
            }
        } else {
            imgStatus.setVisibility(View.GONE);
        }
        // Replaces the launch value, so a later submit sends the fault id of the loaded data.
        faultId = data.getFaultId();
        tvIdNum.setText("事故编号：" + data.getEventCode());
        // Both dates must be present. Each is parsed with Long.parseLong, so a non-numeric value
        // throws NumberFormatException. They are shown as begin至end in yyyy-MM-dd form.
        if (!TextUtils.isEmpty(data.getEnsureStartTime()) && !TextUtils.isEmpty(data.getEnsureEndTime())) {
            String end = DateUtil.longToString(Long.parseLong(data.getEnsureEndTime()), "yyyy-MM-dd");
            String begin = DateUtil.longToString(Long.parseLong(data.getEnsureStartTime()), "yyyy-MM-dd");
            tvTime.setText("保障时间：" + begin + "至" + end);
        }
        // Each URL field is overwritten only when the server value is non-empty, and it gets a
        // rounded image with radius 5.
        if (!TextUtils.isEmpty(data.getIdFrontPic())) {
            idFrontPic = data.getIdFrontPic();
            ImageLoader.loadRoundedCircleDefault(TravelSubsidyDetailActivity.this, data.getIdFrontPic(), imgfront, 5);
        }
        if (!TextUtils.isEmpty(data.getIdBackPic())) {
            idBackPic = data.getIdBackPic();
            ImageLoader.loadRoundedCircleDefault(TravelSubsidyDetailActivity.this, data.getIdBackPic(), imgreverse, 5);
        }
        if (!TextUtils.isEmpty(data.getDrivingLicenseFrontPic())) {
            drivingLicenseFrontPic = data.getDrivingLicenseFrontPic();
            ImageLoader.loadRoundedCircleDefault(TravelSubsidyDetailActivity.this, data.getDrivingLicenseFrontPic(), imgDrivingfront, 5);
        }
        if (!TextUtils.isEmpty(data.getDrivingLicenseBackPic())) {
            drivingLicenseBackPic = data.getDrivingLicenseBackPic();
            ImageLoader.loadRoundedCircleDefault(TravelSubsidyDetailActivity.this, data.getDrivingLicenseBackPic(), imgDrivingreverse, 5);
        }
        // The server list replaces the field only when it is non-empty. Later adds and deletes
        // then edit that server list.
        if (data.getSignatureLetterPicList() != null && data.getSignatureLetterPicList().size() != 0) {
            signList = data.getSignatureLetterPicList();
            signAdapter.setDatas(signList);
            signAdapter.notifyDataSetChanged();
        }
        if (data.getResponsibilityLetterPics() != null && data.getResponsibilityLetterPics().size() != 0) {
            letterList = data.getResponsibilityLetterPics();
            letterAdapter.setDatas(letterList);
            letterAdapter.notifyDataSetChanged();
        }
        // Builds each car's endPics as its fixed pictures followed by its other pictures. For a
        // type "0" car with otherPics [a, b], the result is [front, back, vin, a, b]; for any
        // other type it is [front, back, a, b]. The inserts go into the list returned by
        // getOtherPics before it is copied into `end`.
        if (data.getLossCars() != null && data.getLossCars().size() != 0) {
            lossCarEntities = data.getLossCars();
            for (int i = 0; i < lossCarEntities.size(); i++) {
                List<String> end = new ArrayList<>();
                LossCarEntity lossCarEntity = lossCarEntities.get(i);
                List<String> otherPics = lossCarEntity.getOtherPics();
                if (lossCarEntities.get(i).getType().equals("0")) {
                    otherPics.add(0, lossCarEntity.getFrontPic());
                    otherPics.add(1, lossCarEntity.getBackPic());
                    otherPics.add(2, lossCarEntity.getVinNoPic());
                    end.addAll(otherPics);
                    lossCarEntity.setEndPics(end);
                } else {
                    otherPics.add(0, lossCarEntity.getFrontPic());
                    otherPics.add(1, lossCarEntity.getBackPic());
                    end.addAll(otherPics);
                    lossCarEntity.setEndPics(end);
                }
            }
            // The adapter gets the same car list that the entity holds.
            photoAdapter.setNewData(lossCarEntities);
        }
    }

    @Override
    public void getLossCarInfo(DiscountAskEntity data) {
        discountAskEntitys = data;
        if (!TextUtils.isEmpty(data.getStatus())) {
            String status = data.getStatus();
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
                imgStatus.setImageResource(R.mipmap.ic_subsidy_complete);
            }
        } else {
            imgStatus.setVisibility(View.GONE);
        }
        faultId = data.getFaultId();
        tvIdNum.setText("事故编号：" + data.getEventCode());
        if (!TextUtils.isEmpty(data.getEnsureStartTime()) && !TextUtils.isEmpty(data.getEnsureEndTime())) {
            String end = DateUtil.longToString(Long.parseLong(data.getEnsureEndTime()), "yyyy-MM-dd");
            String begin = DateUtil.longToString(Long.parseLong(data.getEnsureStartTime()), "yyyy-MM-dd");
            tvTime.setText("保障时间：" + begin + "至" + end);
        }
        if (!TextUtils.isEmpty(data.getIdFrontPic())) {
            idFrontPic = data.getIdFrontPic();
            ImageLoader.loadRoundedCircleDefault(TravelSubsidyDetailActivity.this, data.getIdFrontPic(), imgfront, 5);
        }
        if (!TextUtils.isEmpty(data.getIdBackPic())) {
            idBackPic = data.getIdBackPic();
            ImageLoader.loadRoundedCircleDefault(TravelSubsidyDetailActivity.this, data.getIdBackPic(), imgreverse, 5);
        }
        if (!TextUtils.isEmpty(data.getDrivingLicenseFrontPic())) {
            drivingLicenseFrontPic = data.getDrivingLicenseFrontPic();
            ImageLoader.loadRoundedCircleDefault(TravelSubsidyDetailActivity.this, data.getDrivingLicenseFrontPic(), imgDrivingfront, 5);
        }
        if (!TextUtils.isEmpty(data.getDrivingLicenseBackPic())) {
            drivingLicenseBackPic = data.getDrivingLicenseBackPic();
            ImageLoader.loadRoundedCircleDefault(TravelSubsidyDetailActivity.this, data.getDrivingLicenseBackPic(), imgDrivingreverse, 5);
        }
        if (data.getSignatureLetterPicList() != null && data.getSignatureLetterPicList().size() != 0) {
            signList = data.getSignatureLetterPicList();
            signAdapter.setDatas(signList);
            signAdapter.notifyDataSetChanged();
        }
        if (data.getResponsibilityLetterPics() != null && data.getResponsibilityLetterPics().size() != 0) {
            letterList = data.getResponsibilityLetterPics();
            letterAdapter.setDatas(letterList);
            letterAdapter.notifyDataSetChanged();
        }
        // Builds endPics with the same front/back/vin-first layout, so the submit logic can cut it
        // the same way.
        if (data.getLossCars() != null && data.getLossCars().size() != 0) {
            lossCarEntities = data.getLossCars();
            for (int i = 0; i < lossCarEntities.size(); i++) {
                List<String> end = new ArrayList<>();
                LossCarEntity lossCarEntity = lossCarEntities.get(i);
                List<String> otherPics = lossCarEntity.getOtherPics();
                if (lossCarEntities.get(i).getType().equals("0")) {
                    otherPics.add(0, lossCarEntity.getFrontPic());
                    otherPics.add(1, lossCarEntity.getBackPic());
                    otherPics.add(2, lossCarEntity.getVinNoPic());
                    end.addAll(otherPics);
                    lossCarEntity.setEndPics(end);
                } else {
                    otherPics.add(0, lossCarEntity.getFrontPic());
                    otherPics.add(1, lossCarEntity.getBackPic());
                    end.addAll(otherPics);
                    lossCarEntity.setEndPics(end);
                }
            }
            photoAdapter.setNewData(lossCarEntities);
        }
    }

    @Override
    public void addDiscountAskSuccess(EmptyEntity data) {

    }


    /***
     * 选择照片
     */
    private void pickPhoto() {
        PicSelectUtils.selectPic(this, 100);
    }

    @OnClick({R.id.SeeDetail, R.id.imgfront, R.id.imgreverse, R.id.imgDrivingfront, R.id.imgDrivingreverse, R.id.driverLicenseFrontPic, R.id.driverLicenseBackPic, R.id.tvNext, R.id.SeeSignatureDetail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.SeeDetail:
                new HomeCenterDialog(this, 1).show();
                break;
            case R.id.imgfront:
                type = "1";
                showBottomSheet(idFrontPic, imgfront);
                break;
            case R.id.imgreverse:
                type = "2";
                showBottomSheet(idBackPic, imgreverse);
                break;
            case R.id.imgDrivingfront:
                type = "3";
                showBottomSheet(drivingLicenseFrontPic, imgDrivingfront);
                break;
            case R.id.imgDrivingreverse:
                type = "4";
                showBottomSheet(drivingLicenseBackPic, imgDrivingreverse);
                break;
            case R.id.driverLicenseFrontPic:
                type = "11";
                pickPhoto();
                break;
            case R.id.driverLicenseBackPic:
                type = "12";
                pickPhoto();
                break;
            case R.id.tvNext:
            {
                // Checks run in this order, and the first missing item shows a toast and stops.
                // The responsibility letters and survey photos are not required.
                if (TextUtils.isEmpty(idFrontPic)) {
                    ToastUtils.showToast("请上传身份证正面照片");
                    return;
                }
                if (TextUtils.isEmpty(idBackPic)) {
                    ToastUtils.showToast("请上传身份证反面照片");
                    return;
                }
                if (TextUtils.isEmpty(drivingLicenseFrontPic)) {
                    ToastUtils.showToast("请上传行驶证正本照片");
                    return;
                }
                if (TextUtils.isEmpty(drivingLicenseBackPic)) {
                    ToastUtils.showToast("请上传行驶证反面照片");
                    return;
                }
                if (signList.size() == 0) {
                    ToastUtils.showToast("请上传客户签章告知书");
                    return;
                }
                // The user id comes from the logged-in user's info at submit time.
                discountAskEntitys.setUserId(UserInfoHelper.getLoginUserInfo().getId());
                if (!TextUtils.isEmpty(faultId)) {
                    discountAskEntitys.setFaultId(faultId);
                }
                if (!TextUtils.isEmpty(id)) {
                    discountAskEntitys.setId(id);
                }
                discountAskEntitys.setResponsibilityLetterPics(letterList);
                discountAskEntitys.setIdBackPic(idBackPic);
                discountAskEntitys.setIdFrontPic(idFrontPic);
                discountAskEntitys.setDrivingLicenseFrontPic(drivingLicenseFrontPic);
                discountAskEntitys.setDrivingLicenseBackPic(drivingLicenseBackPic);
                // Turns endPics back into otherPics by dropping the leading fixed pictures: three
                // for type "0" and two for type "1". For example, [f, b, v, x, y] of type "0"
                // becomes [x, y], and a list of exactly 3 becomes empty. Cars of any other type
                // keep their otherPics. subList returns a view backed by endPics. The index i is
                // shared with lossCarEntities because the adapter was filled from that list.
                if (photoAdapter.getData() != null && photoAdapter.getData().size() != 0) {
                    for (int i = 0; i < photoAdapter.getData().size(); i++) {
                        if (photoAdapter.getData().get(i).getType().equals("0")) {
                            if (photoAdapter.getData().get(i).getEndPics().size() > 3) {
                                lossCarEntities.get(i).setOtherPics(photoAdapter.getData().get(i).getEndPics().subList(3, photoAdapter.getData().get(i).getEndPics().size()));
                            } else {
                                List<String> list = new ArrayList<>();
                                lossCarEntities.get(i).setOtherPics(list);
                            }
                        } else if (photoAdapter.getData().get(i).getType().equals("1")) {
                            if (photoAdapter.getData().get(i).getEndPics().size() > 2) {
                                lossCarEntities.get(i).setOtherPics(photoAdapter.getData().get(i).getEndPics().subList(2, photoAdapter.getData().get(i).getEndPics().size()));
                            } else {
                                List<String> list = new ArrayList<>();
                                lossCarEntities.get(i).setOtherPics(list);
                            }
                        }
                    }
                }
                // The cars' endPics are left as they are; only otherPics was replaced above.
                discountAskEntitys.setLossCars(lossCarEntities);
                // The signature list is written only when it is non-empty. The earlier check has
                // already returned when it was empty.
                if (signList != null && signList.size() != 0) {
                    discountAskEntitys.setSignatureLetterPicList(signList);
                }
                // The next screen receives the entity under "addDiscountAsk" and type "2", and
                // startActivity from the base class launches it.
                Bundle bundle = new Bundle();
                bundle.putParcelable("addDiscountAsk", discountAskEntitys);
                bundle.putString("type", "2");
                startActivity(IndemnityInfoActivity.class, bundle);
            }
            break;
        }
    }

    /**
     * 查看大图
     */
    private void bigPic(Context context, String url, AppCompatImageView imageView) {
        // A new BigPicUtils is made for each call and shows the URL, with the tapped view passed
        // along.
        BigPicUtils bigPicUtils = new BigPicUtils();
        bigPicUtils.bigOnePhoto(context, imageView, url);
    }

    /**
     * 选择照片弹窗
     */
    private void showBottomSheet(String url, AppCompatImageView imageView) {
        // The base options are camera and gallery. A non-empty URL adds a third option to view the
        // current image large.
        String[] bottomSheets = new String[]{"拍照", "从相册选择"};
        if (!TextUtils.isEmpty(url)) {
            bottomSheets = new String[]{"拍照", "从相册选择", "查看大图"};
        }
        new XPopup.Builder(this)
                .asBottomList("", bottomSheets,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                switch (position) {
                                    //相机
                                    case 0:
                                        // Camera and gallery both use request code 100, so
                                        // onActivityResult handles their results the same way.
                                        PicSelectUtils.openCamera(TravelSubsidyDetailActivity.this, 100);
                                        break;
                                    //相册
                                    case 1:
                                        PicSelectUtils.selectPic(TravelSubsidyDetailActivity.this, 100);
                                        break;
                                    //大图
                                    case 2:
                                        // Shows the slot's current URL, using the view passed in
                                        // by the click handler.
                                        BigPicUtils bigPicUtils = new BigPicUtils();
                                        bigPicUtils.bigOnePhoto(TravelSubsidyDetailActivity.this, imageView, url);
                                    default:
                                        break;
                                }
                            }

                        })
                .show();
    }
}
