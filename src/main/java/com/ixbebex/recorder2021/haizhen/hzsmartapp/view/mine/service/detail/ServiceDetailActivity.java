/*
 * Collects or edits a vehicle owner's service profile (address, plate, frame and engine numbers,
 * registration date, insurer name and phone, price, model, name and phone) and hands the assembled
 * CarBoxVinsBean to the presenter. It runs in one of two modes chosen in initView. With a bundle
 * it reads an id, fetches the stored record through the presenter and shows it via setData;
 * otherwise it takes a bean from the intent and prefills it via initData. Each value lives in a
 * String field and its view, and arrives from child editor activities through onActivityResult,
 * from the address dialog, the date picker or the insurer suggestion list. After each change the
 * commit button is re-gated: updateCommitStatus when id is set, updateUserInfoCommitStatus when it
 * is empty, while commit() itself checks all eleven values in either mode.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail;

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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceComEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.CallPhoneUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.AddressDialogFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BrandChoiceActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.UserInfoEditActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * View side of ServiceDetailContract: the presenter built in createPresenter answers through
 * getCarBoxSuccess, getCompanyMsgSuccess and setUserInfoSuccess.
 */
public class ServiceDetailActivity extends BaseMvpActivity<ServiceDetailContract.Presenter> implements ServiceDetailContract.IView {

