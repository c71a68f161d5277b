/*
 * Lists the vehicles of the logged-in user. Each onResume reloads the list: a request for the
 * user's bound boxes fills the shared cars list through showCars. showCars then starts one request
 * per car for its vehicle record and refreshes the adapter as each answer arrives. Returning from
 * the settings screen therefore shows fresh data. Without a logged-in user id, the list is cleared
 * and the empty view is shown.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.BasePagingQueryData;
import com.ixbebex.recorder2021.corelink.entity.CarInfoEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.CarManagerAdapter;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.CarInfoSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆管理：用户绑定的盒子（车辆）列表，每辆车的资料随后按盒子读取；"编辑"打开车辆信息设置。
 * 从设置页返回时重新读取。
 */
public class CarManagerActivity extends BaseActivity {

    /**
     * Bind status of the boxes listed: bound.
     */
    private static final int BIND_STATUS_BOUND = 1;

    private XNaviView nv_top = null;
    private RecyclerView rv_cars = null;
    private View ll_empty = null;
    private CarManagerAdapter adapter = null;
    /**
     * The same instance is handed to the adapter; showCars clears and refills it in place rather
     * than replacing it.
     */
    private final List<CarInfoEntity> cars = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.hz_car_manager_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        nv_top = findViewById(R.id.nv_car_manager_top);
        rv_cars = findViewById(R.id.rv_car_manager_list);
        ll_empty = findViewById(R.id.ll_car_manager_empty);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        rv_cars.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CarManagerAdapter(this, cars);
        // A tap opens CarInfoSettingActivity for the tapped car; the reload in onResume picks up
        // changes made there.
        adapter.setListener(bean -> startActivity(CarInfoSettingActivity.initIntent(this, bean, false)));
        rv_cars.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only at creation refreshes the list each time the screen
        // returns to the front.
        loadCars();
    }

    private void loadCars() {
        // Either a missing user or an empty id shows the empty state, without a request.
        if (UserInfoHelper.getLoginUserInfo() == null || TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
            showCars(null);
            return;
        }
        RetrofitFactory.getCarInfoManagerService()
                .getBoxListByUser(UserInfoHelper.getLoginUserInfo().getId(), BIND_STATUS_BOUND)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<BasePagingQueryData<CarInfoEntity>>() {
                    @Override
                    public boolean onFail(String error) {
                        // A failed load only shows a toast; showCars is not called, so the
                        // previous list stays on screen.
                        ToastUtil.toast(R.string.me_car_manager_load_failed);
                        return false;
                    }

                    @Override
                    public void onSuccess(BasePagingQueryData<CarInfoEntity> result) {
                        // A null result shows as an empty list.
                        showCars(result == null ? null : result.getRecords());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(R.string.me_car_manager_load_failed);
                    }
                });
    }

    private void showCars(List<CarInfoEntity> list) {
        // Clearing first keeps repeated reloads from duplicating rows.
        cars.clear();
        if (list != null) {
            cars.addAll(list);
        }
        adapter.setData(cars);
        ll_empty.setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
        // One request per car; answers arrive in any order, and each one writes into its own car
        // object.
        for (CarInfoEntity car : cars) {
            loadCarData(car);
        }
    }

    /**
     * Reads the vehicle record of one box into its row.
     */
    private void loadCarData(CarInfoEntity car) {
        // Cars without a box id keep only the data from the list request.
        if (TextUtils.isEmpty(car.getBoxId())) {
            return;
        }
        RetrofitFactory.getCarInfoManagerService()
                .getCarInfoByBox(car.getBoxId())
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<CarInfoEntity.CarInfoData>() {
                    @Override
                    public boolean onFail(String error) {
                        // A failed detail request is ignored, and the row keeps its list data.
                        return false;
                    }

                    @Override
                    public void onSuccess(CarInfoEntity.CarInfoData result) {
                        // The record is stored on the car object already in cars, and a full
                        // notify redraws the list with it.
                        if (result != null && !isFinishing()) {
                            car.setDataInfo(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
