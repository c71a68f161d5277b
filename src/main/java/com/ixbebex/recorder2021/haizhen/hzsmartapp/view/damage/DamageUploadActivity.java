/*
 * Collects an accident damage report for one bound car, which must arrive as the "carInfo"
 * parcelable in the launch bundle. The user fills in the fields and takes or picks photos. Each
 * photo goes through PictureSelector, comes back in onActivityResult, is uploaded by the
 * presenter, and lands in showupLoadFileSuccess, which picks its slot from attributeCode,
 * nowThreeCode and threeImgCode. Those three fields must therefore be set before a picker opens.
 * Extra party sections are DamageThreeView rows added at runtime. commitData checks every field in
 * order, builds a DamageUploadBean whose loss list holds this car first and then each party, sends
 * it as JSON, and showSuccess finishes the screen with RESULT_OK once the user confirms.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.DateUtil;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixmenix.baselib.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.DamageUpPicUrlAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DamageUploadContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AccidentTypeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBindListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageThreeBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageUploadBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LocationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OrcEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.DamageUploadPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.DamageCameraAskPopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.DamageCommitPopupView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.DamageDamageTypePopupView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.DamageLocalPopupView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.DamageThreeView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigPicUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.CallPhoneUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LocationUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.PicSelectUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BrandChoiceActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.LocationActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view of DamageUploadContract: the presenter reports back through
 * showupLoadFileSuccess, showAccidentType, showOcr and showSuccess, and each of these reads state
 * this activity set before making the request.
 */
