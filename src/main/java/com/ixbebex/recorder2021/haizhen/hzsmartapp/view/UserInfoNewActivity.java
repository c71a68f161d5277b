/*
 * Collects a vehicle owner's car and insurance details and submits them through the presenter.
 * initView reads an optional prefilled bean from the intent. Each non-empty value goes into its
 * String field and onto its row, and that row is disabled so it can't be changed. Empty fields are
 * filled from edit screens via onActivityResult, an address dialog, a date picker, or suggestions
 * from the insurance company list that loadData requests. Input paths set the String fields and
 * then call updateCommitStatus, which enables submit only when all eleven required values are
 * non-empty. commit writes them into the bean and calls setUserInfo; on success the screen opens
 * MainActivity and finishes.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.DateUtil;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.InsuranceComAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserInfoConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceComEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserInfoPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.CallPhoneUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserInfoNewActivity extends BaseMvpActivity <UserInfoConstract.Presenter> implements UserInfoConstract.IView {
    /**
     * Request codes for the edit screens; onActivityResult matches the returned requestCode
     * against them to decide which field the returned string fills.
     */
    public final static int CAR_ADDRESS_CODE= 1;
    public final static int CAR_NUMBER_CODE = 2;
    public final static int CAR_ID_CODE= 3;
    public final static int CAR_ENGINE_CODE= 4;
    public final static int CAR_INSURANCE_CODE= 5;
    public final static int CAR_INS_CALL_CODE= 6;
    public final static int CAR_PRICE_CODE= 7;
    public final static int CAR_TYPE_CODE= 8;
    public final static int CAR_USER_NAME_CODE= 9;
    public final static int CAR_USER_CALL_CODE= 10;
    public final static int CAR_USER_REGISTER= 11;
    /**
     * Extra key under which an edit screen returns its entered string in the result intent.
     */
    public final static String USER_INFO = "ServiceDetailActivity_user_info";
    /**
     * Extra key for an optional prefilled CarBoxVinsBean passed in the launching intent; read in
     * initView.
     */
    public final static String GET_USER_INFO = "UserInfoNewActivity_get_user_info";
    @BindView(R.id.btv_user_title)
    HzBaseTopView btvTitle;
    //常用地
    @BindView(R.id.ll_user_car_address)
    ConstraintLayout llAddress;
    @BindView(R.id.tv_user_address_choice)
    AppCompatTextView tvAddress;
    //    车牌号码
    @BindView(R.id.ll_user_car_number)
    ConstraintLayout llCarNumber;
    @BindView(R.id.tv_user_car_number_choice)
    AppCompatTextView tvCarNumber;
    //    车架号
    @BindView(R.id.ll_user_car_id)
    ConstraintLayout llCarId;
    @BindView(R.id.tv_user_car_id_choice)
    AppCompatTextView tvCarId;
    //    发动机号
    @BindView(R.id.ll_user_car_engine)
    ConstraintLayout llCarEngine;
    @BindView(R.id.tv_user_car_engine_choice)
    AppCompatTextView tvCarEngine;
    //    车辆登记日期
    @BindView(R.id.ll_user_car_register)
    ConstraintLayout llCarRegister;
    @BindView(R.id.tv_user_car_register_choice)
    AppCompatTextView tvCarRegister;
    //    保险公司
    @BindView(R.id.ll_user_car_insurance)
    ConstraintLayout llInsurance;
    @BindView(R.id.et_user_car_insurance_choice)
    AppCompatEditText etCarInsurance;
    //  保险公司电话
    @BindView(R.id.ll_user_car_insur_call)
    ConstraintLayout llInsrCall;
    @BindView(R.id.tv_user_car_insur_call_choice)
    EditText tvInsuranceCall;
    //    购车信息价格
    @BindView(R.id.ll_user_car_price)
    ConstraintLayout llCarPrice;
    @BindView(R.id.tv_user_car_price_choice)
    AppCompatTextView tvCarPrice;
    //    车辆型号
    @BindView(R.id.ll_user_car_type)
    ConstraintLayout llUserCarType;
    @BindView(R.id.tv_user_car_type_choice)
    AppCompatTextView tvCarType;
    //    车主姓名
    @BindView(R.id.ll_user_name)
    ConstraintLayout llUserName;
    @BindView(R.id.tv_user_name_choice)
    AppCompatTextView tvUserName;
    //    车主手机
    @BindView(R.id.ll_user_call)
    ConstraintLayout llUserCall;
    @BindView(R.id.tv_user_call_choice)
    AppCompatTextView tvUserCall;
    //提交
    @BindView(R.id.tv_commit)
    AppCompatTextView tvCommit;

    /**
     * Date picker for the registration date, built on the first tap of that row and reused
     * afterwards.
     */
    private TimePickerView pvCustomTime;
    private String provinceStr;
    /**
     * Region ids and names from the address dialog. The ids are passed back into the dialog so it
     * reopens on the last selection, starting at 0 before any choice. The names can also come from
     * the prefilled bean, and commit writes them to the bean.
     */
    private int provincesId = 0;
    private String cityStr;
    private int citysId;
    private String districtStr;
    private int areasId;

    /**
     * Current value of each required field. updateCommitStatus and commit check these fields, not
     * the view texts, so every input path must set the field as well as the view.
     */
    private String carAddress;
    private String carNumber;
    private String carId;
    private String carEngine;
    private String carInsurance;
    private String carInsCall;
    private String carPrice;
    private String carType;
    private String carUserName;
    private String carUserPhone;
    private String carRegister;

    /**
     * Parts of the chosen car model. carType is built from series and model for the required-field
     * check, while these three are what commit sends.
     */
    private String carBrand;
    private String carSegment;
    private String carModel;

    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    private InsuranceComAdapter adapter;

    /**
     * Insurance companies from the presenter, null until getCompanyMsgSuccess delivers a list; the
     * typed-name filter finds nothing while it is null.
     */
    private List<InsuranceComEntity> insuranceComEntities;

    /**
     * Bean that commit fills and submits. initData sets it from the intent so values the caller
     * already had are kept; commit creates it if none was passed.
     */
    private CheckInfoEntity.CarBoxVinsBean data;
    private int id = -1;

    @OnClick({R.id.ll_user_car_address, R.id.ll_user_car_number,
            R.id.ll_user_car_id, R.id.ll_user_car_engine,
            R.id.ll_user_car_insurance, R.id.ll_user_car_insur_call,
            R.id.ll_user_car_price, R.id.ll_user_car_type,
            R.id.ll_user_name, R.id.ll_user_call,
            R.id.ll_user_car_register, R.id.tv_commit, R.id.tv_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_car_address:
                // The dialog reopens on the stored ids and names. Its callback stores the new
                // selection, shows only the city name as the address and rechecks the submit
                // button; the callback's last argument is not used.
                AddressDialogFragment addressDialogFragment = AddressDialogFragment.getInstance(provincesId, provinceStr, citysId, cityStr, areasId, districtStr);
                addressDialogFragment.setOnAreaInterface(new AddressDialogFragment.OnAreaInterface() {
                    @Override
                    public void onArea(int provincesId, int citysId, int areasId, String provinceStr, String cityStr, String districtStr, String id) {
                        UserInfoNewActivity.this.provincesId = provincesId;
                        UserInfoNewActivity.this.citysId = citysId;
                        UserInfoNewActivity.this.areasId = areasId;
                        UserInfoNewActivity.this.provinceStr = provinceStr;
                        UserInfoNewActivity.this.cityStr = cityStr;
                        UserInfoNewActivity.this.districtStr = districtStr;
                        carAddress = UserInfoNewActivity.this.cityStr;
                        tvAddress.setText(carAddress);
                        updateCommitStatus();
                    }
                });
                addressDialogFragment.show(getSupportFragmentManager(), "area");
                break;
            // Each of these rows opens an edit screen with its request code; the entered value
            // comes back through onActivityResult.
            case R.id.ll_user_car_number:
                startActivity(UserInfoEditActivity.class, CAR_NUMBER_CODE);
                break;
            case R.id.ll_user_car_id:
                startActivity(UserInfoEditActivity.class, CAR_ID_CODE);
                break;
            case R.id.ll_user_car_engine:
                startActivity(UserInfoEditActivity.class, CAR_ENGINE_CODE);
                break;
            case R.id.ll_user_car_insurance:
                startActivity(UserInfoEditActivity.class, CAR_INSURANCE_CODE);
                break;
            case R.id.ll_user_car_insur_call:
                startActivity(UserInfoEditActivity.class, CAR_INS_CALL_CODE);
                break;
            case R.id.ll_user_car_price:
                startActivity(UserInfoEditActivity.class, CAR_PRICE_CODE);
                break;
            case R.id.ll_user_car_type:
                // The car type row opens a brand picker instead; its result carries a
                // CarInfoEntity rather than a string.
                startActivity(BrandChoiceActivity.class, CAR_TYPE_CODE);
                break;
            case R.id.ll_user_name:
                startActivity(UserInfoEditActivity.class, CAR_USER_NAME_CODE);
                break;
            case R.id.ll_user_call:
                startActivity(UserInfoEditActivity.class, CAR_USER_CALL_CODE);
                break;
            case R.id.tv_commit:
                commit();
                break;
            case R.id.ll_user_car_register:
                //时间选择器
                if (pvCustomTime == null) {
                    pvCustomTime = new TimePickerBuilder(UserInfoNewActivity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String time = DateUtil.dateToString(date, "yyyy-MM-dd");
                            carRegister = time;
                            tvCarRegister.setText(carRegister);
                        }
                    })
                            .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                                @Override
                                public void onTimeSelectChanged(Date date) {
                                    // If the wheels land on a date after now, they are reset to
                                    // the current time, so a future registration date can't be
                                    // picked.
                                    if (date.getTime() > System.currentTimeMillis()) {
                                        pvCustomTime.setDate(DateUtil.getCalenar(System.currentTimeMillis()));
                                    }

                                }
                            })
                            .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                            .setLayoutRes(R.layout.userinfo_custom_date, new CustomListener() {
                                @Override
                                public void customLayout(View v) {
                                    TextView tvSure = v.findViewById(R.id.tvSure);
                                    TextView tvCancel = v.findViewById(R.id.tvCancel);

                                    tvSure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // returnData hands the shown date to the
                                            // OnTimeSelectListener above, which sets carRegister.
                                            // updateCommitStatus must run after it, because
                                            // onTimeSelect itself doesn't recheck the button.
                                            pvCustomTime.returnData();
                                            pvCustomTime.dismiss();
                                            updateCommitStatus();
                                        }
                                    });

                                    tvCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Cancel leaves carRegister as it was.
                                            pvCustomTime.dismiss();
                                            updateCommitStatus();
                                        }
                                    });
                                }
                            })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setItemVisibleCount(5)
                            .setRangDate(null, DateUtil.getCalenar(System.currentTimeMillis()))

                            .setTextColorCenter(Color.parseColor("#3D51C3"))
                            .setTextColorOut(Color.parseColor("#999999"))
                            .setSubCalSize(14)

                            .setTitleText("车辆登记日期")
                            .setLineSpacingMultiplier(3.5f)
                            .setLabel("年", "月", "日", "时", "分", "")
                            .setContentTextSize(16)
                            .isAlphaGradient(true)
                            .build();
                }
                pvCustomTime.show();
                break;
            case R.id.tv_call:
                CallPhoneUtil phoneUtil = new CallPhoneUtil();
                phoneUtil.callPhone(this);
                break;
        }
    }

    /**
     * Checks the required fields in screen order and toasts the first empty one; with only the
     * address filled, for example, it stops at the plate number. These are the same eleven fields
     * updateCommitStatus tests, so while the button is enabled every check passes.
     */
    private void commit() {
        if (TextUtils.isEmpty(carAddress)) {
            ToastUtils.showToast("请输入车辆常用地");
            return;
        } else if (TextUtils.isEmpty(carNumber)) {
            ToastUtils.showToast("请输入车牌号码");
            return;
        } else if (TextUtils.isEmpty(carId)) {
            ToastUtils.showToast("请输入车架号");
            return;
        } else if (TextUtils.isEmpty(carEngine)) {
            ToastUtils.showToast("请输入发动机号");
            return;
        } else if (TextUtils.isEmpty(carRegister)) {
            ToastUtils.showToast("请输入车辆登记日期");
            return;
        } else if (TextUtils.isEmpty(carInsurance)) {
            ToastUtils.showToast("请输入保险公司名称");
            return;
        } else if (TextUtils.isEmpty(carInsCall)) {
            ToastUtils.showToast("请输入保险公司电话");
            return;
        } else if (TextUtils.isEmpty(carPrice)) {
            ToastUtils.showToast("请输入购车价格");
            return;
        } else if (TextUtils.isEmpty(carType)) {
            ToastUtils.showToast("请输入车型型号");
            return;
        } else if (TextUtils.isEmpty(carUserName)) {
            ToastUtils.showToast("请输入姓名");
            return;
        } else if (TextUtils.isEmpty(carUserPhone)) {
            ToastUtils.showToast("请输入电话");
            return;
        }

        // No bean came with the intent, so a new one is filled from the form alone.
        if (data == null) {
            data = new CheckInfoEntity.CarBoxVinsBean();
        }

        data.setProvince(provinceStr);
        data.setCity(cityStr);
        data.setDistincts(districtStr);

        // carType itself isn't sent; the bean gets brand, series and style separately.
        data.setCarBrand(carBrand);
        data.setCarVin(carId);
        data.setCarSeries(carSegment);
        data.setCarStyle(carModel);
        data.setCarPrice(carPrice);
        data.setCarDriverName(carUserName);
        data.setMobile(carUserPhone);
        data.setCarNumber(carNumber);
        data.setCarEngineNumber(carEngine);
        data.setCarInsureCompany(carInsurance);
        data.setPolicyTel(carInsCall);
        data.setRegistratDate(carRegister);

        // The presenter reports success through setUserInfoSuccess.
        mPresenter.setUserInfo(data);
    }

    @Override
    public void setUserInfoSuccess() {
        ToastUtils.showToast("填写成功！");
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_user_info_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Submit starts disabled and half transparent until updateCommitStatus finds every
        // required field filled.
        tvCommit.setEnabled(false);
        tvCommit.setAlpha(0.5f);

        // The title's start icon is hidden and onKeyDown blocks the back key, so the screen offers
        // no back action.
        btvTitle.getIvStart().setVisibility(View.GONE);
        if (getIntent() != null) {
            // The extra may be absent, giving null; initData then returns early and leaves every
            // row editable.
            carBoxVinsBean = getIntent().getParcelableExtra(GET_USER_INFO);
            initData(carBoxVinsBean);
        }

        rvSearch.setVisibility(View.GONE);
        adapter = new InsuranceComAdapter();
        // Picking a suggestion fills both company name and phone. setText fires the TextWatcher,
        // which refilters and may show the list again or re-enable the phone row. The phone row is
        // therefore disabled, and the list hidden, only after that.
        adapter.setOnClickListener(new InsuranceComAdapter.OnClickListener() {
            @Override
            public void onClick(InsuranceComEntity entity) {
                if (entity != null) {
                    carInsurance = entity.getCompany();
                    etCarInsurance.setText(carInsurance);
                    carInsCall = entity.getPhone();
                    tvInsuranceCall.setText(carInsCall);
                    llInsrCall.setEnabled(false);
                    updateCommitStatus();
                }

                rvSearch.setVisibility(View.GONE);
            }
        });
        rvSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSearch.setAdapter(adapter);
    }

    private CheckInfoEntity.CarBoxVinsBean carBoxVinsBean;

    /**
     * Each non-empty prefilled value is stored, shown, and its row disabled so it can't be edited.
     * Grouped values are taken only when all parts are present: car type needs brand, series and
     * style, and the address needs province, city and district. Ends with a button check, since a
     * fully prefilled bean enables submit at once.
     */
    private void initData(CheckInfoEntity.CarBoxVinsBean entity) {
        data = entity;
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.getCarVin())) {
            carId = data.getCarVin();
            tvCarId.setText(carId);
            llCarId.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getCarEngineNumber())) {
            carEngine = data.getCarEngineNumber();
            tvCarEngine.setText(carEngine);
            llCarEngine.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getRegistratDate())) {
            carRegister = data.getRegistratDate();
            tvCarRegister.setText(carRegister);
            llCarRegister.setEnabled(false);
        }

        if (!TextUtils.isEmpty(data.getCarInsureCompany())) {
            carInsurance = data.getCarInsureCompany();
            etCarInsurance.setText(carInsurance);
            llInsurance.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getPolicyTel())) {
            carInsCall = data.getPolicyTel();
            tvInsuranceCall.setText(carInsCall);
            llInsrCall.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getCarPrice())) {
            carPrice = data.getCarPrice();
            // The price is kept in yuan but shown in units of ten thousand; 250000, for example,
            // shows as 25.00万.
            tvCarPrice.setText(yuan2TenTho(carPrice));
            llCarPrice.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getCarBrand()) && !TextUtils.isEmpty(data.getCarSeries()) && !TextUtils.isEmpty(data.getCarStyle())) {
            carBrand = data.getCarBrand();
            carSegment = data.getCarSeries();
            carModel = data.getCarStyle();
            carType = carSegment + carModel;
            tvCarType.setText(carSegment + " " + carModel);
            llUserCarType.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getCarDriverName())) {
            carUserName = data.getCarDriverName();
            tvUserName.setText(carUserName);
            llUserName.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getMobile())) {
            carUserPhone = data.getMobile();
            tvUserCall.setText(carUserPhone);
            llUserCall.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getProvince()) && !TextUtils.isEmpty(data.getCity()) && !TextUtils.isEmpty(data.getDistincts())) {
            provinceStr = data.getProvince();
            cityStr = data.getCity();
            districtStr = data.getDistincts();
            carAddress = cityStr;
            tvAddress.setText(carAddress);
            llAddress.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getCarNumber())) {
            carNumber = data.getCarNumber();
            tvCarNumber.setText(carNumber);
            llCarNumber.setEnabled(false);
        }
        updateCommitStatus();
    }

    /**
     * Runs on each text change in the insurance field. The text becomes carInsurance even if it
     * matches no listed company. With no match the list hides and the phone row is re-enabled so
     * the number can be entered by hand; otherwise the matches are shown for picking.
     */
    private void setInsuranceData(String company) {
        List<InsuranceComEntity> filterLists = filterInsCompany(company);
        this.carInsurance = company;
        if (filterLists.isEmpty()) {
            rvSearch.setVisibility(View.GONE);
            llInsrCall.setEnabled(true);
        } else {
            adapter.setDatas(filterLists);
            rvSearch.setVisibility(View.VISIBLE);
        }
        updateCommitStatus();
    }

    /**
     * Divides yuan by 10000 to two places, rounding half up; "123456" gives 12.3456, which becomes
     * "12.35万". Text BigDecimal can't parse, null included, is returned unchanged.
     */
    private String yuan2TenTho(String yuan){
        try {
             BigDecimal doub = new BigDecimal(yuan);
             yuan = doub.divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_HALF_UP).toString()+"万";
             return yuan;
        }catch (Exception e){
        }
        return yuan;
    }

    /**
     * Matches on a substring of the company name, keeping list order. An empty query, or a list
     * not yet loaded, gives an empty result rather than every company.
     */
    private List<InsuranceComEntity> filterInsCompany(String company) {
        List<InsuranceComEntity> filterLists = new ArrayList<>();
        if (insuranceComEntities != null && !TextUtils.isEmpty(company)) {
            for (int i = 0; i < insuranceComEntities.size(); i++) {
                if (insuranceComEntities.get(i).getCompany().contains(company)) {
                    filterLists.add(insuranceComEntities.get(i));
                }
            }
        }
        return filterLists;
    }

    @Override
    protected void initEvent() {
        // Only onTextChanged is used, and any change, whether typed or set by code, refilters the
        // suggestions.
        etCarInsurance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setInsuranceData(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void loadData() {
        // Requests the insurance company list; the answer arrives in getCompanyMsgSuccess.
        mPresenter.getCompanyMsg();
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled edit screen changes nothing; after any handled result the button is
        // rechecked.
        if (resultCode == RESULT_OK) {
            String userInfo = data.getStringExtra(USER_INFO);
            switch (requestCode) {
                case CAR_NUMBER_CODE:
                    carNumber = userInfo;
                    tvCarNumber.setText(carNumber);
                    break;
                case CAR_ID_CODE:
                    carId = userInfo;
                    tvCarId.setText(carId);
                    break;
                case CAR_ENGINE_CODE:
                    carEngine = userInfo;
                    tvCarEngine.setText(carEngine);
                    break;
                case CAR_INSURANCE_CODE:
                    carInsurance = userInfo;
                    // Setting the text fires the TextWatcher, so the suggestion list is filtered
                    // for this name as well.
                    etCarInsurance.setText(carInsurance);
                    break;
                case CAR_INS_CALL_CODE:
                    carInsCall = userInfo;
                    tvInsuranceCall.setText(carInsCall);
                    break;
                case CAR_PRICE_CODE:
                    // A non-numeric price is rejected with a toast, and the previous price stays.
                    if (TextUtil.isNumber(userInfo)) {
                        carPrice = userInfo;
                        tvCarPrice.setText(yuan2TenTho(carPrice));
                    } else {
                        ToastUtils.showToast("请输入正确价格！");
                    }
                    break;
                case CAR_TYPE_CODE:
                    // The brand picker returns its choice under its own key; if it is missing, the
                    // car type keeps its old value.
                    CarInfoEntity carInfo = (CarInfoEntity) data.getParcelableExtra("BrandChoiceActivity_car_info");
                    if (carInfo != null) {
                        carBrand = carInfo.getCarName();
                        carSegment = carInfo.getCarSegment();
                        carModel = carInfo.getCarModel();
                        // Series and model are joined with a space; the button check only cares
                        // whether the result is empty.
                        carType = carSegment + " " + carModel;
                        tvCarType.setText(carType);
                    }
                    break;
                case CAR_USER_NAME_CODE:
                    carUserName = userInfo;
                    tvUserName.setText(carUserName);
                    break;
                case CAR_USER_CALL_CODE:
                    carUserPhone = userInfo;
                    tvUserCall.setText(carUserPhone);
                    break;
            }
            updateCommitStatus();
        }
    }

    private void updateCommitStatus() {
        // Tests the same eleven fields as commit; any empty one disables the button and dims it to
        // half opacity.
        if (TextUtils.isEmpty(carAddress)
                || TextUtils.isEmpty(carNumber) || TextUtils.isEmpty(carId)
                || TextUtils.isEmpty(carEngine) || TextUtils.isEmpty(carRegister)
                || TextUtils.isEmpty(carInsurance) || TextUtils.isEmpty(carInsCall)
                || TextUtils.isEmpty(carPrice) || TextUtils.isEmpty(carType)
                || TextUtils.isEmpty(carUserName) || TextUtils.isEmpty(carUserPhone)) {
            tvCommit.setAlpha(0.5f);
            tvCommit.setEnabled(false);
        } else {
            tvCommit.setAlpha(1f);
            tvCommit.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the first back press and passes repeats from a held key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            //禁用返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void getCompanyMsgSuccess(List<InsuranceComEntity> list) {
        if (list != null) {
            this.insuranceComEntities = list;
        }
    }
}