    @BindView(R.id.btv_service_detail)
    HzBaseTopView btvTitle;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.tv_user_call_choice)
    AppCompatTextView tvUserCall;
    @BindView(R.id.tv_user_address_choice)
    AppCompatTextView tvAddress;
    @BindView(R.id.tv_user_car_number_choice)
    AppCompatTextView tvCarNumber;
    @BindView(R.id.tv_user_car_id_choice)
    AppCompatTextView tvCarId;
    @BindView(R.id.tv_user_car_engine_choice)
    AppCompatTextView tvCarEngine;
    @BindView(R.id.tv_user_car_register_choice)
    AppCompatTextView tvCarRegister;
    /**
     * Free-text insurer name; every text change, including setText from code, runs
     * setInsuranceData to refilter suggestions and re-gate the commit button.
     */
    @BindView(R.id.et_user_car_insurance_choice)
    AppCompatEditText etCarInsurance;
    /**
     * Insurer phone; it is disabled when a company is picked from the suggestions or when the
     * phone came prefilled, and re-enabled when the typed name matches no company.
     */
    @BindView(R.id.tv_user_car_insur_call_choice)
    EditText tvInsuranceCall;
    @BindView(R.id.tv_user_car_price_choice)
    AppCompatTextView tvCarPrice;
    @BindView(R.id.tv_user_car_type_choice)
    AppCompatTextView tvCarType;
    @BindView(R.id.tv_user_name_choice)
    AppCompatTextView tvUserName;
    @BindView(R.id.tv_commit)
    AppCompatTextView tvCommit;

    @BindView(R.id.ll_user_call)
    ConstraintLayout llUserCall;
    @BindView(R.id.ll_user_car_address)
    ConstraintLayout llAddress;
    @BindView(R.id.ll_user_car_number)
    ConstraintLayout llCarNumber;
    @BindView(R.id.ll_user_car_id)
    ConstraintLayout llCarId;
    @BindView(R.id.ll_user_car_engine)
    ConstraintLayout llCarEngine;
    @BindView(R.id.ll_user_car_register)
    ConstraintLayout llCarRegister;
    @BindView(R.id.ll_user_car_insur_call)
    ConstraintLayout llInsrCall;
    @BindView(R.id.ll_user_car_price)
    ConstraintLayout llCarPrice;
    @BindView(R.id.ll_user_car_type)
    ConstraintLayout llUserCarType;
    @BindView(R.id.ll_user_name)
    ConstraintLayout llUserName;

    /**
     * Shows the insurer matches from filterInsCompany inside rvSearch; a tap copies that company's
     * name and phone into the form.
     */
    private InsuranceComAdapter adapter;

    /**
     * Extra key under which the child editor activities return the single edited string that
     * onActivityResult reads.
     */
    public static final String USER_INFO = "ServiceDetailActivity_user_info";

    /**
     * Request codes handed to the child activities; onActivityResult switches on them to decide
     * which field the returned value fills.
     */
    public static final int CAR_ADDRESS_CODE = 1;
    public static final int CAR_NUMBER_CODE = 2;
    public static final int CAR_ID_CODE = 3;
    public static final int CAR_ENGINE_CODE = 4;
    public static final int CAR_INSURANCE_CODE = 5;
    public static final int CAR_INS_CALL_CODE = 6;
    public static final int CAR_PRICE_CODE = 7;
    public static final int CAR_TYPE_CODE = 8;
    public static final int CAR_USER_NAME_CODE = 9;
    public static final int CAR_USER_CALL_CODE = 10;
    public static final int CAR_USER_REGISTER = 11;

    /**
     * Intent extra key for the CarBoxVinsBean used to prefill the form in fill mode.
     */
    public static final String GET_USER_INFO = "ServiceDetailActivity_get_user_info";

    /**
     * Bundle key for the record id; a non-empty id puts the screen in edit mode.
     */
    public static final String GET_USER_INFO_ID = "ServiceDetailActivity_get_user_info_id";

    /**
     * Built on the first registration-date tap and reused for every later tap.
     */
    private TimePickerView pvCustomTime;


    /**
     * Empty in fill mode, set in edit mode; the branches that pick the commit rule, the success
     * message and the back-key handling all test TextUtils.isEmpty(id).
     */
    private String id;
    private String carBrand;
    /**
     * The bean being filled, kept from the intent or the server; commit() overwrites only the
     * fields it sets, so any other fields go back to the presenter as they were.
     */
    private CheckInfoEntity.CarBoxVinsBean data;

    /**
     * Full insurer list from the presenter; until getCompanyMsgSuccess stores it, filterInsCompany
     * finds no matches.
     */
    private List<InsuranceComEntity> insuranceComEntities;

    /**
     * Current value of each form field; null or empty means not filled, which is exactly what the
     * commit checks test.
     */
    private String carAddress;
    private String carNumber;
    private String carId;
    private String carEngine;
    private String carRegister;
    private String carInsurance;
    private String carInsCall;
    /**
     * Raw price as entered; only the label shows the ten-thousand form from yuan2TenTho.
     */
    private String carPrice;
    private String carSegment;
    private String carModel;
    /**
     * carType only feeds the emptiness checks; commit() sends carBrand, carSegment and carModel
     * instead.
     */
    private String carType;
    private String carUserName;
    private String carUserPhone;

    /**
     * Region ids passed back into AddressDialogFragment on each open; all three are 0 until a
     * region is chosen or loaded.
     */
    private int provincesId = 0;
    private int citysId;
    private int areasId;


    /**
     * Region names copied into the bean on commit; carAddress mirrors cityStr.
     */
    private String provinceStr;
    private String cityStr;
    private String districtStr;

    @Override
    protected ServiceDetailContract.Presenter createPresenter() {
        return new ServiceDetailPresenter();
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_service_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Start disabled and dimmed; the update*CommitStatus methods enable it once the required
        // fields are filled.
        tvCommit.setEnabled(false);
        tvCommit.setAlpha(0.5f);
        // Hidden until typed text matches at least one insurer.
        rvSearch.setVisibility(View.GONE);
        adapter = new InsuranceComAdapter();
        adapter.setOnClickListener(new InsuranceComAdapter.OnClickListener() {
            @Override
            public void onClick(InsuranceComEntity entity) {
                if (entity != null) {
                    carInsurance = entity.getCompany();
                    // setText fires the name watcher, which refilters and can show the list again,
                    // so the list is hidden only after this call, below.
                    etCarInsurance.setText(carInsurance);
                    carInsCall = entity.getPhone();
                    tvInsuranceCall.setText(carInsCall);
                    // Lock the phone to the chosen company's number; setInsuranceData unlocks it
                    // once the name matches nothing.
                    tvInsuranceCall.setEnabled(false);
                }
                rvSearch.setVisibility(View.GONE);
            }
        });
        rvSearch.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvSearch.setAdapter(adapter);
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
        tvInsuranceCall.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps carInsCall in step with typing and with setText from code; the commit
                // button is not re-gated here.
                carInsCall = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // mBundleExtra comes from the base activity; its presence alone selects this branch, even
        // if the id read from it is empty.
        if (mBundleExtra!=null){
            id = mBundleExtra.getString(GET_USER_INFO_ID);
            btvTitle.setCenterText("服务详情");
        }else if (getIntent()!=null){
            // Fill mode: prefill from the bean in the intent and hide the title bar's start icon.
            data = getIntent().getParcelableExtra(GET_USER_INFO);
            initData(data);
            btvTitle.setCenterText("用户信息填写");
            btvTitle.getIvStart().setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // Only edit mode fetches the stored record; the insurer list is requested in both modes.
        if (!TextUtils.isEmpty(id)){
            mPresenter.getCarBox(id);
        }
        mPresenter.getCompanyMsg();
    }

    @Override
    public void getCarBoxSuccess(CheckInfoEntity.CarBoxVinsBean carBoxVinsBean) {
        setData(carBoxVinsBean);
    }

    @Override
    public void getCompanyMsgSuccess(List<InsuranceComEntity> insuranceComEntities) {
        // A null result keeps whatever list was stored before.
        if (insuranceComEntities!=null){
            this.insuranceComEntities = insuranceComEntities;
        }
    }


    /**
     * Stores the typed name, then either shows the matching companies or, when nothing matches,
     * hides the list and unlocks the phone field; empty input matches nothing, so clearing the
     * name hides the list. Ends by re-gating the commit button by mode.
     */
    private void setInsuranceData(String s) {
        List<InsuranceComEntity> list = filterInsCompany(s);
        carInsurance = s;
        if (list.isEmpty()) {
            rvSearch.setVisibility(View.GONE);
            tvInsuranceCall.setEnabled(true);
        } else {
            adapter.setDatas(list);
            rvSearch.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(id)){
            updateUserInfoCommitStatus();
        }else {
            updateCommitStatus();
        }
    }

    /**
     * Case-sensitive substring match over the loaded list, keeping its order; typing "ab" keeps
     * "xabc" but drops "ba". Returns an empty list when no list is loaded or s is empty.
     */
    private List<InsuranceComEntity> filterInsCompany(String s) {
        List<InsuranceComEntity> resultDatas = new ArrayList<>();
        if (insuranceComEntities != null && !TextUtils.isEmpty(s)) {
            for (int i = 0; i < insuranceComEntities.size(); i++) {
                if (insuranceComEntities.get(i).getCompany().contains(s)) {
                    resultDatas.add(insuranceComEntities.get(i));
                }
            }
        }
        return resultDatas;
    }


    /**
     * Divides yuan by 10000 to two decimals, rounding half up, and appends the 万 suffix: "123456"
     * gives 12.3456, shown as "12.35万". Any input BigDecimal cannot parse, including null, is
     * returned as is.
     */
    private String yuan2TenTho(String priceString) {
        try {
            priceString = (new BigDecimal(priceString)).divide(new BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP).toString() + "万";
        } catch (Exception e) {
        }
        return priceString;
    }


    /**
     * Routes taps on the form rows; most rows start a child activity with a request code that
     * onActivityResult later switches on.
     */
    @OnClick({R.id.tv_call, R.id.tv_commit, R.id.ll_user_call, R.id.ll_user_car_address,
            R.id.ll_user_car_number, R.id.ll_user_car_id, R.id.ll_user_car_engine, R.id.ll_user_car_register,
            R.id.ll_user_car_price, R.id.ll_user_car_type, R.id.ll_user_name})
    public void onClick(View v) {
        switch (v.getId()) {
            //点击拨打电话
            case R.id.tv_call:
                CallPhoneUtil phoneUtil = new CallPhoneUtil();
                phoneUtil.callPhone(this);
                break;

            //提交用户填写信息
            case R.id.tv_commit:
                commit();
                break;

            //联系人
            case R.id.ll_user_call:
                startActivity(UserInfoEditActivity.class, CAR_USER_CALL_CODE);
                break;

            //常用地
            case R.id.ll_user_car_address:
                // Pass the last chosen ids and names, which are 0 and null before any choice.
                AddressDialogFragment dialogFragment = AddressDialogFragment.getInstance(provincesId, provinceStr, citysId, cityStr, areasId, districtStr);
                dialogFragment.setOnAreaInterface(new AddressDialogFragment.OnAreaInterface() {
                    @Override
                    public void onArea(int provincesId, int citysId, int areasId, String provinces, String citys, String districts, String region) {
                        ServiceDetailActivity.this.provincesId = provincesId;
                        ServiceDetailActivity.this.citysId = citysId;
                        ServiceDetailActivity.this.areasId = areasId;
                        provinceStr = provinces;
                        cityStr = citys;
                        districtStr = districts;
                        // Only the city name is displayed and checked; province and district reach
                        // the bean through their own fields.
                        carAddress = cityStr;
                        tvAddress.setText(carAddress);
                        if (TextUtils.isEmpty(id)){
                            updateUserInfoCommitStatus();
                        }else {
                            updateCommitStatus();
                        }
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "area");
                break;

            //车牌号码
            case R.id.ll_user_car_number:
                startActivity(UserInfoEditActivity.class, CAR_NUMBER_CODE);
                break;

            //车架号
            case R.id.ll_user_car_id:
                startActivity(UserInfoEditActivity.class, CAR_ID_CODE);
                break;

            //发动机号
            case R.id.ll_user_car_engine:
                startActivity(UserInfoEditActivity.class, CAR_ENGINE_CODE);
                break;

            //登记日期
            case R.id.ll_user_car_register:
                // Built once, so later taps reuse the same picker and its range end stays at the
                // moment it was first built.
                if (pvCustomTime == null) {
                    pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // The yyyy-MM-dd text is what is shown, checked and sent as the
                            // registration date.
                            String dateString = DateUtil.dateToString(date, "yyyy-MM-dd");
                            carRegister = dateString;
                            tvCarRegister.setText(carRegister);
                        }
                    }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                        @Override
                        public void onTimeSelectChanged(Date date) {
                            // Scrolling past the current time snaps the wheels back to now, so a
                            // future date cannot stay selected.
                            if (date.getTime() > System.currentTimeMillis()) {
                                pvCustomTime.setDate(DateUtil.getCalenar(System.currentTimeMillis()));
                            }
                        }
                    })
                            .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                            .setLayoutRes(R.layout.userinfo_custom_date, new CustomListener() {

                                @Override
                                public void customLayout(View v) {
                                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tvSure);
                                    TextView ivCancel = (TextView) v.findViewById(R.id.tvCancel);

                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // returnData fires onTimeSelect, which stores
                                            // carRegister, so it runs before the commit button is
                                            // re-gated.
                                            pvCustomTime.returnData();
                                            pvCustomTime.dismiss();
                                            if (TextUtils.isEmpty(id)) {
                                                updateUserInfoCommitStatus();
                                            } else {
                                                updateCommitStatus();
                                            }
                                        }
                                    });
                                    ivCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel leaves carRegister unchanged; the re-gate
                                            // repeats the previous result.
                                            pvCustomTime.dismiss();
                                            if (TextUtils.isEmpty(id)) {
                                                updateUserInfoCommitStatus();
                                            } else {
                                                updateCommitStatus();
                                            }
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

            //保险电话
            case R.id.ll_user_car_insur_call:
                startActivity(UserInfoEditActivity.class, CAR_INS_CALL_CODE);
                break;

            //购车价格
            case R.id.ll_user_car_price:
                startActivity(UserInfoEditActivity.class, CAR_PRICE_CODE);
                break;

            //车辆类型
            case R.id.ll_user_car_type:
                // The brand picker returns a CarInfoEntity rather than a string; see CAR_TYPE_CODE
                // in onActivityResult.
                startActivity(BrandChoiceActivity.class, CAR_TYPE_CODE);
                break;

            //姓名
            case R.id.ll_user_name:
                startActivity(UserInfoEditActivity.class, CAR_USER_NAME_CODE);
                break;

            default:
                break;
        }
    }

    /**
     * Checks the fields in form order and stops at the first empty one with a toast. All eleven
     * are required in both modes, while edit mode enables the button with only four. It then
     * writes the values into data, creating a bean if none was loaded, and sends it to the
     * presenter.
     */
    private void commit() {
        if (TextUtils.isEmpty(carAddress)) {
            ToastUtils.showToast("请输入车辆常用地");
            return;
        }
        if (TextUtils.isEmpty(carNumber)) {
            ToastUtils.showToast("请输入车牌号码");
            return;
        }
        if (TextUtils.isEmpty(carId)) {
            ToastUtils.showToast("请输入车架号");
            return;
        }
        if (TextUtils.isEmpty(carEngine)) {
            ToastUtils.showToast("请输入发动机号");
            return;
        }
        if (TextUtils.isEmpty(carRegister)) {
            ToastUtils.showToast("请输入车辆登记日期");
            return;
        }
        if (TextUtils.isEmpty(carInsurance)) {
            ToastUtils.showToast("请输入保险公司名称");
            return;
        }
        if (TextUtils.isEmpty(carInsCall)) {
            ToastUtils.showToast("请输入保险公司电话");
            return;
        }
        if (TextUtils.isEmpty(carPrice)) {
            ToastUtils.showToast("请输入购车价格");
            return;
        }
        if (TextUtils.isEmpty(carType)) {
            ToastUtils.showToast("请输入车型型号");
            return;
        }
        if (TextUtils.isEmpty(carUserName)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(carUserPhone)) {
            ToastUtils.showToast("请输入电话");
            return;
        }
        // data is null only when neither the intent nor the server supplied a record.
        if (data == null) {
            data = new CheckInfoEntity.CarBoxVinsBean();
        }
        data.setProvince(provinceStr);
        data.setCity(cityStr);
        data.setDistincts(districtStr);
        // Brand, series and style go to the bean separately; carType itself is not written.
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
        mPresenter.setUserInfo(data);
    }

    @Override
    public void setUserInfoSuccess() {
        // Edit mode only closes; fill mode also reports RESULT_OK to the caller before closing.
        if (!TextUtils.isEmpty(id)) {
            ToastUtils.showToast("编辑成功！");
            finish();
        } else {
            ToastUtils.showToast("填写成功！");
            setResult(RESULT_OK);
            finish();
        }

    }


    /**
     * 用户信息填写模式（无 id）下屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In fill mode the first, non-repeated back key-down is consumed and the screen stays
        // open; edit mode and repeated events go to the default handling.
        if (TextUtils.isEmpty(id)){
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors change nothing. On RESULT_OK the intent is read without a null check,
        // so each editor must return one.
        if (resultCode == RESULT_OK) {
            // Each editor except the brand picker returns its value under USER_INFO; for the brand
            // picker mData goes unused.
            String mData = data.getStringExtra(USER_INFO);
            switch (requestCode) {

                //车牌号码
                case CAR_NUMBER_CODE:
                    carNumber = mData;
                    tvCarNumber.setText(carNumber);
                    break;

                //车架号码
                case CAR_ID_CODE:
                    carId = mData;
                    tvCarId.setText(carId);
                    break;

                //发动机号码
                case CAR_ENGINE_CODE:
                    carEngine = mData;
                    tvCarEngine.setText(carEngine);
                    break;

                //保险公司
                case CAR_INSURANCE_CODE:
                    carInsurance = mData;
                    etCarInsurance.setText(carInsurance);
                    break;

                //保险电话
                case CAR_INS_CALL_CODE:
                    carInsCall = mData;
                    tvInsuranceCall.setText(carInsCall);
                    break;

                //购车价格
                case CAR_PRICE_CODE:
                    // Non-numeric input is rejected with a toast and the previous price kept; a
                    // valid one is stored raw and shown converted.
                    if (TextUtil.isNumber(mData)) {
                        carPrice = mData;
                        tvCarPrice.setText(yuan2TenTho(carPrice));
                    } else {
                        ToastUtils.showToast("请输入正确价格！");
                    }
                    break;

                //车辆型号
                case CAR_TYPE_CODE:
                    // Brand picker result: carType joins series and model with a space, so "S" and
                    // "M" give "S M".
                    CarInfoEntity carInfoEntity = data.getParcelableExtra("BrandChoiceActivity_car_info");
                    if (carInfoEntity != null) {
                        carBrand = carInfoEntity.getCarName();
                        carSegment = carInfoEntity.getCarSegment();
                        carModel = carInfoEntity.getCarModel();
                        carType = carSegment + " " + carModel;
                        tvCarType.setText(carType);
                    }
                    break;

                //姓名
                case CAR_USER_NAME_CODE:
                    carUserName = mData;
                    tvUserName.setText(carUserName);
                    break;

                //联系人
                case CAR_USER_CALL_CODE:
                    carUserPhone = mData;
                    tvUserCall.setText(carUserPhone);
                    break;
            }

            // Re-gate after every RESULT_OK, including a rejected price.
            if (TextUtils.isEmpty(id)) {
                updateUserInfoCommitStatus();
            } else {
                updateCommitStatus();
            }
        }
    }

    /**
     * Edit mode: shows the server record and disables the plate, frame, engine, date, price, model
     * and name rows even when their value is empty. Address, insurer name and phone, and contact
     * phone stay editable, the same four fields updateCommitStatus requires.
     */
    private void setData(CheckInfoEntity.CarBoxVinsBean data) {
        if (data==null){
            return;
        }
        this.data = data;
        // Address counts as present only when the city is set; province and district are copied
        // with it without their own checks.
        if (!TextUtils.isEmpty(data.getCity())) {
            provinceStr = data.getProvince();
            cityStr = data.getCity();
            districtStr = data.getDistincts();
            carAddress = cityStr;
            tvAddress.setText(carAddress);
        }
        if (!TextUtils.isEmpty(data.getCarNumber())) {
            carNumber = data.getCarNumber();
            tvCarNumber.setText(carNumber);
        }
        llCarNumber.setEnabled(false);
        if (!TextUtils.isEmpty(data.getCarVin())) {
            carId = data.getCarVin();
            tvCarId.setText(carId);
        }
        llCarId.setEnabled(false);
        if (!TextUtils.isEmpty(data.getCarEngineNumber())) {
            carEngine = data.getCarEngineNumber();
            tvCarEngine.setText(carEngine);
        }
        llCarEngine.setEnabled(false);
        if (!TextUtils.isEmpty(data.getRegistratDate())) {
            carRegister = data.getRegistratDate();
            tvCarRegister.setText(carRegister);
        }
        llCarRegister.setEnabled(false);
        if (!TextUtils.isEmpty(data.getCarInsureCompany())) {
            // This setText runs setInsuranceData, which re-gates commit early while later fields
            // are still unset; the call at the end settles the state.
            carInsurance = data.getCarInsureCompany();
            etCarInsurance.setText(carInsurance);
        }
        if (!TextUtils.isEmpty(data.getPolicyTel())) {
            carInsCall = data.getPolicyTel();
            tvInsuranceCall.setText(carInsCall);
        }
        if (!TextUtils.isEmpty(data.getCarPrice())) {
            carPrice = data.getCarPrice();
            tvCarPrice.setText(yuan2TenTho(carPrice));
        }
        llCarPrice.setEnabled(false);
        // The model is taken only when brand, series and style are all present.
        if (!TextUtils.isEmpty(data.getCarBrand()) && !TextUtils.isEmpty(data.getCarSeries()) && !TextUtils.isEmpty(data.getCarStyle())) {
            carBrand = data.getCarBrand();
            carSegment = data.getCarSeries();
            carModel = data.getCarStyle();
            // No space here, unlike the brand-picker path; carType is only tested for emptiness,
            // so either form passes.
            carType = carSegment + carModel;
            tvCarType.setText(carSegment + " " + carModel);
        }
        llUserCarType.setEnabled(false);
        if (!TextUtils.isEmpty(data.getCarDriverName())) {
            carUserName = data.getCarDriverName();
            tvUserName.setText(carUserName);
        }
        llUserName.setEnabled(false);
        if (!TextUtils.isEmpty(data.getMobile())) {
            carUserPhone = data.getMobile();
            tvUserCall.setText(carUserPhone);
        }
        // The contact-phone row stays tappable, so the phone can still be changed in edit mode.
        llUserCall.setEnabled(true);
        if (TextUtils.isEmpty(id)) {
            updateUserInfoCommitStatus();
        } else {
            updateCommitStatus();
        }
    }

    /**
     * Fill mode: runs from initView and prefills from the intent bean, disabling only the rows
     * that received a value so empty ones stay open for input.
     */
    private void initData(CheckInfoEntity.CarBoxVinsBean data) {
        if (data==null){
            return;
        }
        this.data = data;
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
            // The setText above runs the watcher, which unlocks the phone field when no company
            // matches, as when the list is not loaded yet. Setting the state after it keeps the
            // phone editable only when the bean has no policy phone.
            tvInsuranceCall.setEnabled(TextUtils.isEmpty(data.getPolicyTel()));
        }
        if (!TextUtils.isEmpty(data.getPolicyTel())) {
            carInsCall = data.getPolicyTel();
            tvInsuranceCall.setText(carInsCall);
            llInsrCall.setEnabled(false);
        }
        if (!TextUtils.isEmpty(data.getCarPrice())) {
            carPrice = data.getCarPrice();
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
        if (!TextUtils.isEmpty(data.getCity())) {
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
        if (TextUtils.isEmpty(id)) {
            updateUserInfoCommitStatus();
        } else {
            updateCommitStatus();
        }
    }

    /**
     * Edit-mode gate: address, insurer name, insurer phone and contact phone must be non-empty to
     * enable the button; otherwise it is dimmed to half alpha and disabled.
     */
    private void updateCommitStatus() {
        if (TextUtils.isEmpty(carAddress) ||
                TextUtils.isEmpty(carInsurance) ||
                TextUtils.isEmpty(carInsCall) ||
                TextUtils.isEmpty(carUserPhone)) {
            tvCommit.setAlpha(0.5f);
            tvCommit.setEnabled(false);
        } else {
            tvCommit.setAlpha(1.0f);
            tvCommit.setEnabled(true);
        }
    }

    /**
     * Fill-mode gate: the same eleven fields that commit() checks must all be non-empty.
     */
    private void updateUserInfoCommitStatus() {
        if (TextUtils.isEmpty(carAddress) ||
                TextUtils.isEmpty(carNumber) ||
                TextUtils.isEmpty(carId) ||
                TextUtils.isEmpty(carEngine) ||
                TextUtils.isEmpty(carRegister) ||
                TextUtils.isEmpty(carInsurance) ||
                TextUtils.isEmpty(carInsCall) ||
                TextUtils.isEmpty(carPrice) ||
                TextUtils.isEmpty(carType) ||
                TextUtils.isEmpty(carUserName) ||
                TextUtils.isEmpty(carUserPhone)) {
            tvCommit.setAlpha(0.5f);
            tvCommit.setEnabled(false);
        } else {
            tvCommit.setAlpha(1.0f);
            tvCommit.setEnabled(true);
        }
    }
}