public class DamageUploadActivity extends BaseMvpActivity<DamageUploadPresenter> implements DamageUploadContract.IView {
    @BindView(R.id.top_view)
    HzBaseTopView topView;
    @BindView(R.id.iv_camera_front)
    AppCompatImageView ivCameraFront;
    @BindView(R.id.iv_camera_behind)
    AppCompatImageView ivCameraBehind;
    @BindView(R.id.iv_camera_vin)
    AppCompatImageView ivCameraVin;
    @BindView(R.id.tv_explain)
    EditText tvExplain;
    @BindView(R.id.tv_vin)
    AppCompatTextView tvVin;
    @BindView(R.id.iv_car)
    AppCompatImageView ivCar;
    @BindView(R.id.tv_car_number)
    AppCompatTextView tvCarNumber;
    @BindView(R.id.group_car)
    RadioGroup groupCar;
    @BindView(R.id.group_people)
    RadioGroup groupPeople;
    @BindView(R.id.group_new)
    RadioGroup groupNew;
    @BindView(R.id.group_normal)
    RadioGroup groupNormal;
    @BindView(R.id.radio_true_car)
    RadioButton radioTrueCar;
    @BindView(R.id.radio_false_car)
    RadioButton radioFalseCar;
    @BindView(R.id.radio_true_people)
    RadioButton radioTruePeople;
    @BindView(R.id.radio_false_people)
    RadioButton radioFalsePeople;
    @BindView(R.id.radio_true_new)
    RadioButton radioTrueNew;
    @BindView(R.id.radio_false_new)
    RadioButton radioFalseNew;
    @BindView(R.id.radio_true_normal)
    RadioButton radioTrueNormal;
    @BindView(R.id.radio_false_normal)
    RadioButton radioFalseNormal;
    @BindView(R.id.rv_details)
    RecyclerView rvDetails;
    @BindView(R.id.tv_add_three)
    AppCompatTextView tvAddThree;
    @BindView(R.id.ll_three)
    LinearLayout llThree;
    @BindView(R.id.iv_delete_front)
    AppCompatImageView ivDeleteFront;
    @BindView(R.id.iv_delete_vin)
    AppCompatImageView ivDeleteVin;
    @BindView(R.id.iv_delete_behind)
    AppCompatImageView ivDeleteBehind;
    /**
     * Set once in initView and read in onActivityResult to choose which LocalMedia path is
     * uploaded.
     */
    private boolean isAndroidQ;
    private DamageUpPicUrlAdapter detailPicAdapter;
    /**
     * Taps on any onViewClicked target closer together than this many milliseconds are dropped.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so every instance of this activity shares one debounce clock. Every tap, including a
     * rejected one, moves it forward.
     */
    private static long lastClickTime;
    /**
     * One request code is shared by camera, gallery and camera-pic launches. onActivityResult
     * cannot tell which slot a photo is for, so attributeCode decides that later.
     */
    private static final int REQUEST_CODE_PIC = 110;
    /**
     * The *PostUrl fields are what gets submitted; an empty or null one means the slot counts as
     * empty. The *PicUrl fields hold the display URL used for the large preview.
     */
    private String bindPostUrl;
    private String bindPicUrl;
    private String frontPostUrl;
    private String frontPicUrl;
    private String vinPostUrl;
    private String vinPicUrl;
    private List<String> otherPicUrlList;
    /**
     * detailPicUrlList (display) and detaiPostUrlList (submitted) are parallel lists. Every add,
     * set and remove must hit the same index in both, or the previews and the uploaded URIs drift
     * apart.
     */
    private List<String> detailPicUrlList;
    private List<String> detaiPostUrlList;
    private CarBindListEntity carInfo;
    /**
     * Type codes taken from the entity the user picked in the two list popups. They stay null
     * until a pick is made, and commitData refuses to submit while either is empty.
     */
    private String accidentLocalCode;
    /**
     * Epoch milliseconds; commitData treats 0 as "not chosen".
     */
    private long accidentTime;
    private String accidentTypeCode;
    private String carBrand, carSegment, carModel;
    /**
     * Created on the first tap of "add party". Its order must match the children of llThree,
     * because delete removes the same index from both.
     */
    private List<DamageThreeView> damageThreeViews;
    @BindView(R.id.tv_accident_locale)
    AppCompatTextView tvAccidentLocale;
    @BindView(R.id.tv_accident_type)
    AppCompatTextView tvAccidentType;
    @BindView(R.id.tv_location)
    AppCompatTextView tvLocation;
    @BindView(R.id.tv_address)
    AppCompatTextView tvAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.sun)
    AppCompatTextView sun;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.tv_accident_time)
    AppCompatTextView tvAccidentTime;
    @BindView(R.id.details)
    AppCompatTextView details;
    @BindView(R.id.mycar)
    AppCompatTextView mycar;
    @BindView(R.id.tv_report)
    AppCompatTextView tvReport;
    private LocationUtils locationUtils;
    private LocationEntity locationEntity;
    private TimePickerView pvCustomTime;
    /**
     * Names shown in the type popup, built in the same order as typeEntityList so a popup position
     * indexes the entity. Null means the list has not been fetched yet.
     */
    private String[] typeStrList;
    private List<AccidentTypeEntity> typeEntityList;
    public static final int REQUEST_CODE_LOCATION = 777;
    public static final int REQUEST_CODE_CARTYPE = 888;

    /**
     * Slot codes stored in attributeCode. Codes in the 300s are this car's fixed photos and the
     * detail grid; codes in the 400s come from DamageThreeView rows. The literal 305 used for the
     * detail grid equals IMG_DETAILS.
     */
    private final int IMG_FRONT = 301;
    private final int IMG_BEHIND = 302;
    private final int IMG_DETAILS = 305;
    private final int IMG_VIN = 306;
    private final int IMG_THREE_FRONT = 401;
    private final int IMG_THREE_BEHIND = 402;
    private final int IMG_THREE_CENTER = 403;
    private final int IMG_THREE_OTHER = 404;
    private final int IMG_THREE_DETAILS = 405;
    private final int IMG_THREE_VIN = 406;
    /**
     * Image code inside the party row that is waiting for an upload or OCR result; it is passed
     * back to that row's updatePicUrl.
     */
    private int threeImgCode;
    /**
     * OCR type supplied by the row through uploadVin and put into the OCR request map as "type".
     */
    private int ocrType;
    /**
     * numberCode of the party row that the next upload, OCR or car-type result belongs to.
     */
    private int nowThreeCode;
    private final int ACCIDENT_TYPE = 2;
    private final int ACCIDENT_LOCAL = 3;
    private String[] localStrList;
    private List<AccidentTypeEntity> localEntityList;
    /**
     * Records which list was requested last, so showAccidentType knows whether the response fills
     * the type cache or the locale cache.
     */
    private int selectAccidentCode;
    /**
     * -1 until a photo popup has been opened; showupLoadFileSuccess ignores any value that matches
     * no case.
     */
    private int attributeCode = -1;
    /**
     * Set by tapping an existing detail image: the next detail upload replaces the entry at
     * replacePos, and the large preview is shown on replaceView.
     */
    private int replacePos = -1;
    private AppCompatImageView replaceView;
    private boolean detailReplace;
    /**
     * Radio answers: 0 when the radio_true_* button is checked, 1 for the other button, -1 while
     * the group is untouched.
     */
    private int isCollision = -1;
    private int isInjured = -1;
    private int isOnSite = -1;
    private int isCanDrive = -1;
    private int numberCode = 111;
    /**
     * The first tap on the detail grid's add cell only shows the camera guidance popup. Later taps
     * open the photo menu.
     */
    private boolean isFirst = true;

    @Override
    protected int contentResId() {
        return R.layout.activity_damage_upload;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle bundle) {
        // Turns off the grid's own nested scrolling, so it scrolls with the page that contains it.
        rvDetails.setNestedScrollingEnabled(false);
        isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        // Without a bundle or carInfo the screen finishes. finish() does not return from this
        // method, so the setup below still runs.
        if (mBundleExtra != null) {
            carInfo = mBundleExtra.getParcelable("carInfo");
            if (carInfo == null) {
                finish();
            } else {
                ImageLoader.load(this, carInfo.getLogo(), ivCar, R.drawable.runo_replace_car);
                tvCarNumber.setText(carInfo.getPlateNo());
                // Shows brand and VIN joined with no separator.
                tvVin.setText(carInfo.getCarBrand() + carInfo.getVinNo());
            }
        } else {
            finish();
        }
        // Detail photos appear in a three-column grid.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        detailPicAdapter = new DamageUpPicUrlAdapter(this);
        rvDetails.setLayoutManager(manager);
        rvDetails.setAdapter(detailPicAdapter);
        otherPicUrlList = new ArrayList<>();
        detailPicUrlList = new ArrayList<>();
        detaiPostUrlList = new ArrayList<>();

        // Defaults the accident time to ten minutes ago (10 * 60 * 1000 = 600000 ms). This keeps
        // accidentTime non-zero, so commitData's time check passes even if the picker is never
        // opened.
        accidentTime = System.currentTimeMillis() - 10 * 60 * 1000;
        tvAccidentTime.setText(DateUtil.longToString(accidentTime, "yyyy-MM-dd HH:mm"));
        // Pre-fills the contact phone with the stored "loginphone" value when one exists.
        String phone = SpUtil.getInstance().getString("loginphone");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
        // Starts the location flow at once, so the address can fill in while the user works on the
        // rest of the form.
        checkPermission();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initEvent() {
        groupCar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radio_true_car) {
                    isCollision = 0;
                } else {
                    isCollision = 1;
                }
            }
        });
        groupPeople.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radio_true_people) {
                    isInjured = 0;
                } else {
                    isInjured = 1;
                }
            }
        });
        groupNew.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radio_true_new) {
                    isOnSite = 0;
                } else {
                    isOnSite = 1;
                }
            }
        });
        groupNormal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radio_true_normal) {
                    isCanDrive = 0;
                } else {
                    isCanDrive = 1;
                }
            }
        });

        // Callback for the grid's add cell. Both branches leave detailReplace false, so a picked
        // photo is appended.
        detailPicAdapter.setAddPicClickListener(() -> {
            if (isFirst) {
                DamageCameraAskPopView popViewPop = new DamageCameraAskPopView(this);
                new XPopup.Builder(this).asCustom(popViewPop).show();
                isFirst = false;
            } else {
                // The empty URL passed next limits the menu to camera and gallery, because there
                // is nothing to preview yet.
                attributeCode = 305;
                detailReplace = false;
                showPicSelectPop("", 305);
            }
        });
        detailPicAdapter.setOnItemClickListener(new DamageUpPicUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // Tapping an existing detail image arms replacement. Passing a non-empty URL adds
                // the third "view large" option, which previews the image at replacePos.
                detailReplace = true;
                replacePos = pos;
                replaceView = (AppCompatImageView) view;
                showPicSelectPop("true", 305);
            }

            @Override
            public void onDeteleItem(int pos) {
                // Removes the same index from both parallel lists before refreshing the grid from
                // the display list.
                detailPicUrlList.remove(pos);
                detaiPostUrlList.remove(pos);
                detailPicAdapter.setDatas(detailPicUrlList);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationUtils exists only if permission was granted and initLocation ran.
        if (locationUtils != null) {
            locationUtils.destroyLocation();
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * requestEach emits one Permission for the single location permission. Granted starts
     * locating; both kinds of denial show the failed-location state instead of asking again.
     */
    private void checkPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            initLocation();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            defaultLocation();
                        } else {
                            defaultLocation();
                        }
                    }
                });
    }

    /**
     * Marks location as usable. The tv_location click handler compares against this exact text to
     * allow a re-locate, so the two strings must stay equal.
     */
    private void reLocation() {
        tvLocation.setText("重新定位");
        tvLocation.setTextColor(ContextCompat.getColor(this, R.color.color_445AD9));
        tvLocation.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_445ad9_r3));
    }

    /**
     * Shows the failure label. Because its text differs from the re-locate label, tapping
     * tv_location in this state does nothing.
     */
    private void defaultLocation() {
        tvLocation.setText("定位失败");
        tvLocation.setTextColor(ContextCompat.getColor(this, R.color.color_e90e0e));
        tvLocation.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_w90e0e_r3));
    }

    /**
     * Shows the loading dialog until either callback closes it, then starts a location request
     * through LocationUtils.
     */
    private void initLocation() {
        showDialog();
        locationUtils = LocationUtils.getLocationUtils(this);
        locationUtils.setMyOnLocationChangedListener(new LocationUtils.MyOnLocationChangedListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                closeDialog();
                locationEntity = new LocationEntity();
                String province = amapLocation.getProvince();
                String city = amapLocation.getCity();
                String area = amapLocation.getDistrict();
                // Missing province, city or district become empty strings, so the entity never
                // carries null for these.
                if (TextUtils.isEmpty(province)) {
                    province = "";
                }
                if (TextUtils.isEmpty(city)) {
                    city = "";
                }
                if (TextUtils.isEmpty(area)) {
                    area = "";
                }
                locationEntity.setProvince(province);
                locationEntity.setCity(city);
                locationEntity.setArea(area);
                locationEntity.setDefaultAddress(amapLocation.getAddress());
                String lat = "", lon = "";
                // Coordinates are turned into strings; if that throws, both stay "" and the entity
                // still gets set.
                try {
                    lat = String.valueOf(amapLocation.getLatitude());
                    lon = String.valueOf(amapLocation.getLongitude());
                } catch (Exception e) {
                }
                locationEntity.setLat(lat);
                locationEntity.setLon(lon);
                // The displayed address is the one commitData later requires to be non-empty.
                tvAddress.setText(locationEntity.getDefaultAddress());
                reLocation();
            }

            @Override
            public void onLocationFailed(int errorCode, String errorMessage) {
                defaultLocation();
                closeDialog();
            }
        });
        locationUtils.startLocation();
    }

    @Override
    protected DamageUploadPresenter createPresenter() {
        return new DamageUploadPresenter();
    }


    @OnClick({R.id.local, R.id.tv_location, R.id.tv_accident_time, R.id.tv_phone, R.id.iv_camera_front, R.id.tv_report,
            R.id.iv_camera_behind, R.id.iv_camera_vin, R.id.tv_camara_ask, R.id.tv_accident_type, R.id.tv_add_three,
            R.id.tv_accident_locale, R.id.tv_accident_type_info, R.id.tv_accident_locale_info, R.id.tv_address,
            R.id.iv_delete_front, R.id.iv_delete_behind, R.id.iv_delete_vin})
    public void onViewClicked(View view) {
        // Debounce. Example: taps at 0, 600 and 1300 ms. The tap at 600 is dropped (600 < 1000)
        // but moves lastClickTime to 600, so the tap at 1300 is dropped as well (700 < 1000).
        long currentTime = System.currentTimeMillis();
        boolean canClick = (currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        if (!canClick) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_camera_front:
                // The slot's post URL is passed so that the "view large" option appears only when
                // the slot already holds an upload.
                showPicSelectPop(frontPostUrl, IMG_FRONT);
                break;
            case R.id.iv_camera_behind:
                showPicSelectPop(bindPostUrl, IMG_BEHIND);
                break;
            case R.id.iv_camera_vin:
                showPicSelectPop(vinPostUrl, IMG_VIN);
                break;
            case R.id.tv_camara_ask:
                DamageCameraAskPopView popViewPop = new DamageCameraAskPopView(this);
                new XPopup.Builder(this).asCustom(popViewPop).show();
                break;
            case R.id.local:
            case R.id.tv_address:
                // The picked place returns in onActivityResult under REQUEST_CODE_LOCATION and
                // replaces the located address.
                startActivity(LocationActivity.class, REQUEST_CODE_LOCATION);
                break;
            case R.id.tv_report:
                commitData();
                break;
            case R.id.tv_location:
                // Only the re-locate label triggers a new location attempt.
                String locale = tvLocation.getText().toString();
                if ("重新定位".equals(locale)) {
                    checkPermission();
                }
                break;
            case R.id.tv_accident_type:
                // On the first tap the list is fetched and showAccidentType opens the popup; later
                // taps reuse the cached strings.
                if (typeStrList != null) {
                    showAccidentTypePop();
                } else {
                    // Must be set before the request, because the response handler uses it to
                    // route the list.
                    selectAccidentCode = ACCIDENT_TYPE;
                    mPresenter.getAccidentType(selectAccidentCode);
                }
                break;
            case R.id.tv_accident_locale:
                if (localStrList != null) {
                    showAccidentLocalPop();
                } else {
                    selectAccidentCode = ACCIDENT_LOCAL;
                    mPresenter.getAccidentType(selectAccidentCode);
                }
                break;
            case R.id.tv_accident_time:
                // Closes the keyboard so it does not cover the time picker.
                hideInput();
                initTimePicker(tvAccidentTime, "事故发生时间");
                break;
            case R.id.tv_accident_type_info:
                DamageDamageTypePopupView typePopViewPop = new DamageDamageTypePopupView(this);
                new XPopup.Builder(this).asCustom(typePopViewPop).show();
                break;
            case R.id.tv_accident_locale_info:
                DamageLocalPopupView localPopViewPop = new DamageLocalPopupView(this);
                new XPopup.Builder(this).asCustom(localPopViewPop).show();
                break;
            case R.id.tv_add_three:
                if (damageThreeViews == null) {
                    damageThreeViews = new ArrayList<>();
                }
                // Each party row gets a unique numberCode from View.generateViewId. Every later
                // callback, result and delete finds the row by this code, not by position.
                DamageThreeView threeView = new DamageThreeView(this);
                threeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nowThreeCode = View.generateViewId();
                threeView.setNumberCode(nowThreeCode);
                Log.d("luchengs", nowThreeCode + "___");
                threeView.setImgAddListener(new DamageThreeView.ImgAddListener() {
                    @Override
                    public void uploadImg(int pos, int threeCode, int imgCode) {
                        nowThreeCode = threeCode;
                        threeImgCode = imgCode;
                        attributeCode = imgCode;
                        if (pos == 0) {
                            carmaraPhote();
                        } else if (pos == 1) {
                            selectPhote();
                        }
                    }

                    @Override
                    public void uploadVin(int threeCode, int imgCode, int type) {
                        nowThreeCode = threeCode;
                        threeImgCode = imgCode;
                        attributeCode = imgCode;
                        ocrType = type;
                        camarasekecrPhoto();
                    }

                    @Override
                    public void selectCarType(int threeCode) {
                        nowThreeCode = threeCode;
                        startActivity(BrandChoiceActivity.class, REQUEST_CODE_CARTYPE);
                    }

                    @Override
                    public void delete(int codeStr) {
                        if (damageThreeViews != null) {
                            int pos = -1;
                            for (int i = 0; i < damageThreeViews.size(); i++) {
                                DamageThreeView damageThreeView = damageThreeViews.get(i);
                                int numberCode = damageThreeView.getNumberCode();
                                if (numberCode == codeStr) {
                                    pos = i;
                                    break;
                                }
                            }
                            if (pos > -1 && pos < damageThreeViews.size()) {
                                damageThreeViews.remove(pos);
                                llThree.removeViewAt(pos);
                            }
                        }
                    }
                });
                damageThreeViews.add(threeView);
                llThree.addView(threeView);
                break;
            case R.id.tv_phone:
                // Opens a phone call through CallPhoneUtil.
                CallPhoneUtil callPhoneUtil = new CallPhoneUtil();
                callPhoneUtil.callPhone(this);

                break;
            case R.id.iv_delete_front:
                // The delete icons clear a fixed slot back to its placeholder.
                initPic(IMG_FRONT);
                break;
            case R.id.iv_delete_behind:
                initPic(IMG_BEHIND);
                break;
            case R.id.iv_delete_vin:
                initPic(IMG_VIN);
                break;
        }
    }

    /**
     * The popup position indexes typeEntityList, because typeStrList was built from it in the same
     * order.
     */
    private void showAccidentTypePop() {
        new XPopup.Builder(this)
                .asCenterList("", typeStrList, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tvAccidentType.setText(text);
                        accidentTypeCode = typeEntityList.get(position).getTypeCode();
                    }
                }).show();
    }

    /**
     * Stores the slot code first; every option below reaches showupLoadFileSuccess or cameraPhote,
     * and both depend on it. Position 2 exists only when url is non-empty.
     */
    private void showPicSelectPop(String url, int code) {
        attributeCode = code;
        String[] names;
        if (TextUtils.isEmpty(url)) {
            names = new String[]{"拍照", "相册"};
        } else {
            names = new String[]{"拍照", "相册", "查看大图"};
        }
        new XPopup.Builder(this).asBottomList("", names,
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                carmaraPhote();
                                break;
                            case 1:
                                selectPhote();
                                break;
                            case 2:
                                cameraPhote(code);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Same pattern as the type popup, using localEntityList for the code lookup.
     */
    private void showAccidentLocalPop() {
        new XPopup.Builder(this)
                .asCenterList("", localStrList, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tvAccidentLocale.setText(text);
                        accidentLocalCode = localEntityList.get(position).getTypeCode();
                    }
                }).show();
    }

    /**
     * Built once and cached. The textView and title captured on the first call stay in use for
     * every later show.
     */
    private void initTimePicker(TextView textView, String title) {
        if (pvCustomTime == null) {
            //时间选择器 ，自定义布局
            pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String startTimeStr = DateUtil.dateToString(date, "yyyy-MM-dd HH:mm");
                    accidentTime = date.getTime();
                    textView.setText(startTimeStr);
                }
            })
                    .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                        @Override
                        public void onTimeSelectChanged(Date date) {
                            // Scrolling to a moment after now snaps the wheels back to the current
                            // time, so future accident times cannot be chosen.
                            if (date.getTime() > System.currentTimeMillis()) {
                                pvCustomTime.setDate(DateUtil.getCalenar(System.currentTimeMillis()));
                            }
                        }
                    })
                    .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                    .setLayoutRes(R.layout.accident_custom_date, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvSure = v.findViewById(R.id.tvSure);
                            final TextView tvCancel = v.findViewById(R.id.tvCancel);
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData fires onTimeSelect, which stores accidentTime and
                                    // updates the label; dismiss alone discards the choice.
                                    pvCustomTime.returnData();
                                    pvCustomTime.dismiss();
                                }
                            });
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomTime.dismiss();
                                }
                            });
                        }
                    })
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setItemVisibleCount(5)
                    .setRangDate(null, DateUtil.getCalenar(System.currentTimeMillis()))//起始终止年月日设定
                    .setTextColorCenter(Color.parseColor("#3D51C3"))//设置选中项的颜色
                    .setTextColorOut(Color.parseColor("#999999"))//设置没有被选中的文字的颜色
                    .setSubCalSize(14)
                    .setTitleText(title)
                    .setLineSpacingMultiplier(3.5f)//条目间距倍数
                    .setLabel("年", "月", "日", "时", "分", "")
                    .setContentTextSize(16)
                    .isAlphaGradient(true)
                    .build();
        }
        pvCustomTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as on a cancelled pick, is ignored, and no request is made for it.
        if (data != null) {
            if (requestCode == REQUEST_CODE_PIC) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used.
                if (list == null || list.isEmpty()) return;
                LocalMedia media = list.get(0);
                String path = "";
                // Non-image media is skipped without an upload. On Android Q the copied path is
                // used; otherwise the compressed path is used when present, else the original.
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    if (isAndroidQ) {
                        path = media.getAndroidQToPath();
                    } else {
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                    }
                    // The dialog is closed in showupLoadFileSuccess or, for the VIN flow, in
                    // showOcr.
                    showDialog();
                    mPresenter.uploadFile(path);
                }
            } else if (requestCode == REQUEST_CODE_LOCATION) {
                locationEntity = data.getParcelableExtra("LocationActivity_location_info");
                if (locationEntity != null) {
                    tvAddress.setText(locationEntity.getDefaultAddress());
                    reLocation();
                }
            } else if (requestCode == REQUEST_CODE_CARTYPE) {
                // This local carInfo is the brand picked in BrandChoiceActivity, not the field. It
                // is applied only to the row whose numberCode matches nowThreeCode.
                CarInfoEntity carInfo = data.getParcelableExtra("BrandChoiceActivity_car_info");
                if (carInfo != null) {
                    carBrand = carInfo.getCarName();
                    carSegment = carInfo.getCarSegment();
                    carModel = carInfo.getCarModel();
                    for (DamageThreeView threeView : damageThreeViews) {
                        if (threeView.getNumberCode() == nowThreeCode) {
                            threeView.setCarModel(carBrand, carSegment, carModel);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Large preview for a filled slot, using the display URL; the detail case uses the image
     * chosen through replacePos.
     */
    private void cameraPhote(int code) {
        switch (code) {
            case IMG_FRONT:
                bigPhoto(ivCameraFront, frontPicUrl);
                break;
            case IMG_BEHIND:
                bigPhoto(ivCameraBehind, bindPicUrl);
                break;
            case IMG_VIN:
                bigPhoto(ivCameraVin, vinPicUrl);
                break;
            case IMG_DETAILS:
                bigPhoto(replaceView, detailPicUrlList.get(replacePos));
                break;
        }
    }

    /**
     * Clears only the post URL, which is what commitPicData checks, and restores the placeholder.
     * The display URL field keeps its value.
     */
    private void initPic(int code) {
        switch (code) {
            case IMG_FRONT:
                frontPostUrl = "";
                ivCameraFront.setImageResource(R.drawable.runo_damage_front);
                ivDeleteFront.setVisibility(View.GONE);
                break;
            case IMG_BEHIND:
                bindPostUrl = "";
                ivCameraBehind.setImageResource(R.drawable.runo_damage_behind);
                ivDeleteBehind.setVisibility(View.GONE);
                break;
            case IMG_VIN:
                vinPostUrl = "";
                ivCameraVin.setImageResource(R.drawable.runo_damage_frame_nummber);
                ivDeleteVin.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showupLoadFileSuccess(UpLoadFileEntity uploadFile) {
        closeDialog();
        // An upload without a post URL is dropped; nothing is stored and the slot stays as it was.
        if (uploadFile != null && !TextUtils.isEmpty(uploadFile.getPostUrl())) {
            String url = uploadFile.getUrl();
            String postUrl = uploadFile.getPostUrl();
            // Example: tapping the front camera sets attributeCode to 301 (IMG_FRONT), so this
            // result fills frontPostUrl and frontPicUrl and shows the delete icon.
            switch (attributeCode) {
                case IMG_FRONT:
                    frontPostUrl = postUrl;
                    frontPicUrl = url;
                    showWebUrl(ivCameraFront, url);
                    ivDeleteFront.setVisibility(View.VISIBLE);
                    break;
                case IMG_BEHIND:
                    bindPostUrl = postUrl;
                    bindPicUrl = url;
                    showWebUrl(ivCameraBehind, url);
                    ivDeleteBehind.setVisibility(View.VISIBLE);
                    break;
                case IMG_VIN:
                    vinPostUrl = postUrl;
                    vinPicUrl = url;
                    showWebUrl(ivCameraVin, url);
                    ivDeleteVin.setVisibility(View.VISIBLE);
                    break;
                case IMG_THREE_FRONT:
                case IMG_THREE_BEHIND:
                case IMG_THREE_CENTER:
                case IMG_THREE_OTHER:
                case IMG_THREE_DETAILS:
                    // Party-row images are handed to the row matching nowThreeCode, keyed by
                    // threeImgCode.
                    for (DamageThreeView threeView : damageThreeViews) {
                        if (threeView.getNumberCode() == nowThreeCode) {
                            threeView.updatePicUrl(threeImgCode, url, postUrl, null);
                            break;
                        }
                    }
                    break;
                case IMG_THREE_VIN:
                    // A VIN image is not stored here. Its URL is sent for OCR with the user id,
                    // and the row is updated later in showOcr.
                    showDialog();
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", ocrType);
                    map.put("userId", SpUtil.getInstance().getString("userKeyId"));
                    map.put("image_url", url);
                    mPresenter.getOcr(map);
                    break;
                case IMG_DETAILS:
                    // Replace and append both write the same index or position in the two parallel
                    // lists.
                    if (detailReplace) {
                        detailPicUrlList.set(replacePos, url);
                        detailPicAdapter.setDatas(detailPicUrlList);
                        detaiPostUrlList.set(replacePos, postUrl);
                    } else {
                        detailPicUrlList.add(url);
                        detailPicAdapter.setDatas(detailPicUrlList);
                        detaiPostUrlList.add(postUrl);
                    }
                    break;
            }

        }
    }

    /**
     * Camera, gallery and camera-pic all return under REQUEST_CODE_PIC; the slot is already fixed
     * by attributeCode.
     */
    public void carmaraPhote() {
        PicSelectUtils.openCamera(this, REQUEST_CODE_PIC);
    }

    public void selectPhote() {
        PicSelectUtils.selectPic(this, REQUEST_CODE_PIC);
    }

    public void camarasekecrPhoto() {
        PicSelectUtils.selectCameraPic(this, REQUEST_CODE_PIC);
    }

    public void bigPhoto(AppCompatImageView imageView, String bigUrl) {
        BigPicUtils bigPicUtils = new BigPicUtils();
        bigPicUtils.bigOnePhoto(this, imageView, bigUrl);
    }

    public void showWebUrl(AppCompatImageView imageView, String webUrl) {
        // Loads the uploaded image into the slot with rounded corners of radius 5.
        ImageLoader.loadRoundedCircleDefault(this, webUrl, imageView, 5);
    }

    @Override
    public void showAccidentType(List<AccidentTypeEntity> typeList) {
        // A null or empty list leaves the caches untouched and shows no popup.
        if (typeList != null && !typeList.isEmpty()) {
            // Any code other than ACCIDENT_TYPE is treated as the locale list.
            if (selectAccidentCode == ACCIDENT_TYPE) {
                typeEntityList = typeList;
                typeStrList = new String[typeEntityList.size()];
                for (int i = 0; i < typeEntityList.size(); i++) {
                    AccidentTypeEntity entity = typeEntityList.get(i);
                    typeStrList[i] = entity.getTypeName();
                }
                showAccidentTypePop();
            } else {
                localEntityList = typeList;
                localStrList = new String[localEntityList.size()];
                for (int i = 0; i < typeList.size(); i++) {
                    AccidentTypeEntity entity = typeList.get(i);
                    localStrList[i] = entity.getTypeName();
                }
                showAccidentLocalPop();
            }
        }
    }

    @Override
    public void showSuccess() {
        // The screen closes with RESULT_OK only after the user confirms the success popup.
        DamageCommitPopupView popViewPop = new DamageCommitPopupView(this);
        popViewPop.setOnDefineListener(() -> {
            setResult(RESULT_OK);
            finish();
        });
        new XPopup.Builder(this).asCustom(popViewPop).show();
    }

    @Override
    public void showOcr(OrcEntity ocrEntity) {
        closeDialog();
        // Passes only the OCR result to the row; the URL arguments are null.
        if (ocrEntity != null) {
            for (DamageThreeView threeView : damageThreeViews) {
                if (threeView.getNumberCode() == nowThreeCode) {
                    threeView.updatePicUrl(threeImgCode, null, null, ocrEntity);
                    break;
                }
            }
        }
    }

    /**
     * Checks run in order: phone, location, type, time, locale, then photos. The first failure
     * shows a toast and stops, so only one message appears per tap.
     */
    private void commitData() {
        DamageUploadBean uploadBean = new DamageUploadBean();
        uploadBean.setUserKeyId(SpUtil.getInstance().getString("userKeyId"));
        if (!TextUtils.isEmpty(carInfo.getFaultId())) {
            uploadBean.setFaultId(carInfo.getFaultId());
        }
        uploadBean.setBoxImei(carInfo.getBoxImei());
        uploadBean.setCarBoxVinId(carInfo.getCarBoxVinId());
        uploadBean.setCarUserName(carInfo.getCarUserName());
        uploadBean.setVinNo(carInfo.getVinNo());
        uploadBean.setPlateNo(carInfo.getPlateNo());
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入联系电话");
            return;
        } else if (phone.length() != 11) {
            ToastUtils.showToast("请输入正确联系电话");
            return;
        }
        uploadBean.setPhone(phone);
        // A location with a non-empty address is required. It comes from GPS or from
        // LocationActivity.
        if (locationEntity != null && !TextUtils.isEmpty(locationEntity.getDefaultAddress())) {
            uploadBean.setFaultAddress(locationEntity.getDefaultAddress());
            uploadBean.setLon(locationEntity.getLon());
            uploadBean.setLat(locationEntity.getLat());
            uploadBean.setCity(locationEntity.getCity());
            uploadBean.setProvince(locationEntity.getProvince());
            uploadBean.setArea(locationEntity.getArea());
        } else {
            ToastUtils.showToast("请选择事故发生地");
            return;
        }
        if (!TextUtils.isEmpty(accidentTypeCode)) {
            uploadBean.setFaultType(accidentTypeCode);
        } else {
            ToastUtils.showToast("请选择事故类型");
            return;
        }
        if (accidentTime != 0) {
            uploadBean.setFaultTime(accidentTime);
        } else {
            ToastUtils.showToast("请选择事故发生时间");
            return;
        }
        if (!TextUtils.isEmpty(accidentLocalCode)) {
            uploadBean.setFaultAddressType(accidentLocalCode);
        } else {
            ToastUtils.showToast("请选择事故地");
            return;
        }
        // The remark is optional and is sent only when non-blank.
        String trim = tvExplain.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            uploadBean.setRemark(trim);
        }
        // commitPicData shows its own toast for a missing photo, so an incomplete result just
        // stops the submit here.
        DamageThreeBean threeBean = commitPicData();
        List<DamageThreeBean> damageThreeBeanList = new ArrayList<>();
        if (threeBean.isComplete()) {
            damageThreeBeanList.add(threeBean);
        } else {
            return;
        }
        // Each party row in turn must also be complete; one incomplete row blocks the whole
        // report. The loss list holds this car first, then the rows in the order they were added.
        if (damageThreeViews != null) {
            for (DamageThreeView threeView : damageThreeViews) {
                DamageThreeBean threeData = threeView.commitData();
                if (threeData.isComplete()) {
                    damageThreeBeanList.add(threeData);
                } else {
                    return;
                }
            }
        }
        uploadBean.setLossList(damageThreeBeanList);
        Gson gson = new Gson();
        // The whole bean is serialised with Gson and sent to the presenter as a JSON string.
        String uploadDamageData = gson.toJson(uploadBean);
        Log.d("luchengs", uploadDamageData);
        mPresenter.uploadAccident(uploadDamageData);

    }

    /**
     * Builds this car's loss entry (type 0). Photos are added in the order front "1", behind "2",
     * VIN "6", then one "5" entry per detail photo. The first missing group triggers a toast and
     * an early return before setComplete(true).
     */
    public DamageThreeBean commitPicData() {
        DamageThreeBean damageThreeBean = new DamageThreeBean();
        damageThreeBean.setPlateNo(carInfo.getPlateNo());
        damageThreeBean.setVinNo(carInfo.getVinNo());
        damageThreeBean.setPhone(etPhone.getText().toString().trim());
        damageThreeBean.setCarBrand(carInfo.getCarBrand());
        damageThreeBean.setCarType(carInfo.getCarType());
        damageThreeBean.setCarModel(carInfo.getCarModel());
        damageThreeBean.setType(0);
        List<DamageThreeBean.PicsBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(frontPostUrl)) {
            DamageThreeBean.PicsBean picsBean = new DamageThreeBean.PicsBean();
            picsBean.setType("1");
            picsBean.setUri(frontPostUrl);
            list.add(picsBean);
        } else {
            ToastUtils.showToast("请添加现场全景（前）照片");
            return damageThreeBean;
        }
        if (!TextUtils.isEmpty(bindPostUrl)) {
            DamageThreeBean.PicsBean picsBean = new DamageThreeBean.PicsBean();
            picsBean.setType("2");
            picsBean.setUri(bindPostUrl);
            list.add(picsBean);
        } else {
            ToastUtils.showToast("请添加现场全景(后)照片");
            return damageThreeBean;
        }
        if (!TextUtils.isEmpty(vinPostUrl)) {
            DamageThreeBean.PicsBean picsBean = new DamageThreeBean.PicsBean();
            picsBean.setType("6");
            picsBean.setUri(vinPostUrl);
            list.add(picsBean);
        } else {
            ToastUtils.showToast("请添加车架号照片");
            return damageThreeBean;
        }
        // At least one detail photo is required; each post URL becomes its own entry.
        if (!detaiPostUrlList.isEmpty()) {
            for (String url : detaiPostUrlList) {
                DamageThreeBean.PicsBean picsBean = new DamageThreeBean.PicsBean();
                picsBean.setType("5");
                picsBean.setUri(url);
                list.add(picsBean);
            }
        } else {
            ToastUtils.showToast("请添加车损细节照片");
            return damageThreeBean;
        }
        damageThreeBean.setPics(list);
        damageThreeBean.setComplete(true);
        return damageThreeBean;
    }

    /**
     * peekDecorView can return null before the window has a decor view, in which case nothing is
     * hidden.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
