/*
 * Supplies only the layout resource for this deprecated screen; every other behaviour is inherited
 * from BaseActivity.
 */
package com.ixbebex.recorder2021.corelink.page.activity.remote;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;

/**
 * Desc: 车辆监控
 */
@Deprecated
public class CarMonitorActivity extends BaseActivity{
    @Override
    protected int getContentViewId() {
        return R.layout.hz_car_monitor_activity;
    }
}
