/*
 * Form view for one third-party vehicle in a damage record. It collects the plate number, VIN,
 * brand and model, a front and a rear scene photo, and a grid of detail photos, then packs them
 * into a DamageThreeBean. Taking or picking photos, reading a VIN and choosing a car type are
 * handed to an outside ImgAddListener, tagged with numberCode and an attribute code. The host
 * later returns the results through updatePicUrl or setCarModel. The attributeCode, detailReplace
 * and replacePos fields carry state from the click that starts a request to the updatePicUrl call
 * that finishes it. commitData checks fields in a fixed order and stops at the first missing one.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixmenix.baselib.view.XpopImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.DamageUpPicUrlAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageThreeBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OrcEntity;

import java.util.ArrayList;
import java.util.List;

public class DamageThreeView extends LinearLayout implements View.OnClickListener {

    /**
     * Callbacks to the host; every index argument is this view's numberCode, so the host can tell
     * several of these views apart.
     */
    public interface ImgAddListener {

        /**
         * picType is 0 for camera and 1 for album, as sent by the selection popup; attributeCode
         * is one of the IMG_ codes naming the slot to fill.
         */
        void uploadImg(int picType, int index, int attributeCode);

        /**
         * Sent after the OCR popup confirms; vin is the int that popup hands back, and
         * attributeCode is IMG_VIN.
         */
        void uploadVin(int index, int attributeCode, int vin);

        void delete(int index);

        void selectCarType(int index);
    }


    /**
     * Attribute codes tag which slot a photo belongs to; they go to the host and come back as
     * updatePicUrl's code argument, which switches on them.
     */
    private final int IMG_FRONT = 401;                  //.......  三 者 现 场 全 景 （ 前 ）
    private final int IMG_BEHIND = 402;                 //.......  三 者 现 场 全 景 （ 后 ）
    private final int IMG_DETAILS = 405;
    private final int IMG_TYPE = 206;

    private final int IMG_VIN = 406;


    private Context context;
    private AppCompatTextView tvDelete, details, tvCarType, mycar, tvCamaraAsk, sun;
    private EditText etCarNumber, tvVin;

    private AppCompatImageView ivCamera, ivCameraFront, ivDeleteFront, ivCameraBehind, ivDeleteBehind, ivCameraCenter, ivDeleteCenter;

    private RecyclerView rvDetails;
    /**
     * Slot of the latest photo request; it is read when a bottom-list item is chosen, so it must
     * be set before showPicSelectPop opens.
     */
    private int attributeCode = -1;
    /**
     * Local paths shown in the image views; the matching PostUrl fields hold what commitData
     * submits, and initPic empties both.
     */
    private String frontPicUrl, bindPicUrl;

    private String frontPostUrl, bindPostUrl, carBrand, carSegment, carModel;

    private OrcEntity orcBean;
    private ImgAddListener imgAddListener;

    /**
     * detailPicUrlList feeds the grid adapter and detaiPostUrlList is submitted; add, set and
     * remove always act on the same index in both, keeping them paired.
     */
    private List<String> otherPicUrlList;
    private List<String> detailPicUrlList;
    private List<String> otherPostUrlList;
    private List<String> detaiPostUrlList;
    /**
     * True when the pending detail photo replaces the item at replacePos instead of being
     * appended; replaceView is that item's image, used as the viewer's source.
     */
    private boolean detailReplace;
    private int replacePos = -1;
    private AppCompatImageView replaceView;

    private DamageUpPicUrlAdapter detailPicAdapter;
    /**
     * Index this view reports in every listener call; the host assigns it.
     */
    private int numberCode;
    private static boolean isFirst = true;


    /**
     * The only constructor that inflates; the other two chain here, and initView must run before
     * initData because initData uses rvDetails.
     */
    public DamageThreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initData();
    }

    public DamageThreeView(Context context) {
        this(context, null);
        // The field is set only after chaining; the class's own code reads getContext() instead.
        this.context = context;
    }

    public DamageThreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public int getNumberCode() {
        return numberCode;
    }

    public void setNumberCode(int numberCode) {
        this.numberCode = numberCode;
    }

    private void initView() {
        // Inflated with this view as root, so the layout's children attach directly to this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_damage_three, this);
        mycar = view.findViewById(R.id.mycar);
        etCarNumber = view.findViewById(R.id.et_car_number);
        tvCarType = view.findViewById(R.id.tv_car_type);
        tvCarType.setOnClickListener(this);
        tvCamaraAsk = view.findViewById(R.id.tv_camara_ask);
        tvCamaraAsk.setOnClickListener(this);
        tvVin = view.findViewById(R.id.tv_vin);
        sun = view.findViewById(R.id.sun);
        ivCameraFront = view.findViewById(R.id.iv_camera_front);
        ivCameraFront.setOnClickListener(this);
        ivCamera = view.findViewById(R.id.iv_camera);
        ivCamera.setOnClickListener(this);
        ivDeleteFront = view.findViewById(R.id.iv_delete_front);
        ivDeleteFront.setOnClickListener(this);
        ivCameraBehind = view.findViewById(R.id.iv_camera_behind);
        ivCameraBehind.setOnClickListener(this);
        ivDeleteBehind = view.findViewById(R.id.iv_delete_behind);
        ivDeleteBehind.setOnClickListener(this);
        ivCameraCenter = view.findViewById(R.id.iv_camera_center);
        ivCameraCenter.setOnClickListener(this);
        ivDeleteCenter = view.findViewById(R.id.iv_delete_center);
        ivDeleteCenter.setOnClickListener(this);
        tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        details = view.findViewById(R.id.details);
        rvDetails = view.findViewById(R.id.rv_details);
    }


    private void initData() {
        otherPicUrlList = new ArrayList<>();
        detailPicUrlList = new ArrayList<>();
        otherPostUrlList = new ArrayList<>();
        detaiPostUrlList = new ArrayList<>();

        rvDetails.setNestedScrollingEnabled(false);
        // Three columns of detail thumbnails.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        detailPicAdapter = new DamageUpPicUrlAdapter(getContext());
        rvDetails.setLayoutManager(gridLayoutManager);
        rvDetails.setAdapter(detailPicAdapter);
        // Add tile: the next IMG_DETAILS result is appended, and the empty url limits the popup to
        // camera and album.
        detailPicAdapter.setAddPicClickListener(() -> {
            attributeCode = IMG_DETAILS;
            detailReplace = false;
            showPicSelectPop("", attributeCode);
        });

        detailPicAdapter.setOnItemClickListener(new DamageUpPicUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Tapping a thumbnail marks it for replacement; the non-empty "true" argument adds
                // the view-large option, which then shows detailPicUrlList at replacePos.
                detailReplace = true;
                replacePos = position;
                replaceView = (AppCompatImageView) view;
                attributeCode = IMG_DETAILS;
                showPicSelectPop("true", IMG_DETAILS);
            }

            @Override
            public void onDeteleItem(int position) {
                // Both lists drop the same index, so local and post urls stay paired.
                detailPicUrlList.remove(position);
                detaiPostUrlList.remove(position);
                detailPicAdapter.setDatas(detailPicUrlList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_car_type) {
            //选择车类型
            if (imgAddListener != null) {
                imgAddListener.selectCarType(numberCode);
            }
        } else if (i == R.id.iv_camera) {
            // VIN capture goes through the OCR popup; only its confirm callback sets attributeCode
            // and notifies the host.
            DamageOcrPopupView damageOcrPopupView = new DamageOcrPopupView(getContext());
            damageOcrPopupView.setOnDefineListener(vin -> {
                attributeCode = IMG_VIN;
                if (imgAddListener != null) {
                    imgAddListener.uploadVin(numberCode, attributeCode, vin);
                }
            });
            new XPopup.Builder(getContext())
                    .asCustom(damageOcrPopupView)
                    .show();
        } else if (i == R.id.iv_camera_front) {
            attributeCode = IMG_FRONT;
            // Passing frontPicUrl makes the view-large option appear only once a front photo is
            // set.
            showPicSelectPop(frontPicUrl, attributeCode);
        } else if (i == R.id.iv_delete_front) {
            // Resets the front slot to its placeholder; commitData then reports the front photo as
            // missing.
            initPic(IMG_FRONT);
        } else if (i == R.id.iv_camera_behind) {
            attributeCode = IMG_BEHIND;
            showPicSelectPop(bindPicUrl, attributeCode);
        } else if (i == R.id.iv_delete_behind) {
            initPic(IMG_BEHIND);
        } else if (i == R.id.tv_delete) {
            //删除当前三者车辆view
            if (imgAddListener != null) {
                imgAddListener.delete(numberCode);
            }
        } else if (i == R.id.tv_camara_ask) {
            //拍摄要求
            DamageCameraAskPopView damageCameraAskPopView = new DamageCameraAskPopView(getContext());
            new XPopup.Builder(getContext())
                    .asCustom(damageCameraAskPopView)
                    .show();
        }
    }

    /**
     * Offers camera and album, plus view-large when picUrl is non-empty. Positions 0 and 1 forward
     * to the host with the current attributeCode field, while position 2 uses the code argument.
     * For example, an empty rear slot gives two options, so only 0 or 1 can be chosen.
     */
    private void showPicSelectPop(String picUrl, int code) {
        String[] stringList;
        if (!TextUtils.isEmpty(picUrl)) {
            stringList = new String[]{"拍照", "相册", "查看大图"};
        } else {
            stringList = new String[]{"拍照", "相册"};
        }
        new XPopup.Builder(getContext())
                .asBottomList("", stringList, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                //拍照
                                if (imgAddListener != null) {
                                    imgAddListener.uploadImg(0, numberCode, attributeCode);
                                }
                                break;
                            case 1:
                                //相册
                                if (imgAddListener != null) {
                                    imgAddListener.uploadImg(1, numberCode, attributeCode);
                                }
                                break;
                            case 2:
                                //查看大图
                                cameraPhote(code);
                                break;
                            default:
                                break;
                        }

                    }
                })
                .show();
    }

    /**
     * Opens the viewer for the slot's image; IMG_DETAILS depends on replacePos and replaceView
     * from the last thumbnail tap.
     */
    private void cameraPhote(int code) {
        switch (code) {
            case IMG_FRONT:
                bigPhoto(ivCameraFront, frontPicUrl);
                break;
            case IMG_BEHIND:
                bigPhoto(ivCameraBehind, bindPicUrl);
                break;
            case IMG_DETAILS: //细 节 照 片
                bigPhoto(replaceView, detailPicUrlList.get(replacePos));
                break;
        }
    }

    /**
     * Empties both urls so commitData's isEmpty checks fail, restores the placeholder drawable and
     * hides the delete icon; other codes change nothing.
     */
    private void initPic(int code) {
        switch (code) {
            case IMG_FRONT:
                frontPicUrl = "";
                frontPostUrl = "";
                this.ivCameraFront.setImageResource(R.drawable.runo_damage_front);
                ivDeleteFront.setVisibility(View.GONE);
                break;
            case IMG_BEHIND://后
                bindPicUrl = "";
                bindPostUrl = "";
                ivCameraBehind.setImageResource(R.drawable.runo_damage_behind);
                ivDeleteBehind.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Stores all three values for commitData but displays only segment and model; for example,
     * type "A" and model "B" show as "A B".
     */
    public void setCarModel(String brand, String type, String model) {
        carBrand = brand;
        carSegment = type;
        carModel = model;
        String name = type + " " + model;
        tvCarType.setText(name);
    }

    /**
     * 查看大图
     */
    public void bigPhoto(AppCompatImageView v, String photoUrl) {
        new XPopup.Builder(getContext())
                .asImageViewer(v, photoUrl, new XpopImageLoader())
                .show();
    }

    /**
     * Works in two modes. With no localUrl it applies the OCR result, setting each field only when
     * non-empty and the car model only when brand, category and model are all present. Otherwise
     * code picks the slot to fill. For IMG_VIN, the two url arguments carry the VIN text and the
     * plate text rather than paths.
     */
    public void updatePicUrl(int code, String localUrl, String postUrl, OrcEntity orcEntity) {
        if (localUrl == null || localUrl.isEmpty()) {
            if (orcEntity != null) {
                orcBean = orcEntity;
                if (!TextUtils.isEmpty(orcBean.getVin())) {
                    tvVin.setText(orcBean.getVin());
                }
                if (!TextUtils.isEmpty(orcBean.getCarMark())) {
                    etCarNumber.setText(orcBean.getCarMark());
                }
                if (!TextUtils.isEmpty(orcBean.getVehicleBrand()) && !TextUtils.isEmpty(orcBean.getVehicleCate()) && !TextUtils.isEmpty(orcBean.getVehicleModel())) {
                    setCarModel(orcBean.getVehicleBrand(), orcBean.getVehicleCate(), orcBean.getVehicleModel());
                }
            }
        } else {
            switch (code) {
                case IMG_FRONT:
                    this.frontPicUrl = localUrl;
                    this.frontPostUrl = postUrl;
                    ImageLoader.loadRoundedCircleDefault(getContext(), frontPicUrl, ivCameraFront, 5);
                    ivDeleteFront.setVisibility(View.VISIBLE);
                    break;
                case IMG_BEHIND:
                    this.bindPicUrl = localUrl;
                    this.bindPostUrl = postUrl;
                    ImageLoader.loadRoundedCircleDefault(getContext(), bindPicUrl, ivCameraBehind, 5);
                    ivDeleteBehind.setVisibility(View.VISIBLE);
                    break;
                case IMG_DETAILS: //细 节 照 片
                    // detailReplace was set by the click that opened the popup, so a replace
                    // overwrites index replacePos in both lists.
                    if (detailReplace) {
                        detailPicUrlList.set(replacePos, localUrl);
                        detailPicAdapter.setDatas(detailPicUrlList);
                        detaiPostUrlList.set(replacePos, postUrl);
                    } else {
                        detailPicUrlList.add(localUrl);
                        detailPicAdapter.setDatas(detailPicUrlList);
                        detaiPostUrlList.add(postUrl);
                    }
                    break;
                case IMG_VIN:
                    // This branch runs only with a non-empty localUrl, so the VIN is always
                    // written here; the plate is written only when postUrl is present.
                    if (!TextUtils.isEmpty(localUrl)) {
                        tvVin.setText(localUrl);
                    }
                    if (!TextUtils.isEmpty(postUrl)) {
                        etCarNumber.setText(postUrl);
                    }
                    break;
            }
        }
    }

    public void setImgAddListener(ImgAddListener imgAddListener) {
        this.imgAddListener = imgAddListener;
    }

    /**
     * Checks plate, car model, VIN, front photo, rear photo and detail photos in that order; at
     * the first gap it shows a toast and returns the partly filled bean. OCR extras are copied
     * first whenever an OCR result has been applied.
     */
    public DamageThreeBean commitData() {
        DamageThreeBean bean = new DamageThreeBean();
        if (null != orcBean) {
            bean.setOwner(orcBean.getOwner());
            bean.setEngineId(orcBean.getEngineId());
            bean.setCarBody(orcBean.getBody());
            bean.setGearBox(orcBean.getGearBox());
        }
        String carNumber = etCarNumber.getText().toString().trim();
        if (TextUtils.isEmpty(carNumber)) {
            ToastUtils.showToast("请输入第三者车牌号");
            return bean;
        }
        bean.setPlateNo(carNumber);
        if (TextUtils.isEmpty(carModel)) {
            ToastUtils.showToast("请选择品牌车型");
            return bean;
        }
        bean.setCarBrand(carBrand);
        bean.setCarModel(carModel);
        bean.setCarType(carSegment);
        String carVin = tvVin.getText().toString().trim();
        if (TextUtils.isEmpty(carVin)) {
            ToastUtils.showToast("请输入第三者车架号");
            return bean;
        }
        bean.setVinNo(carVin);
        // With front, rear and two detail photos, pics holds four entries typed "1", "2", "5", "5"
        // in that order.
        List<DamageThreeBean.PicsBean> picsBeans = new ArrayList<>();
        if (TextUtils.isEmpty(frontPostUrl)) {
            ToastUtils.showToast("请添加三者现场全景（前）照片");
            return bean;
        } else {
            DamageThreeBean.PicsBean picsBean = new DamageThreeBean.PicsBean();
            picsBean.setType("1");
            picsBean.setUri(frontPostUrl);
            picsBeans.add(picsBean);
        }
        if (TextUtils.isEmpty(bindPostUrl)) {
            ToastUtils.showToast("请添加三者现场全景(后)照片");
            return bean;
        } else {
            DamageThreeBean.PicsBean picsBean = new DamageThreeBean.PicsBean();
            picsBean.setType("2");
            picsBean.setUri(bindPostUrl);
            picsBeans.add(picsBean);
        }
        if (detaiPostUrlList.isEmpty()) {
            ToastUtils.showToast("请添加三者车损细节照片");
            return bean;
        } else {
            for (String u : detaiPostUrlList) {
                DamageThreeBean.PicsBean picsBean = new DamageThreeBean.PicsBean();
                picsBean.setType("5");
                picsBean.setUri(u);
                picsBeans.add(picsBean);
            }
        }
        // Only a bean that passes every check gets its pics, type 1 and the complete flag.
        bean.setPics(picsBeans);
        bean.setType(1);
        bean.setComplete(true);
        return bean;
    }
}
