/*
 * Shows one vehicle record passed in through the launch Intent, lets the user edit it and submits
 * it to a server. initData reads the record and a flag, then fillData copies each field into its
 * row, showing a hint where the value is empty. Tapping a row opens the brand screen, a date
 * picker or a text-edit dialog. Each of these writes the accepted value back into carInfoEntity
 * and refreshes that row, so the entity is the state that every handler edits. save checks the
 * name, the phone and completeness, turns the entity's data part into JSON and posts it, then
 * announces success on the event bus and closes.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixmenix.baselib.view.BaseTopView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.CarInfoEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.CarBrandModelSetActivity;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.net.DataParseUtil;
import com.ixbebex.recorder2021.corelink.utils.net.Urls;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextUtil;

import java.util.Calendar;
import java.util.Date;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：车辆信息设置页面
 */
public class CarInfoSettingActivity extends BaseActivity {

    @BindView(R.id.top_view)
    BaseTopView topView;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.tv_user_name)
    EditText tvUserName;
    @BindView(R.id.tv_user_phone)
    EditText tvUserPhone;
    @BindView(R.id.fl_user_address)
    LinearLayout flUserAddress;
    @BindView(R.id.fl_user_name)
    LinearLayout flUserName;
    @BindView(R.id.fl_user_phone)
    LinearLayout flUserPhone;

    @BindView(R.id.tv_brand_and_model)
    protected TextView carBrandTv;
    @BindView(R.id.tv_car_number)
    protected TextView carNumberTv;
    @BindView(R.id.tv_car_number_type)
    protected TextView carNumberTypeTv;
    @BindView(R.id.tv_vin)
    protected TextView vinTv;
    @BindView(R.id.tv_engine_number)
    protected TextView engineNumberTv;
    @BindView(R.id.tv_driving_license_number)
    protected TextView drivingLicenseTv;
    @BindView(R.id.tv_maintenance_period)
    protected TextView maintenancePeriodTv;
    @BindView(R.id.tv_insurance_purchase_date)
    protected TextView insurancePurchaseDateTv;
    @BindView(R.id.tv_last_maintain_date)
    protected TextView lastMaintainDateTv;
    @BindView(R.id.tv_insurance_company)
    protected TextView insuranceCompanyTv;
    @BindView(R.id.tv_annual_examination_date)
    protected TextView annualExaminationDateTv;
    @BindView(R.id.tv_car_displacement)
    protected TextView carDisplacementTv;

    /**
     * Set from the "first" extra; when true the top bar's start icon is hidden in initData.
     */
    private boolean isFirst;
    /**
     * Read from the Intent in initData and then changed in place by every dialog, picker and brand
     * event. It is dereferenced without null checks, so the launch Intent must carry a non-null
     * entity.
     */
    private CarInfoEntity carInfoEntity;
    /**
     * Holds the current edit dialog so its own click listener can dismiss it; it is replaced on
     * every showEditDialog call.
     */
    private BaseDialogBuilder.BaseDialog dialog;
    private DatePickerDialog datePickerDialog;

    /**
     * Builds the launch Intent. The extra keys here must match the ones initData reads back, or
     * the entity arrives as null and fillData fails.
     */
    public static Intent initIntent(Context context, CarInfoEntity entity, boolean first) {
        Intent intent = new Intent(context, CarInfoSettingActivity.class);
        intent.putExtra("carInfoEntity", entity);
        intent.putExtra("first", first);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.runo_car_info_setting_activity;

    }

    @Override
    protected void initView() {
        // The top bar's start icon closes the screen without saving, and its end text runs the
        // same save path as the save row.
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        topView.ivStart.setOnClickListener(view -> finish());
        topView.getTvEnd().setOnClickListener(view -> {
            save();
        });

    }

    /**
     * Opens a date picker that starts on dateString when it parses as year-month-day, and
     * otherwise on today's date. The chosen date is written to the entity field and row that
     * viewId selects.
     */
    private void showDatePickerDialog(int viewId, String dateString) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateString)) {
            Date date = DataParseUtil.parseToDate(dateString, "yyyy-MM-dd");
            // If the string cannot be parsed and the parser returns null, the calendar keeps the
            // current date.
            if (date != null) {
                calendar.setTime(date);
            }
        }
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added when building the
                        // stored string. For example, year Y, month 0, day 7 becomes "Y-1-7", with
                        // no zero padding.
                        calendar.set(year, month, dayOfMonth);
                        String endDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                        // Only the three date rows are handled; any other viewId leaves the entity
                        // and the views unchanged.
                        switch (viewId) {
                            case R.id.fl_insurance_purchase_date://保险购买日期
                                carInfoEntity.setCarInsureBuyTime(endDate);
                                putText(insurancePurchaseDateTv, endDate, getString(R.string.click_to_setting));
                                break;
                            case R.id.fl_last_maintain_date://上次保养日期
                                carInfoEntity.setCarCheckoutTime(endDate);
                                putText(lastMaintainDateTv, endDate, getString(R.string.click_to_setting));
                                break;
                            case R.id.fl_annual_examination_date://年检到期时间
                                carInfoEntity.setCarInspectAnnuallyEndTime(endDate);
                                putText(annualExaminationDateTv, endDate, getString(R.string.click_to_setting));
                                break;
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }


    @Override
    protected void initData() {
        super.initData();
        // The entity and flag must be read before fillData, because every row is filled from this
        // entity.
        carInfoEntity = (CarInfoEntity) getIntent().getSerializableExtra("carInfoEntity");
        isFirst = getIntent().getBooleanExtra("first", false);
        if (isFirst) {
            topView.setIvStartVisible(View.GONE);
        }
        fillData();
    }


    /**
     * Fills every row from carInfoEntity. The brand row goes through setCarBrand, which copies
     * brand and series from the entity onto itself and shows them joined.
     */
    private void fillData() {
        setCarBrand(carInfoEntity);
        putEdit(tvUserName, carInfoEntity.getCarDriverName(), "请输入姓名");
        putEdit(tvUserPhone, carInfoEntity.getMobile(), "请输入电话");
        putText(carNumberTv, carInfoEntity.getCarNumber(), getString(R.string.click_to_setting));
        putText(carNumberTypeTv, carInfoEntity.getCarType(), getString(R.string.click_to_setting));
        putText(vinTv, carInfoEntity.getCarVin(), getString(R.string.click_to_setting));
        putText(engineNumberTv, carInfoEntity.getCarEngineNumber(), getString(R.string.click_to_setting));
        putText(drivingLicenseTv, carInfoEntity.getCarDriverIdnumber(), getString(R.string.click_to_setting));
        putText(maintenancePeriodTv, carInfoEntity.getCarTakeCareKm(), getString(R.string.maintenance_period_hint));
        putText(insurancePurchaseDateTv, carInfoEntity.getCarInsureBuyTime(), getString(R.string.click_to_setting));
        putText(lastMaintainDateTv, carInfoEntity.getCarCheckoutTime(), getString(R.string.click_to_setting));
        putText(insuranceCompanyTv, carInfoEntity.getCarInsureCompany(), getString(R.string.click_to_setting));
        putText(annualExaminationDateTv, carInfoEntity.getCarInspectAnnuallyEndTime(), getString(R.string.click_to_setting));
        // The string form of the displacement is never empty, so this row always shows the stored
        // number rather than the hint, for example "0.0".
        putText(carDisplacementTv, String.valueOf(carInfoEntity.getCarDisplacement()), getString(R.string.click_to_setting));
    }

    private void putText(TextView view, String text, String hintStr) {
        // Shows hintStr as the row's text when the value is null or empty, so these rows never
        // look blank.
        view.setText(TextUtils.isEmpty(text) ? hintStr : text);
    }

    private void putEdit(EditText editText, String text, String hintStr) {
        // An empty value clears any previous text so that the hint becomes visible in the field.
        if (TextUtils.isEmpty(text)) {
            editText.setHint(hintStr);
            editText.setText("");
        } else {
            editText.setText(text);
        }
    }

    @OnClick({R.id.fl_brand_and_model,
            R.id.fl_car_number,
            R.id.fl_car_number_type,
            R.id.fl_engine_number,
            R.id.fl_driving_license_number,
            R.id.fl_car_displacement,
            R.id.fl_vin,
            R.id.fl_maintenance_period, R.id.fl_insurance_purchase_date, R.id.fl_last_maintain_date, R.id.fl_annual_examination_date, R.id.fl_insurance_company, R.id.tv_save, R.id.iv_back})
    protected void onClick(View view) {
        // These stay empty only for cases that return early; every row that reaches showEditDialog
        // sets both.
        String title = "";
        String content = "";
        switch (view.getId()) {
            case R.id.fl_brand_and_model:
                // Brand and series are edited on a separate screen. The result comes back through
                // the "ON_SET_CAR_BRAND" event handled by setCarBrand.
                startActivity(CarBrandModelSetActivity.initIntent(this, carInfoEntity));
                return;
            case R.id.fl_car_number:
                title = getString(R.string.car_number);
                content = carInfoEntity.getCarNumber();
                break;
            case R.id.fl_car_number_type:
                title = getString(R.string.car_number_type);
                content = carInfoEntity.getCarType();
                break;
            case R.id.fl_engine_number:
                title = getString(R.string.engine_number);
                content = carInfoEntity.getCarEngineNumber();
                break;
            case R.id.fl_driving_license_number:
                title = getString(R.string.driving_license_number);
                content = carInfoEntity.getCarDriverIdnumber();
                break;
            case R.id.fl_car_displacement:
                title = getString(R.string.my_car_oil_user_hint);
                content = String.valueOf(carInfoEntity.getCarDisplacement());
                break;
            case R.id.fl_vin:
                title = getString(R.string.vin);
                content = carInfoEntity.getCarVin();
                break;
            case R.id.fl_maintenance_period:
                title = getString(R.string.maintenance_period);
                content = carInfoEntity.getCarTakeCareKm();
                break;
            case R.id.fl_insurance_purchase_date://保险购买日期
                String insureDate = carInfoEntity.getCarInsureBuyTime();
                // An empty stored date is replaced by a placeholder before the picker is opened.
                // The parse in showDatePickerDialog then decides whether the picker starts on that
                // value or on today.
                showDatePickerDialog(R.id.fl_insurance_purchase_date, TextUtils.isEmpty(insureDate) ? "xxxx-xx-xx" : insureDate);
                return;
            case R.id.fl_last_maintain_date://上次保养日期
                String maintainData = carInfoEntity.getCarCheckoutTime();
                showDatePickerDialog(R.id.fl_last_maintain_date, TextUtils.isEmpty(maintainData) ? "xxxx-xx-xx" : maintainData);
                return;
            case R.id.fl_insurance_company://保险公司
                title = getString(R.string.insurance_company);
                content = carInfoEntity.getCarInsureCompany();
                break;
            case R.id.fl_annual_examination_date://年检到期时间
                String time = carInfoEntity.getCarInspectAnnuallyEndTime();
                showDatePickerDialog(R.id.fl_annual_examination_date, TextUtils.isEmpty(time) ? "xxxx-xx-xx" : time);
                return;
            case R.id.tv_save:
                save();
                return;
            case R.id.iv_back:
                finish();
                return;
        }
        // Reached only by the plain text rows. A null field value is passed as an empty string so
        // the dialog starts empty.
        showEditDialog(view.getId(), content == null ? "" : content, title);

    }

    /**
     * Validates and submits the record. The checks run in order (owner name, phone, then
     * isDataComplete), and the first one that fails shows a toast and stops the save.
     */
    private void save() {

        // 固定的地区信息
        carInfoEntity.setProvince( "山东省");
        // The region fields are set before validation, so they stay on the entity even when a
        // later check stops the save.
        carInfoEntity.setCity(  "青岛市");
        carInfoEntity.setDistincts( "城阳区");

        String userName = tvUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.toast("请输入车主姓名");
            return;
        }
        String userPhone = tvUserPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtil.toast("请输入联系电话");
            return;
        }
        // Name and phone are copied into the entity only after both are non-empty, because the
        // completeness check and the JSON below read them from the entity.
        carInfoEntity.setCarDriverName(userName);
        carInfoEntity.setMobile(userPhone);

        if (!carInfoEntity.isDataComplete()) {
            ToastUtil.toast(getString(R.string.car_info_vin_empty));
            return;
        }
        // Only the data part is serialised, so the box id is added separately under "boxKeyid".
        String gsonString = new Gson().toJson(carInfoEntity.getDataInfo(), CarInfoEntity.CarInfoData.class);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(gsonString);
            jsonObject.put("boxKeyid", carInfoEntity.getBoxId());
            // An "id" key holding an empty string is dropped, so the server receives no id at all
            // rather than a blank one.
            if (jsonObject.has("id")&& TextUtils.isEmpty(jsonObject.getString("id"))) {
                jsonObject.remove("id");
            }
            RequestBody body = RequestBody.create(Urls.MediaType.JSON_TYPE, jsonObject.toString());
            // Every JSONException source comes before this line, so a parse failure never leaves
            // the loading dialog open.
            LoadingUtil.showLoadingDialog();
            RetrofitFactory.getCarInfoManagerService()
                    .changeCarInfo(body)
                    .compose(RetrofitClient.schedulersTransformer())
                    .subscribe(new SimpleSubscriber<CarInfoEntity>() {
                        @Override
                        public boolean onFail(String errorMessage) {
                            // On failure only the loading dialog is hidden; the screen stays open
                            // with the user's edits kept.
                            LoadingUtil.hideLoadingDialog();
                            return true;
                        }

                        @Override
                        public void onSuccess(CarInfoEntity response) {
                            LoadingUtil.hideLoadingDialog();
                            ToastUtil.toast(getString(R.string.change_success));
                            // Posts the locally edited entity, not the server response, so
                            // subscribers to this tag receive the values shown on this screen.
                            EventBus.getDefault().post(carInfoEntity,"ON_CAR_INFO_SETTING_SUCCESS");
                            finish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a one-field edit dialog. On confirm, the listener reads the entered text
     * from the clicked view's tag and applies it to the field that clickViewId selects.
     */
    private void showEditDialog(int clickViewId, String content, String title) {
        dialog = ViewSettingUtil.buildAnEditTextDialog(this, 1, content,
                title, 289, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = (String) v.getTag();
                        // Rules for maintenance period, car number, VIN and engine number return
                        // without dismissing, so the dialog stays open for another try. The other
                        // text fields are stored without any check.
                        switch (clickViewId) {
                            case R.id.fl_maintenance_period:
                                if (!ConstantsUtils.maintenanceRule(content)) {
                                    ToastUtil.toast(getString(R.string.car_maintenance_error));
                                    return;
                                }
                                carInfoEntity.setCarTakeCareKm(content);
                                putText(maintenancePeriodTv, content, getString(R.string.maintenance_period_hint));
                                break;
                            case R.id.fl_car_number:
                                if (!ConstantsUtils.carNumberRule(content)) {
                                    ToastUtil.toast(getString(R.string.car_number_not_conform_rule));
                                    return;
                                }
                                carInfoEntity.setCarNumber(content);
                                putText(carNumberTv, content, getString(R.string.click_to_setting));
                                break;
                            case R.id.fl_car_number_type:
                                carInfoEntity.setCarType(content);
                                putText(carNumberTypeTv, content, getString(R.string.click_to_setting));
                                break;
                            case R.id.fl_vin:
                                if (!ConstantsUtils.carVinRule(content)) {
                                    ToastUtil.toast(getString(R.string.car_info_vin_not_conform_rule));
                                    return;
                                }
                                carInfoEntity.setCarVin(content);
                                putText(vinTv, content, getString(R.string.click_to_setting));
                                break;
                            case R.id.fl_engine_number:
                                if (!ConstantsUtils.engineRule(content)) {
                                    ToastUtil.toast(getString(R.string.car_engine_error));
                                    return;
                                }
                                carInfoEntity.setCarEngineNumber(content);
                                putText(engineNumberTv, content, getString(R.string.click_to_setting));
                                break;
                            case R.id.fl_driving_license_number:
                                carInfoEntity.setCarDriverIdnumber(content);
                                putText(drivingLicenseTv, content, getString(R.string.click_to_setting));
                                break;
                            case R.id.fl_insurance_company:
                                carInfoEntity.setCarInsureCompany(content);
                                putText(insuranceCompanyTv, content, getString(R.string.click_to_setting));
                                break;
                            case R.id.fl_car_displacement:
                                // Unlike the other checks, displacement errors close the dialog
                                // before showing the toast.
                                if (!TextUtil.isFloatNum(content)) {
                                    dialog.dismiss();
                                    ToastUtil.toast(R.string.float_format_error);
                                    return;
                                }
                                // The starting value of 1 is kept only if Float.valueOf throws
                                // after isFloatNum has already passed.
                                float f = 1f;
                                try {
                                    f = Float.valueOf(content);
                                } catch (Exception e) {
                                }
                                // Negative values are rejected and zero is allowed. For example,
                                // "-1.5" shows the error, while "0" is stored as 0.0.
                                if (f < 0) {
                                    dialog.dismiss();
                                    ToastUtil.toast(R.string.more_than_zero);
                                    return;
                                }
                                carInfoEntity.setCarDisplacement(f);
                                putText(carDisplacementTv, String.valueOf(f), getString(R.string.click_to_setting));
                                break;
                        }
                        // Reached only after a value was accepted, because every rejection above
                        // returns first.
                        dialog.dismiss();
                    }
                }).build();
        dialog.show();
    }

    /**
     * Called directly from fillData with the screen's own entity, and also when an event with this
     * tag is delivered from the brand screen. Only brand and series are copied from the incoming
     * entity.
     */
    @Subscriber(tag = "ON_SET_CAR_BRAND")
    private void setCarBrand(CarInfoEntity infoData) {
        carInfoEntity.setCarBrand(infoData.getCarBrand());
        carInfoEntity.setCarSeries(infoData.getCarSeries());
        // Brand and series are joined with no separator. If either is null, the concatenation
        // contains "null", so the hint is not shown.
        putText(carBrandTv, carInfoEntity.getCarBrand() + carInfoEntity.getCarSeries(), getString(R.string.click_to_setting));
    }



}
