/*
 * Shows a location screen with three tabs (track playback, vehicle position, vehicle footprint),
 * each backed by its own fragment, plus a panel that lists the user's bound devices. initView
 * builds the device panel, the tabs and the fragments, then shows the first tab. initData asks
 * NewCarMonitorPresenter for the device list, and showDeviceListByUserId turns each returned
 * record into a DeviceInfoBean in the shared deviceInfoBeanList. The chosen device is kept in
 * deviceName and sent to all three fragments whenever the list loads or the user picks another
 * device. Fragments are hidden and shown rather than replaced, so each instance lives on across
 * tab changes.
 */
package com.ixbebex.recorder2021.corelink.page.activity.remote;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.location.service.TrajectoryPlaybackFragment;
import com.ixbebex.recorder2021.corelink.page.fragment.location.service.VehicleFootprintFragment;
import com.ixbebex.recorder2021.corelink.page.fragment.location.service.VehiclePositionFragment;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.BindDeviceNameListAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DeviceNameListAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.ItemDecorationUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.NewCarMonitorContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.NewCarMonitorPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LocationServiceActivity extends BaseActivity implements NewCarMonitorContract.IView {

    /**
     * Tab indices read by showFragment; they must match the order in which initTablayout adds the
     * tab titles, or a tab would open the wrong fragment.
     */
    public static final int TAB_POSITION_TRAJECTORY_PLAYBACK = 0;
    public static final int TAB_POSITION_VEHICLE_POSITION = 1;
    public static final int TAB_POSITION_VEHICLE_FOOTPRINT = 2;
    @BindView(R.id.tab_layout)
    protected TabLayout tableLayout;
    @BindView(R.id.ll_choose_device_top)
    protected LinearLayout chooseDeviceLL;
    @BindView(R.id.tv_divice_nums)
    protected TextView bindNumTV;
    @BindView(R.id.rv_bind_device_list)
    protected RecyclerView bindlistRV;
    /**
     * Adapter for the popup dialog's list; it is created only in initDeviceListDialog.
     */
    private DeviceNameListAdapter deviceNameListAdapter;
    private BaseDialogBuilder.BaseDialog bindDeviceListDialog;
    /**
     * Adapter for the inline panel list bindlistRV; it works on the same deviceInfoBeanList
     * instance as the dialog adapter.
     */
    private BindDeviceNameListAdapter bindDeviceAdapter = null;
    protected ArrayList<String> titleList = new ArrayList<>();
    /**
     * One list instance is handed to both adapters, so it is cleared and refilled in place and
     * never reassigned; after each change notifyDataSetChanged must be called for the adapter to
     * redraw.
     */
    private List<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    private NewCarMonitorContract.IPresenter mPresenter = null;
    private UserEntity mUserEntity = null;

    /**
     * Box IMEI of the selected device; null until a list loads or a choice is made, and passed to
     * every fragment through setDeviceName.
     */
    private String deviceName = null;
    /**
     * Sent as strings with each device-list request; nothing in this class changes them, so every
     * request sends limit 30 and offset 0.
     */
    private int limit = 30;
    private int offset = 0;

    /**
     * Each fragment is created once in initFragmentList and reused; showFragment adds it to the
     * container the first time its tab is shown.
     */
    private TrajectoryPlaybackFragment trajectoryPlaybackFragment;
    private VehiclePositionFragment vehiclePositionFragment;
    private VehicleFootprintFragment vehicleFootprintFragment;

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);

        ViewSettingUtil.setTabWidth(tableLayout, DpPxUtils.dip2px(10));
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        // Without a logged-in user the method stops here, so the presenter, panel list, tabs and
        // fragments are never set up.
        if (mUserEntity == null) {
            return;
        }

        mPresenter = new NewCarMonitorPresenter(this);

        // initFragmentList has to run before showFragment(0), because showFragment reads all three
        // fragment fields.
        initBindDevice();
        initTablayout();
        initFragmentList();
        showFragment(0);
    }

    /**
     * Builds the popup device picker over deviceInfoBeanList. A tap on the device already chosen
     * only closes the dialog; any other tap makes that device current, marks every entry with the
     * same name as selected and clears the rest, then sends the name to all three fragments before
     * closing.
     */
    private void initDeviceListDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.hz_bind_device_list_dialog, null);
        RecyclerView rvContent = contentView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.addItemDecoration(ItemDecorationUtil.getHorDivider(ContextCompat.getColor(this, R.color.gray_f0f0f0), 1));
        deviceNameListAdapter = new DeviceNameListAdapter(this, deviceInfoBeanList);
        deviceNameListAdapter.setOnItemClickListener(new DeviceNameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeviceInfoBean deviceInfoBean) {
                if (deviceInfoBean.getDeviceName().equals(deviceName)) {
                    bindDeviceListDialog.dismiss();
                    return;
                }
                deviceName = deviceInfoBean.getDeviceName();

                for (DeviceInfoBean deviceContentBean : deviceInfoBeanList) {
                    if (deviceInfoBean.getDeviceName().equals(deviceContentBean.getDeviceName())) {
                        deviceContentBean.setSelected(true);
                    } else {
                        deviceContentBean.setSelected(false);
                    }
                }
                deviceNameListAdapter.notifyDataSetChanged();

                vehiclePositionFragment.setDeviceName(deviceName, "");
                trajectoryPlaybackFragment.setDeviceName(deviceName, "");
                vehicleFootprintFragment.setDeviceName(deviceName, "");
                bindDeviceListDialog.dismiss();
            }
        });
        rvContent.setAdapter(deviceNameListAdapter);
        bindDeviceListDialog = new BaseDialogBuilder(this).setContentView(contentView).setWidth(DpPxUtils.dip2px(290)).build();
    }

    /**
     * Same selection logic as the dialog, but for the inline panel: a tap on the current device
     * just hides the panel. Otherwise deviceName changes, the flags are reset, the list redraws
     * and all fragments get the new name.
     */
    private void initBindDevice() {
        bindlistRV.setLayoutManager(new LinearLayoutManager(this));
        bindDeviceAdapter = new BindDeviceNameListAdapter(this, deviceInfoBeanList);
        bindDeviceAdapter.openLoadAnimation(false);
        bindDeviceAdapter.setOnItemClickListener(new BindDeviceNameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeviceInfoBean deviceInfoBean) {
                if (deviceInfoBean.getDeviceName().equals(deviceName)) {
                    chooseDeviceLL.setVisibility(View.GONE);
                    return;
                }
                deviceName = deviceInfoBean.getDeviceName();

                // Selection is decided by name equality, so with duplicate names every matching
                // entry ends up selected.
                for (DeviceInfoBean deviceContentBean : deviceInfoBeanList) {
                    if (deviceInfoBean.getDeviceName().equals(deviceContentBean.getDeviceName())) {
                        deviceContentBean.setSelected(true);
                    } else {
                        deviceContentBean.setSelected(false);
                    }
                }
                bindDeviceAdapter.notifyDataSetChanged();

                vehiclePositionFragment.setDeviceName(deviceName, "");
                trajectoryPlaybackFragment.setDeviceName(deviceName, "");
                vehicleFootprintFragment.setDeviceName(deviceName, "");
                chooseDeviceLL.setVisibility(View.GONE);
            }
        });
        bindlistRV.setAdapter(bindDeviceAdapter);
    }


    /**
     * With N devices the "{0}" placeholder in bind_device_count is replaced by N; for example, 3
     * devices put "3" where "{0}" was. A null or empty list switches to bind_device_count1, which
     * has no count.
     */
    private void showBindTitle() {
        String bindTitle = getString(R.string.bind_device_count);
        if (deviceInfoBeanList != null && deviceInfoBeanList.size() > 0)
            bindTitle = bindTitle.replace("{0}", "" + deviceInfoBeanList.size());
        else bindTitle = getString(R.string.bind_device_count1);
        bindNumTV.setText(bindTitle);
    }

    @Override
    protected void initData() {
        super.initData();
        getDeviceList();
    }

    private void getDeviceList() {
        // The user id is the query key, so nothing is requested when there is no user or the id is
        // empty.
        if (mUserEntity == null || TextUtils.isEmpty(mUserEntity.getId())) {
            return;
        }
        // With the defaults the page arguments go out as "1", "30" and "0".
        mPresenter.getDeviceListByUserId(mUserEntity.getId(), "1", String.valueOf(limit), String.valueOf(offset));
    }

    /**
     * iv_box_list toggles the device panel and refreshes its header only when opening it; a tap on
     * ll_choose_device_top hides the panel; iv_back closes the screen.
     */
    @OnClick({R.id.iv_back, R.id.iv_box_list, R.id.ll_choose_device_top})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_box_list:
                if (chooseDeviceLL.getVisibility() == View.VISIBLE) {
                    chooseDeviceLL.setVisibility(View.GONE);
                } else {
                    chooseDeviceLL.setVisibility(View.VISIBLE);
                    showBindTitle();
                }
                break;
            case R.id.ll_choose_device_top:
                chooseDeviceLL.setVisibility(View.GONE);
                break;
        }
    }

    protected void initTablayout() {
        // Titles are added in the order playback, position, footprint, so tab.getPosition() lines
        // up with the TAB_POSITION_ constants. Unselect and reselect events do nothing.
        titleList.addAll(Arrays.asList(getString(R.string.track_playback),
                getString(R.string.vehicle_position),
                getString(R.string.vehicle_footprint
                )));
        for (String title : titleList) {
            tableLayout.addTab(tableLayout.newTab().setText(title));
        }
        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                showFragment(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    protected void initFragmentList() {
        vehiclePositionFragment = VehiclePositionFragment.getInstance("");
        trajectoryPlaybackFragment = TrajectoryPlaybackFragment.getInstance("");
        vehicleFootprintFragment = VehicleFootprintFragment.getInstance("");
    }


    /**
     * First hides every fragment that is added and visible, then shows the one for position, or
     * adds it to fl_content on its first use. For example, a first move from tab 0 to tab 2 hides
     * playback and adds footprint. A position outside 0 to 2 leaves all fragments hidden.
     */
    private void showFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (vehiclePositionFragment.isAdded() && !vehiclePositionFragment.isHidden()) {
            transaction.hide(vehiclePositionFragment);
        }
        if (trajectoryPlaybackFragment.isAdded() && !trajectoryPlaybackFragment.isHidden()) {
            transaction.hide(trajectoryPlaybackFragment);
        }

        if (vehicleFootprintFragment.isAdded() && !vehicleFootprintFragment.isHidden()) {
            transaction.hide(vehicleFootprintFragment);
        }

        switch (position) {
            case TAB_POSITION_TRAJECTORY_PLAYBACK:
                if (trajectoryPlaybackFragment.isAdded()) {
                    transaction.show(trajectoryPlaybackFragment);
                } else {
                    transaction.add(R.id.fl_content, trajectoryPlaybackFragment);
                }
                break;
            case TAB_POSITION_VEHICLE_POSITION:
                if (vehiclePositionFragment.isAdded()) {
                    transaction.show(vehiclePositionFragment);
                } else {
                    transaction.add(R.id.fl_content, vehiclePositionFragment);
                }
                break;
            case TAB_POSITION_VEHICLE_FOOTPRINT:
                if (vehicleFootprintFragment.isAdded()) {
                    transaction.show(vehicleFootprintFragment);
                } else {
                    transaction.add(R.id.fl_content, vehicleFootprintFragment);
                }
                break;
        }
        transaction.commit();

        // Runs the transaction right away so that isAdded() is already true on the next call;
        // otherwise a quick second switch could add the same fragment again, and the fragment
        // manager rejects that.
        manager.executePendingTransactions();
    }

    // Refresh the list only once every device has a status name
    @Subscriber(tag = "ON_DEVICE_STATE_GET_SUCCESS")
    protected void onDeviceStateGetSuccess(DeviceInfoBean deviceInfo) {
        // A device whose state was not online, offline or sleep keeps an empty status name, and
        // that holds back this refresh.
        boolean updateAll = true;
        for (int i = 0; i < deviceInfoBeanList.size(); i++) {
            if (TextUtils.isEmpty(deviceInfoBeanList.get(i).getStatusName())) {
                updateAll = false;
                break;
            }
        }
        if (updateAll) {
            // Posts the adapter refresh and header update to the UI thread, whatever thread
            // delivers the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindDeviceAdapter.notifyDataSetChanged();
                    showBindTitle();
                }
            });
        }
    }

    @Override
    public void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<BindDeviceListEntity> deviceList) {
        // A response that arrives while the activity is finishing is dropped.
        if (isFinishing()) {
            return;
        }
        if (isSuccess) {
            // The call went through, but the body reports failure, a non-zero status or no data:
            // show a toast and keep the current list.
            if (!deviceList.isSuccess() || deviceList.getStatus() != 0 || deviceList.getData() == null) {
                Toast.makeText(this, R.string.tip_query_bind_device_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            // A null record list returns silently before deviceInfoBeanList is cleared, so the
            // previous entries stay.
            if (deviceList.getData().getRecords() == null) {
                return;
            }
            String title = getString(R.string.car_monitor_bind_device_title).replace("{0}", String.valueOf(deviceList.getData().getRecords().size()));
            deviceInfoBeanList.clear();
            List<DeviceInfoBean> tempStats = new ArrayList<>();
            boolean hasLastUploadImei = false;
            // The IMEI stored under "lastimei" picks the initial selection; it is compared
            // case-insensitively against each box IMEI.
            String lastUploadImei = SpUtil.getInstance().getString("lastimei", "");
            for (BindDeviceEntity bindDeviceEntity : deviceList.getData().getRecords()) {
                DeviceInfoBean tempDeviceInfoBean = new DeviceInfoBean();
                tempDeviceInfoBean.setDeviceName(bindDeviceEntity.getBoxImei());
                // online maps to status 1, sleep to 2 and offline to 3, each with a status name;
                // any other state leaves both unset.
                if ("online".equalsIgnoreCase(bindDeviceEntity.getStates())) {
                    tempDeviceInfoBean.setStatus(1);
                    tempDeviceInfoBean.setStatusName("在线");
                } else if ("offline".equalsIgnoreCase(bindDeviceEntity.getStates())) {
                    tempDeviceInfoBean.setStatus(3);
                    tempDeviceInfoBean.setStatusName("离线");
                } else if ("sleep".equalsIgnoreCase(bindDeviceEntity.getStates())) {
                    tempDeviceInfoBean.setStatus(2);
                    tempDeviceInfoBean.setStatusName("休眠");
                }
                tempDeviceInfoBean.setIdentityId(bindDeviceEntity.getIdentityId());
                tempDeviceInfoBean.setOwned(bindDeviceEntity.getIsAdmin());
                // If several records match, each is marked selected and deviceName ends up as the
                // last match.
                if (!TextUtils.isEmpty(lastUploadImei) && lastUploadImei.equalsIgnoreCase(bindDeviceEntity.getBoxImei())) {
                    deviceName = bindDeviceEntity.getBoxImei();
                    tempDeviceInfoBean.setSelected(true);
                    hasLastUploadImei = true;
                }
                tempStats.add(tempDeviceInfoBean);
            }
            deviceInfoBeanList.addAll(tempStats);
            // With no stored match, the first device becomes the selection; for records A and B
            // and a stored "x", A is selected. With no records, deviceName keeps its previous
            // value, which is still sent to the fragments below.
            if (!hasLastUploadImei && deviceInfoBeanList.size() > 0) {
                deviceName = deviceInfoBeanList.get(0).getDeviceName();
                deviceInfoBeanList.get(0).setSelected(true);
            }
            bindDeviceAdapter.notifyDataSetChanged();
            showBindTitle();
            // Every fragment gets the same device name, with an empty second argument.
            vehiclePositionFragment.setDeviceName(deviceName, "");
            trajectoryPlaybackFragment.setDeviceName(deviceName, "");
            vehicleFootprintFragment.setDeviceName(deviceName, "");
        } else {
            Toast.makeText(this, R.string.tip_query_bind_device_fail, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_location_service_activity;
    }

    @Override
    public void showDeviceAlarmList(boolean success, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> alarmList) {

    }
}
