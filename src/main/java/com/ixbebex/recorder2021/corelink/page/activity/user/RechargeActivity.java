/*
 * Declares a web screen that supplies only its layout, hz_recharge_activity, to BaseWebActivity,
 * which provides the rest of its behaviour. The device list starts as an empty ArrayList, and the
 * dialog, adapter and selected device start as null.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.BaseWebActivity;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DeviceNameListAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RechargeActivity extends BaseWebActivity {
    private List<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    private BaseDialogBuilder.BaseDialog bindDeviceListDialog;
    private DeviceNameListAdapter deviceNameListAdapter;
    private DeviceInfoBean selectedDeviceInfoBean;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_recharge_activity;
    }
}
