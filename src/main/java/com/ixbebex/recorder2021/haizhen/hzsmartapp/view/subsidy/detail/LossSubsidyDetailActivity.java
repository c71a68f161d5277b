/*
 * Runs the screen for viewing and editing a driver loss subsidy claim. With insurance data in the
 * extras it starts a new claim: it creates an empty claim entity with four blank scene-photo slots
 * and asks the presenter for signature pictures. Otherwise loadData asks the presenter for an
 * existing claim, and getDisCountDetailSuccess fills the views and lists from it. Every picture
 * pick first sets the `type` field, then opens a chooser whose result goes to onActivityResult,
 * which uploads the file; upLoadFileSuccess reads `type` to decide which slot gets the returned
 * URL. The next button checks the required pictures, copies everything into the claim entity and
 * sends it to IndemnityInfoActivity.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceManagerEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.SelfScenePhotoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FullyGridLayoutManager;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil.HomeCenterDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigPicUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.PicSelectUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.adapter.GridImgAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.info.IndemnityInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 司机损失补贴详情
 */
public class LossSubsidyDetailActivity extends BaseMvpActivity<LossSubsidyDetailPresenter> implements LossSubsidyDetailContract.IView {
    /**
     * Bundle key for the order id passed in by the caller; the value read here is later replaced
     * by the insurance entity's order id or by the loaded claim's order id.
     */
    public static final String ORDER_ID = "orderid";
    @BindView(R.id.SeeLossDetail)
    TextView SeeLossDetail;
    @BindView(R.id.SeeMoneyDetail)
    TextView SeeMoneyDetail;
    @BindView(R.id.SeeOrderDetail)
    TextView SeeOrderDetail;
    @BindView(R.id.SeeSignatureDetail)
    TextView SeeSignatureDetail;
    @BindView(R.id.lossProofRecycle)
    RecyclerView lossProofRecycle;
    @BindView(R.id.lossMoneyRecycle)
    RecyclerView lossMoneyRecycle;
    @BindView(R.id.lossOrderRecycle)
    RecyclerView lossOrderRecycle;
    @BindView(R.id.signatureRecycle)
    RecyclerView signatureRecycle;
    @BindView(R.id.lossOCarRecycle)
    RecyclerView lossOCarRecycle;
    @BindView(R.id.imgfront)
    AppCompatImageView imgfront;
    @BindView(R.id.imgreverse)
    AppCompatImageView imgreverse;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvIdNum)
    TextView tvIdNum;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.driverLicenseFrontPic)
    AppCompatImageView driverLicenseFrontPic;
    @BindView(R.id.driverLicenseBackPic)
    AppCompatImageView driverLicenseBackPic;
    @BindView(R.id.imgDrivingfront)
    AppCompatImageView imgDrivingfront;
    @BindView(R.id.imgDrivingreverse)
    AppCompatImageView imgDrivingreverse;
    @BindView(R.id.imgStatus)
    ImageView imgStatus;
    @BindView(R.id.lldriverLicense)
    ConstraintLayout lldriverLicense;

    // Which picture slot the next uploaded file goes into
    private String type;
    /**
     * URLs of the uploaded ID card and driving licence pictures; an empty value means not uploaded
     * yet, and the next button refuses to continue in that case.
     */
    private String idFrontPic;
    private String idBackPic;
    private String orderId;
    /**
     * When set, loadData fetches the claim by this value in preference to id;
     * getDisCountDetailSuccess overwrites it with the claim's own value.
     */
    private String faultId;
    /**
     * Each list backs one picture grid. Upload and delete handlers change the list in place and
     * call notifyDataSetChanged; wherever a list field is reassigned, setDatas is called again
     * with the new list.
     */
    private List<String> lossList = new ArrayList<>();
    private List<String> moneyList = new ArrayList<>();
    private List<String> orderList = new ArrayList<>();
    private List<String> signList = new ArrayList<>();
    /**
     * The first four entries are fixed scene slots, in order: front panorama, rear panorama, loss
     * location and VIN picture. Entries from index 4 on are extra pictures, mapped to setOtherPic
     * when the claim is assembled.
     */
    private List<String> carList = new ArrayList<>();

    private DamageUpPicUrlAdapter lossGridAdapter;
    private DamageUpPicUrlAdapter MoneyGridAdapter;
    private DamageUpPicUrlAdapter OrderGridAdapter;
    private DamageUpPicUrlAdapter signGridAdapter;
    private GridImgAdapter carGridAdapter;
    private String id;
    private String drivingLicenseFrontPic;
    private String drivingLicenseBackPic;
    private String driverFrontPic;
    private String driverBackPic;
    /**
     * Read once in initView; it decides which LocalMedia path onActivityResult uploads.
     */
    private boolean isAndroidQ;
    private String filePath;
    /**
     * Index in carList of the scene slot last tapped, which a type "9" upload replaces in place.
     */
    private int mPosition;
    /**
     * A non-null value switches the screen into new-claim mode: no detail fetch, blank scene slots
     * and a signature list fetch.
     */
    InsuranceManagerEntity insuranceManagerEntity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        // Without extras, id, faultId, orderId and the insurance entity all stay null, so the
        // screen takes the detail path with a null id.
        if (mBundleExtra != null) {
            id = mBundleExtra.getString("id");
            faultId = mBundleExtra.getString("faultId");
            orderId = mBundleExtra.getString(ORDER_ID);
            insuranceManagerEntity = (InsuranceManagerEntity) mBundleExtra.getParcelable("insurance_data");
        }
        // All five grids use three columns and a limit of 100 pictures.
        FullyGridLayoutManager lossProofManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        lossProofRecycle.setLayoutManager(lossProofManager);
        lossGridAdapter = new DamageUpPicUrlAdapter(this);
        lossGridAdapter.setDatas(lossList);
        lossGridAdapter.setSelectMax(100);
        // The four DamageUpPicUrlAdapter grids differ only in setisAdd (true for the loss and
        // order grids, false for the money and signature grids) and in setIsSign on the signature
        // grid.
        lossGridAdapter.setisAdd(true);
        lossGridAdapter.setIsSuccess(true);
        lossProofRecycle.setAdapter(lossGridAdapter);

        FullyGridLayoutManager lossMoneyVoucherManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        lossMoneyRecycle.setLayoutManager(lossMoneyVoucherManager);
        MoneyGridAdapter = new DamageUpPicUrlAdapter(this);
        MoneyGridAdapter.setDatas(moneyList);
        MoneyGridAdapter.setSelectMax(100);
        MoneyGridAdapter.setisAdd(false);
        MoneyGridAdapter.setIsSuccess(true);
        lossMoneyRecycle.setAdapter(MoneyGridAdapter);

        FullyGridLayoutManager lossOrderManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        lossOrderRecycle.setLayoutManager(lossOrderManager);
        OrderGridAdapter = new DamageUpPicUrlAdapter(this);
        OrderGridAdapter.setDatas(orderList);
        OrderGridAdapter.setSelectMax(100);
        OrderGridAdapter.setisAdd(true);
        OrderGridAdapter.setIsSuccess(true);
        lossOrderRecycle.setAdapter(OrderGridAdapter);

        FullyGridLayoutManager signAdapterManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        signatureRecycle.setLayoutManager(signAdapterManager);
        signGridAdapter = new DamageUpPicUrlAdapter(this);
        signGridAdapter.setDatas(signList);
        signGridAdapter.setSelectMax(100);
        signGridAdapter.setisAdd(false);
        signGridAdapter.setIsSuccess(true);
        signGridAdapter.setIsSign(true);
        signatureRecycle.setAdapter(signGridAdapter);

        FullyGridLayoutManager carGridManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        lossOCarRecycle.setLayoutManager(carGridManager);
        carGridAdapter = new GridImgAdapter(this);
        carGridAdapter.isUser("0");
        carGridAdapter.isTravel("2");
        carGridAdapter.setDatas(carList);
        carGridAdapter.setSelectMax(100);
        lossOCarRecycle.setAdapter(carGridAdapter);

        // New-claim mode. discountAskEntitys is assigned only here or in getDisCountDetailSuccess,
        // and both the delete handlers and the next button write into it. The four empty strings
        // create the fixed scene slots so the grid shows them. The next button rejects any slot
        // still holding an empty string until a type "9" upload replaces it.
        if (insuranceManagerEntity != null) {
            tvIdNum.setText("事故编号：");
            tvTime.setText("保障时间：" + insuranceManagerEntity.getStartData() + "至" + insuranceManagerEntity.getEndData());
            imgStatus.setVisibility(View.GONE);
            orderId = insuranceManagerEntity.getOrderId();
            discountAskEntitys = new DiscountAskEntity();
            selfScenePhotoInfo = new SelfScenePhotoEntity();
            carList.add("");
            carList.add("");
            carList.add("");
            carList.add("");
            // For now, the other-pictures field refers to the whole carList, including the four
            // slots; the next button replaces it with only the entries after index 4.
            selfScenePhotoInfo.setOtherPic(carList);
            discountAskEntitys.setSelfScenePhotoInfo(selfScenePhotoInfo);
            carGridAdapter.setDatas(carList);
            carGridAdapter.notifyDataSetChanged();
            // The only place the signature list is fetched; the result arrives in
            // getSignListSuccess.
            mPresenter.getSignList(orderId);
        }
        // Registers for the "DiscountAsk" event below; onDestroy unregisters the screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Any String posted with the tag "DiscountAsk" closes this screen; the payload is ignored.
     */
    @Subscriber(tag = "DiscountAsk")
    public void onEvent(String name) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initEvent() {
        // In every grid, tapping a picture opens a preview of its URL. Deleting removes the entry
        // at that position; for the loss, money and order grids it also writes the shortened list
        // into the claim entity at once.
        lossGridAdapter.setOnItemClickListener(new DamageUpPicUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                bigPic(LossSubsidyDetailActivity.this, lossList.get(position), (AppCompatImageView) v);
            }

            @Override
            public void onDeteleItem(int position) {
                lossList.remove(position);
                lossGridAdapter.notifyDataSetChanged();
                discountAskEntitys.setBusinessCertificationPics(lossList);
            }
        });
        // Each add button stores its slot code in type before opening the chooser. It passes no
        // URL, so only the camera and album options appear.
        lossGridAdapter.setAddPicClickListener(new DamageUpPicUrlAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                type = "5";
                showBottomSheet("", null);
            }
        });
        MoneyGridAdapter.setOnItemClickListener(new DamageUpPicUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Same preview as bigPic, written inline.
                BigPicUtils utils = new BigPicUtils();
                utils.bigOnePhoto(LossSubsidyDetailActivity.this, (AppCompatImageView) v, moneyList.get(position));
            }

            @Override
            public void onDeteleItem(int position) {
                moneyList.remove(position);
                MoneyGridAdapter.notifyDataSetChanged();
                discountAskEntitys.setBusinessPaidPics(moneyList);
            }
        });
        MoneyGridAdapter.setAddPicClickListener(new DamageUpPicUrlAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                type = "6";
                showBottomSheet("", null);
            }
        });
        OrderGridAdapter.setOnItemClickListener(new DamageUpPicUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                bigPic(LossSubsidyDetailActivity.this, orderList.get(position), (AppCompatImageView) v);
            }

            @Override
            public void onDeteleItem(int position) {
                orderList.remove(position);
                OrderGridAdapter.notifyDataSetChanged();
                discountAskEntitys.setLossOrderPics(orderList);
            }
        });
        OrderGridAdapter.setAddPicClickListener(new DamageUpPicUrlAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                type = "7";
                showBottomSheet("", null);
            }
        });
        signGridAdapter.setOnItemClickListener(new DamageUpPicUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                bigPic(LossSubsidyDetailActivity.this, signList.get(position), (AppCompatImageView) v);
            }

            @Override
            public void onDeteleItem(int position) {
                // Unlike the other grids, deleting a signature does not touch the entity; the next
                // button copies signList into it later.
                signList.remove(position);
                signGridAdapter.notifyDataSetChanged();
            }
        });
        signGridAdapter.setAddPicClickListener(new DamageUpPicUrlAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                type = "8";
                showBottomSheet("", null);
            }
        });
        carGridAdapter.setOnItemClickListener(new GridImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                bigPic(LossSubsidyDetailActivity.this, carList.get(position), (AppCompatImageView) v);
            }

            @Override
            public void onDeteleItem(int position) {
                Log.e("删除当前前位置", position + "");
                carList.remove(position);
                carGridAdapter.notifyDataSetChanged();
            }

            // Tapping a scene slot remembers its index, so the upload replaces that entry instead
            // of appending. The slot's current URL is passed along, so a filled slot also offers
            // the preview option. For example, tapping slot 2 while it holds "" shows two options;
            // a later upload sets carList[2] to the new URL.
            @Override
            public void onCarItemClick(int position, View v) {
                type = "9";
                mPosition = position;
                Log.e("当前位置", mPosition + "");
                showBottomSheet(carList.get(position), (AppCompatImageView) v);
            }
        });
        carGridAdapter.setAddPicClickListener(new GridImgAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Code "10" appends the uploaded URL at the end of carList, after the four fixed
                // slots.
                type = "10";
                showBottomSheet("", null);
            }
        });
    }

    @Override
    protected void loadData() {
        // Skipped in new-claim mode, where initView has already set up an empty claim.
        if (insuranceManagerEntity == null) {
            if (!TextUtils.isEmpty(faultId)) {
                mPresenter.getDiscountDetail(faultId);
            } else {
                mPresenter.getDiscountDetail(id);
            }
        }

    }

    @Override
    protected int contentResId() {
        return R.layout.activity_loss_subsidy_layout;
    }

    @Override
    protected LossSubsidyDetailPresenter createPresenter() {
        return new LossSubsidyDetailPresenter();
    }

    @Override
    protected View loadingStatusView() {
        // Null means the base class gets no loading-status view from this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the code both chooser options in showBottomSheet use. Only the first
        // selected item is used, and only if it is an image.
        if (data != null && requestCode == 100) {
            List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
            if (select != null && !select.isEmpty()) {
                LocalMedia media = select.get(0);
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    // The path is chosen in this order: the Android Q path on Q and above, then
                    // the compressed path if the picture was compressed, then the original path.
                    if (isAndroidQ) {
                        filePath = media.getAndroidQToPath();
                    } else if (media.isCompressed()) {
                        filePath = media.getCompressPath();
                    } else {
                        filePath = media.getPath();
                    }
                    // The progress dialog is closed in upLoadFileSuccess, and the pending type
                    // decides where the returned URL goes.
                    showDialog();
                    mPresenter.upLoadFile(filePath);
                }
            }
        }
    }


    /**
     * Opens a full-size preview of url, starting from the tapped image view.
     */
    private void bigPic(Context context, String url, AppCompatImageView imageView) {
        BigPicUtils utils = new BigPicUtils();
        utils.bigOnePhoto(context, imageView, url);
    }

    /**
     * The claim that the next button fills and forwards, and its scene-photo part.
     */
    DiscountAskEntity discountAskEntitys;
    SelfScenePhotoEntity selfScenePhotoInfo;

    @OnClick({R.id.SeeLossDetail, R.id.SeeMoneyDetail, R.id.SeeOrderDetail, R.id.SeeSignatureDetail, R.id.imgfront, R.id.imgreverse, R.id.tvNext, R.id.imgDrivingfront, R.id.imgDrivingreverse, R.id.driverLicenseBackPic, R.id.driverLicenseFrontPic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.SeeLossDetail:
                // The loss and order "see" links open HomeCenterDialog with different arguments;
                // the money and signature links do nothing.
                new HomeCenterDialog(this, 2).show();
                break;
            case R.id.SeeMoneyDetail:
                break;
            case R.id.SeeOrderDetail:
                new HomeCenterDialog(this, 3).show();
                break;
            case R.id.SeeSignatureDetail:
                break;
            // These two cases only change type and open no chooser.
            case R.id.driverLicenseFrontPic:
                type = "11";
                break;
            case R.id.driverLicenseBackPic:
                type = "12";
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
            // The checks run in a fixed order. The first one that fails shows its message and
            // returns, so the user sees one missing item at a time and nothing is forwarded.
            case R.id.tvNext:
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
                if (lossList.size() == 0) {
                    ToastUtils.showToast("请上传商业车险保险公司出具的机动车损失证明");
                    return;
                }
                if (moneyList.size() == 0) {
                    ToastUtils.showToast("请上传商业车险保险公司已经赔付的金额及证明");
                    return;
                }
                if (orderList.size() == 0) {
                }
                if (signList.size() == 0) {
                    ToastUtils.showToast("请上传客户签章的告知书");
                    return;
                }
                // Each of the four fixed scene slots must hold a non-empty URL. A slot beyond the
                // end of the list counts as not uploaded.
                if (this.carList.size() < 1 || TextUtils.isEmpty(this.carList.get(0))) {
                    ToastUtils.showToast("请上传现场全景（前）照片");
                    return;
                }
                if (this.carList.size() < 2 || TextUtils.isEmpty(this.carList.get(1))) {
                    ToastUtils.showToast("请上传现场全景（后）照片");
                    return;
                }
                if (this.carList.size() < 3 || TextUtils.isEmpty(this.carList.get(2))) {
                    ToastUtils.showToast("请上传损失部位照片");
                    return;
                }
                if (this.carList.size() < 4 || TextUtils.isEmpty(this.carList.get(3))) {
                    ToastUtils.showToast("请上传车架号照片");
                    return;
                }
                // Can be null here when the loaded claim had no scene-photo info.
                if (this.selfScenePhotoInfo == null) {
                    this.selfScenePhotoInfo = new SelfScenePhotoEntity();
                }
                discountAskEntitys.setIdFrontPic(idFrontPic);
                discountAskEntitys.setIdBackPic(idBackPic);
                // The id is copied only when present, so a new claim is sent without one.
                if (!TextUtils.isEmpty(id)) {
                    discountAskEntitys.setId(id);
                }
                discountAskEntitys.setUserId(UserInfoHelper.getLoginUserInfo().getId());
                discountAskEntitys.setGoodOrderId(orderId);
                discountAskEntitys.setDrivingLicenseFrontPic(drivingLicenseFrontPic);
                discountAskEntitys.setDrivingLicenseBackPic(drivingLicenseBackPic);
                discountAskEntitys.setBusinessCertificationPics(lossList);
                discountAskEntitys.setBusinessPaidPics(moneyList);
                discountAskEntitys.setLossOrderPics(orderList);
                // Always true at this point, because an empty signList already returned above.
                if (this.signList != null && this.signList.size() != 0) {
                    discountAskEntitys.setSignatureLetterPicList(signList);
                }
                // The four checks above guarantee that indexes 0 to 3 exist and are non-empty.
                this.selfScenePhotoInfo.setFrontPic(this.carList.get(0));
                this.selfScenePhotoInfo.setBackPic(this.carList.get(1));
                this.selfScenePhotoInfo.setLossLocationPic(this.carList.get(2));
                this.selfScenePhotoInfo.setVinNoPic(this.carList.get(3));
                // Extras are everything after the fourth slot. For example, six entries give other
                // pictures from indexes 4 and 5, and exactly four entries give an empty list.
                // subList is a view backed by carList, not a copy.
                if (this.carList.size() > 4) {
                    this.selfScenePhotoInfo.setOtherPic(this.carList.subList(4, this.carList.size()));
                } else {
                    List<String> selfScenePhotoInfo = new ArrayList<>();
                    this.selfScenePhotoInfo.setOtherPic(selfScenePhotoInfo);
                }
                discountAskEntitys.setSelfScenePhotoInfo(this.selfScenePhotoInfo);
                // The claim travels as a Parcelable under "addDiscountAsk", with type "1" for the
                // next screen.
                Bundle bundle = new Bundle();
                bundle.putParcelable("addDiscountAsk", discountAskEntitys);
                bundle.putString("type", "1");
                startActivity(IndemnityInfoActivity.class, bundle);
                break;
        }
    }

    /**
     * Closes the progress dialog, then routes the URL by the pending type. Codes 1 to 4 show it in
     * the matching image view and store it in a field. Codes 5 to 8 and 10 append it to a grid
     * list. Code 9 overwrites carList at mPosition. Codes 11 and 12 fill the driver licence views.
     * With null data only the dialog is closed.
     */
    @Override
    public void upLoadFileSuccess(UpLoadFileEntity data) {
        closeDialog();
        if (data != null) {
            if (type.equals("1")) {
                ImageLoader.load(this, data.getUrl(), imgfront);
                idFrontPic = data.getUrl();

            } else if (type.equals("2")) {
                ImageLoader.load(this, data.getUrl(), imgreverse);
                idBackPic = data.getUrl();

            } else if (type.equals("3")) {
                ImageLoader.load(this, data.getUrl(), imgDrivingfront);
                drivingLicenseFrontPic = data.getUrl();

            } else if (type.equals("4")) {
                ImageLoader.load(this, data.getUrl(), imgDrivingreverse);
                drivingLicenseBackPic = data.getUrl();

            } else if (type.equals("5")) {
                lossList.add(data.getUrl());
                lossGridAdapter.notifyDataSetChanged();

            } else if (type.equals("6")) {
                moneyList.add(data.getUrl());
                MoneyGridAdapter.notifyDataSetChanged();

            } else if (type.equals("7")) {
                orderList.add(data.getUrl());
                OrderGridAdapter.notifyDataSetChanged();

            } else if (type.equals("8")) {
                signList.add(data.getUrl());
                signGridAdapter.notifyDataSetChanged();

            } else if (type.equals("10")) {
                carList.add(data.getUrl());
                carGridAdapter.notifyDataSetChanged();
            } else if (type.equals("9")) {
                // Replaces rather than inserts, so the slot order the next button relies on is
                // kept.
                carList.set(mPosition, data.getUrl());
                carGridAdapter.notifyDataSetChanged();
            } else if (type.equals("11")) {
                ImageLoader.load(this, data.getUrl(), driverLicenseFrontPic);
                driverFrontPic = data.getUrl();
            } else if (type.equals("12")) {
                ImageLoader.load(this, data.getUrl(), driverLicenseBackPic);
                driverBackPic = data.getUrl();
            }
        }

    }

    @Override
    public void addDiscountAskSuccess(EmptyEntity data) {

    }

    /**
     * The status picture depends on the status code: codes 3, 5, 6 and 10 share the approved icon,
     * and a code not listed leaves the image view unchanged. An empty status hides the picture.
     */
    @Override
    public void getDisCountDetailSuccess(DiscountAskEntity data) {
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
        // The loaded claim becomes the entity that later edits and the next button write into.
        discountAskEntitys = data;
        selfScenePhotoInfo = data.getSelfScenePhotoInfo();
        tvIdNum.setText("事故编号：" + data.getEventCode());
        faultId = data.getFaultId();
        orderId = data.getGoodOrderId();
        // Both times must be present. Each is a numeric string parsed with Long.parseLong and
        // formatted as yyyy-MM-dd, start first.
        if (!TextUtils.isEmpty(data.getEnsureStartTime()) && !TextUtils.isEmpty(data.getEnsureEndTime())) {
            String time = DateUtil.longToString(Long.parseLong(data.getEnsureEndTime()), "yyyy-MM-dd");
            String time2 = DateUtil.longToString(Long.parseLong(data.getEnsureStartTime()), "yyyy-MM-dd");
            tvTime.setText("保障时间：" + time2 + "至" + time);
        }
        // Only non-empty picture URLs overwrite the fields and views; empty ones leave the
        // placeholders in place.
        if (!TextUtils.isEmpty(data.getIdFrontPic())) {
            idFrontPic = data.getIdFrontPic();
            ImageLoader.loadRoundedCircleDefault(LossSubsidyDetailActivity.this, data.getIdFrontPic(), imgfront, 5);
        }
        if (!TextUtils.isEmpty(data.getIdBackPic())) {
            idBackPic = data.getIdBackPic();
            ImageLoader.loadRoundedCircleDefault(LossSubsidyDetailActivity.this, data.getIdBackPic(), imgreverse, 5);
        }
        if (!TextUtils.isEmpty(data.getDrivingLicenseFrontPic())) {
            drivingLicenseFrontPic = data.getDrivingLicenseFrontPic();
            ImageLoader.loadRoundedCircleDefault(LossSubsidyDetailActivity.this, data.getDrivingLicenseFrontPic(), imgDrivingfront, 5);
        }
        if (!TextUtils.isEmpty(data.getDrivingLicenseBackPic())) {
            drivingLicenseBackPic = data.getDrivingLicenseBackPic();
            ImageLoader.loadRoundedCircleDefault(LossSubsidyDetailActivity.this, data.getDrivingLicenseBackPic(), imgDrivingreverse, 5);
        }
        // A non-empty server list replaces the local list and the grid is rebound to it; an empty
        // or missing list keeps the current one.
        if (data.getSignatureLetterPicList() != null && data.getSignatureLetterPicList().size() != 0) {
            signList = data.getSignatureLetterPicList();
            signGridAdapter.setDatas(signList);
        }
        if (data.getBusinessCertificationPics() != null && data.getBusinessCertificationPics().size() != 0) {
            lossList = data.getBusinessCertificationPics();
            lossGridAdapter.setDatas(lossList);
        }
        if (data.getBusinessPaidPics() != null && data.getBusinessPaidPics().size() != 0) {
            moneyList = data.getBusinessPaidPics();
            MoneyGridAdapter.setDatas(moneyList);
        }
        if (data.getLossOrderPics() != null && data.getLossOrderPics().size() != 0) {
            orderList = data.getLossOrderPics();
            OrderGridAdapter.setDatas(orderList);
        }
        // Rebuilds the scene list in the order the next button expects: the four fixed pictures,
        // then the extras. For example, four fixed URLs plus two other pictures give six entries,
        // with the extras at indexes 4 and 5. The entries are appended to carList, which is still
        // empty on this path.
        if (this.selfScenePhotoInfo != null) {
            List<String> list = selfScenePhotoInfo.getOtherPic();
            carList.add(this.selfScenePhotoInfo.getFrontPic());
            carList.add(this.selfScenePhotoInfo.getBackPic());
            carList.add(this.selfScenePhotoInfo.getLossLocationPic());
            carList.add(this.selfScenePhotoInfo.getVinNoPic());
            carList.addAll(list);
            carGridAdapter.setDatas(carList);
        }
    }

    @Override
    public void getLossCarInfo(DiscountAskEntity data) {

    }

    /**
     * With an empty or null URL the chooser offers camera and album. With a URL it adds a third
     * preview option, so position 2, and the possibly null imageView, is reached only when a URL
     * exists. Both pick options use request code 100, which onActivityResult handles.
     */
    private void showBottomSheet(String url, AppCompatImageView imageView) {
        String[] imagePickTypeList;
        if (TextUtils.isEmpty(url)) {
            imagePickTypeList = new String[2];
            imagePickTypeList[0] = "拍照";
            imagePickTypeList[1] = "从相册选择";
        } else {
            imagePickTypeList = new String[3];
            imagePickTypeList[0] = "拍照";
            imagePickTypeList[1] = "从相册选择";
            imagePickTypeList[2] = "查看大图";
        }
        new XPopup.Builder(LossSubsidyDetailActivity.this)
                .asBottomList("", imagePickTypeList, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                PicSelectUtils.openCamera(LossSubsidyDetailActivity.this, 100);
                                break;
                            case 1:
                                PicSelectUtils.selectPic(LossSubsidyDetailActivity.this, 100);
                                break;
                            case 2:
                                BigPicUtils utils = new BigPicUtils();
                                utils.bigOnePhoto(LossSubsidyDetailActivity.this, imageView, url);
                                break;
                        }
                    }
                }).show();
    }


    /**
     * Called in new-claim mode; a null or empty result keeps the current signature list.
     */
    @Override
    public void getSignListSuccess(List<String> data) {
        if (data != null && data.size() != 0) {
            signList = data;
            signGridAdapter.setDatas(signList);
        }
    }
}
