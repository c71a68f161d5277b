/*
 * Lets the user edit a car's brand and series. initIntent passes the current CarInfoEntity as a
 * serializable extra, and initData reads it back to prefill both fields. Saving posts a new
 * CarInfoEntity holding only the two trimmed values with the ON_SET_CAR_BRAND tag and closes; no
 * server call is made here.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmenix.baselib.view.BaseTopView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.CarInfoEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.EventBusTag;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;

import org.simple.eventbus.EventBus;

/**
 * 车辆品牌车型设置: edits the brand and series of a car and hands them back to the vehicle
 * settings screen with the ON_SET_CAR_BRAND event (a CarInfoEntity holding the two values).
 */
public class CarBrandModelSetActivity extends BaseActivity {

    private BaseTopView topView;
    private EditText etBrand;
    private EditText etSeries;

    /**
     * Used only to prefill the fields; save never modifies it.
     */
    private CarInfoEntity carInfoEntity;

    public static Intent initIntent(Context context, CarInfoEntity entity) {
        Intent intent = new Intent(context, CarBrandModelSetActivity.class);
        // The "carInfoEntity" key must match the one read in initData.
        intent.putExtra("carInfoEntity", entity);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.runo_car_brand_model_set_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        topView = findViewById(R.id.top_view);
        etBrand = findViewById(R.id.et_car_brand);
        etSeries = findViewById(R.id.et_car_series);
        TextView tvSave = findViewById(R.id.tv_save);
        topView.ivStart.setOnClickListener(v -> finish());
        tvSave.setOnClickListener(v -> save());
    }

    @Override
    protected void initData() {
        super.initData();
        carInfoEntity = (CarInfoEntity) getIntent().getSerializableExtra("carInfoEntity");
        // Without the extra, both fields simply start empty.
        if (carInfoEntity != null) {
            etBrand.setText(carInfoEntity.getCarBrand());
            etSeries.setText(carInfoEntity.getCarSeries());
        }
    }

    private void save() {
        String brand = etBrand.getText().toString().trim();
        String series = etSeries.getText().toString().trim();
        // Only the brand is required: brand "X" with a blank series posts series "".
        if (TextUtils.isEmpty(brand)) {
            ToastUtil.toast(getString(R.string.car_brand_input_hint));
            return;
        }
        // A fresh object, so receivers get only brand and series, with every other field left at
        // its default.
        CarInfoEntity result = new CarInfoEntity();
        result.setCarBrand(brand);
        result.setCarSeries(series);
        EventBus.getDefault().post(result, EventBusTag.ON_SET_CAR_BRAND);
        finish();
    }
}
