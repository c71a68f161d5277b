/*
 * Home tab that turns three text labels into shortcuts to the device manager, car monitor and
 * location service screens. getContentViewId supplies the layout, findViews binds the labels, and
 * initView registers this fragment as their click listener. initView reads the fields that
 * findViews fills, so findViews has to run first; otherwise setOnClickListener would be called on
 * null. A click is routed by view id in onClick to the matching activity.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.main;

import android.view.View;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.remote.CarMonitorActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.DeviceManagerActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.LocationServiceActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;

/**
 * 主页
 */
public class HomeTabFragment extends BaseFragment implements View.OnClickListener {
    TextView deviceManagerTv;
    TextView locationServiceTv;
    TextView carMonitorTv;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_home_tab_fragment;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        deviceManagerTv = rootView.findViewById(R.id.tv_device_manager);
        locationServiceTv = rootView.findViewById(R.id.tv_location_service);
        carMonitorTv = rootView.findViewById(R.id.tv_car_monitor);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        deviceManagerTv.setOnClickListener(this);
        locationServiceTv.setOnClickListener(this);
        carMonitorTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; a click from any other view matches no case and does nothing.
        switch (v.getId()) {
            case R.id.tv_device_manager:
                startActivity(DeviceManagerActivity.class);
                break;
            case R.id.tv_car_monitor:
                startActivity(CarMonitorActivity.class);
                break;
            case R.id.tv_location_service:
                startActivity(LocationServiceActivity.class);
                break;
        }
    }
}
