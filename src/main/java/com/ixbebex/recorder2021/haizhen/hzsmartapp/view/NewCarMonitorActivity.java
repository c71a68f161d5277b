/*
 * Loads the user's bound boxes once, selects one, and then pages that box's alarms through
 * NewCarMonitorPresenter into CarMonitorAlarmListAdapter under a SmartRefreshLayout. The chain
 * runs from onCreate to showDeviceListByUserId, which picks the box and calls refreshAlarms; box
 * taps and pull-to-refresh also go through refreshAlarms. Load-more asks for the page at offset.
 * selectImei and offset are the state every request and answer reads, and answers to both refresh
 * and load-more come back through showDeviceAlarmList.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.AlarmData;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.WarningMessageActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.CarMonitorAlarmListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.UserBindDevicesAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.NewCarMonitorContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.NewCarMonitorPresenter;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixmenix.baselib.view.BaseTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 车辆监控: the user's bound boxes on top (the one under "lastimei" selected, else the first) and
 * the selected box's alarms below, newest first and grouped by day, loaded a page at a time.
 * Tapping an alarm opens it in WarningMessageActivity.
 */
public class NewCarMonitorActivity extends BaseActivity implements NewCarMonitorContract.IView {

    /**
     * This is both the requested page length and the end test: a page shorter than this turns
     * load-more off. For example, pages of 15, 15 and 4 records give offset 34 and then no more
     * data.
     */
    private static final int PAGE_SIZE = 15;

    private BaseTopView btv_top = null;
    private RecyclerView rv_devices = null;
    private SmartRefreshLayout srl_alarms = null;
    private RecyclerView rv_alarms = null;
    private TextView tv_empty = null;
    private UserBindDevicesAdapter deviceAdapter = null;
    private CarMonitorAlarmListAdapter alarmAdapter = null;

    private NewCarMonitorContract.IPresenter mPresenter = null;
    private UserEntity mUserEntity = null;
    /**
     * IMEI of the selected box; alarms of other boxes that still arrive are dropped.
     */
    private String selectImei = null;
    /**
     * Number of alarms of the selected box loaded so far: the offset of the next page.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_car_monitor_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        if (mUserEntity == null) {
            // With no logged-in user, the screen logs out and returns before the presenter or
            // views are set up, so no request is made.
            UserInfoHelper.logout(this);
            return;
        }
        mPresenter = new NewCarMonitorPresenter(this);
        initView();
        LoadingUtil.showLoadingDialog();
        mPresenter.getDeviceListByUserId(mUserEntity.getId(), "1", "30", "0");
    }

    private void initView() {
        btv_top = findViewById(R.id.btv_car_monitor_title);
        btv_top.getIvStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_empty = findViewById(R.id.tv_car_monitor_empty);

        rv_devices = findViewById(R.id.rv_car_monitor_devices);
        rv_devices.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        deviceAdapter = new UserBindDevicesAdapter(this);
        deviceAdapter.setCallback(new AdapterCallback<BindDeviceEntity>() {
            @Override
            public void onItemClick(int position, BindDeviceEntity entity) {
                // IMEIs are compared ignoring case, so tapping the box already shown does nothing,
                // and a box without an IMEI cannot be selected. The choice is saved under
                // "lastimei" so it is preselected next time.
                if (entity.getBoxImei() != null && !entity.getBoxImei().equalsIgnoreCase(selectImei)) {
                    selectImei = entity.getBoxImei();
                    SpUtil.getInstance().putString("lastimei", selectImei);
                    refreshAlarms();
                }
            }
        });
        rv_devices.setAdapter(deviceAdapter);

        rv_alarms = findViewById(R.id.rv_car_monitor_alarms);
        rv_alarms.setLayoutManager(new LinearLayoutManager(this));
        alarmAdapter = new CarMonitorAlarmListAdapter(this);
        alarmAdapter.setCallback(new AdapterCallback<Object>() {
            @Override
            public void onViewClick(Object object) {
                if (object instanceof DeviceAlarmInfoEntity) {
                    openAlarm((DeviceAlarmInfoEntity) object);
                }
            }
        });
        rv_alarms.setAdapter(alarmAdapter);

        srl_alarms = findViewById(R.id.srl_car_monitor_alarms);
        srl_alarms.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With no box selected there is nothing to load, so the spinner is stopped at
                // once; otherwise showDeviceAlarmList stops it.
                if (TextUtils.isEmpty(selectImei)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshAlarms();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(selectImei)) {
                    refreshLayout.finishLoadMore();
                } else {
                    // The next page starts at offset, which counts accepted alarms; offset grows
                    // only when a page is added to the list.
                    mPresenter.getAlarmListByDevice(selectImei, String.valueOf(PAGE_SIZE), String.valueOf(offset));
                }
            }
        });
    }

    private void refreshAlarms() {
        // Resetting offset and clearing the list before the request lets the answer fill an empty
        // list from the top. setNoMoreData(false) turns load-more back on after an earlier short
        // page turned it off.
        offset = 0;
        alarmAdapter.clear();
        srl_alarms.setNoMoreData(false);
        mPresenter.getAlarmListByDevice(selectImei, String.valueOf(PAGE_SIZE), "0");
    }

    private void showEmpty() {
        // The empty label follows the adapter's item count rather than offset.
        tv_empty.setVisibility(alarmAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDeviceListByUserId(boolean isOk, ResponeXLEntity<BindDeviceListEntity> response) {
        if (isDestroyed()) {
            return;
        }
        LoadingUtil.hideLoadingDialog();
        // A failed answer or one without data leaves selectImei unset, so later pulls in either
        // direction only stop the spinner.
        if (!isOk || response == null || response.getData() == null) {
            ToastUtil.toast(R.string.tip_query_bind_device_fail);
            showEmpty();
            return;
        }
        ArrayList<BindDeviceEntity> records = response.getData().getRecords();
        if (records == null || records.isEmpty()) {
            // With no boxes, the empty label switches to the no-device text and no alarm request
            // is made.
            tv_empty.setText(R.string.device_empty_title);
            tv_empty.setVisibility(View.VISIBLE);
            return;
        }
        deviceAdapter.setDataSource(records);
        String lastImei = SpUtil.getInstance().getString("lastimei", "");
        // The saved IMEI wins when it is found, ignoring case; otherwise the first box is
        // selected. For example, saved "abc" with boxes [X, ABC] selects index 1, and a saved
        // value that is empty or unmatched selects 0.
        int select = 0;
        for (int i = 0; i < records.size(); i++) {
            if (!TextUtils.isEmpty(lastImei) && lastImei.equalsIgnoreCase(records.get(i).getBoxImei())) {
                select = i;
                break;
            }
        }
        deviceAdapter.setSelect(select);
        selectImei = records.get(select).getBoxImei();
        // A selected box without an IMEI gets no alarm request, and the list stays empty.
        if (TextUtils.isEmpty(selectImei)) {
            showEmpty();
            return;
        }
        refreshAlarms();
    }

    @Override
    public void showDeviceAlarmList(boolean isOk, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> response) {
        if (isDestroyed()) {
            return;
        }
        // One answer path serves both refresh and load-more, so both indicators are stopped
        // whichever one was running.
        srl_alarms.finishRefresh();
        srl_alarms.finishLoadMore();
        if (!isOk || response == null || response.getData() == null) {
            ToastUtil.toast(R.string.load_data_error);
            showEmpty();
            return;
        }
        ArrayList<DeviceAlarmInfoEntity> records = response.getData().getRecords();
        if (records != null && !records.isEmpty()) {
            String deviceName = records.get(0).getDeviceName();
            // Only the first record's device name is checked, and a null name passes. A dropped
            // page leaves offset and the list unchanged and returns before the end-of-data test.
            if (deviceName != null && !deviceName.equalsIgnoreCase(selectImei)) {
                return;
            }
            alarmAdapter.addDataSource(records);
            offset += records.size();
        }
        // A null or short page marks the end. An empty first page also sets it, so load-more stays
        // off until the next refreshAlarms.
        if (records == null || records.size() < PAGE_SIZE) {
            srl_alarms.setNoMoreData(true);
        }
        showEmpty();
    }

    /**
     * Opens the alarm's page: its place, its picture or clip (image or video by file type and by
     * the suffix in its address).
     */
    private void openAlarm(DeviceAlarmInfoEntity info) {
        // Coordinates that are missing or cannot be parsed leave 0.0, while the raw strings still
        // go into the TrailEntity as received.
        double lat = 0.0, lng = 0.0;
        try {
            lat = Double.parseDouble(info.getLat());
            lng = Double.parseDouble(info.getLng());
        } catch (Exception e) {
        }
        TrailEntity gps = new TrailEntity();
        gps.setLat(info.getLat());
        gps.setLng(info.getLng());
        AlarmData alarmData = new AlarmData();
        alarmData.setGps(gps);
        // Falls back to the selected box's IMEI when the alarm carries no device name.
        alarmData.setDeviceName(TextUtils.isEmpty(info.getDeviceName()) ? selectImei : info.getDeviceName());
        int alarmType = 0;
        try {
            // An alarm type that is missing or cannot be parsed becomes 0.
            alarmType = Integer.parseInt(info.getAlarmType());
        } catch (Exception e) {
        }
        alarmData.setAlarmType(alarmType);
        String fileType = info.getFileType();
        // File types are compared ignoring case; a type in neither list leaves AlarmData's own
        // default file type.
        if ("img".equalsIgnoreCase(fileType) || "jpg".equalsIgnoreCase(fileType) || "jpeg".equalsIgnoreCase(fileType) || "png".equalsIgnoreCase(fileType)) {
            alarmData.setFileType(AlarmData.FILE_TYPE_IMAGE);
        } else if ("video".equalsIgnoreCase(fileType) || "ts".equalsIgnoreCase(fileType) || "mp4".equalsIgnoreCase(fileType) || "mov".equalsIgnoreCase(fileType) || "mkv".equalsIgnoreCase(fileType)) {
            alarmData.setFileType(AlarmData.FILE_TYPE_VIDEO);
        }
        String ext = "";
        String url = info.getFileUrl();
        if (!TextUtils.isEmpty(url)) {
            // Image suffixes are tried before video ones, each matched anywhere in the lower-cased
            // address rather than only at its end. The first hit wins, and no hit leaves ext
            // empty.
            for (String s : Config.ImgSuffix) {
                if (url.toLowerCase().contains(s)) {
                    ext = s;
                    break;
                }
            }
            if (ext.isEmpty()) {
                for (String s : Config.VideoSuffix) {
                    if (url.toLowerCase().contains(s)) {
                        ext = s;
                        break;
                    }
                }
            }
        }
        alarmData.setFileExt(ext);
        alarmData.setOssFileUrl(url);
        alarmData.setRearOSSFileUrl("");
        // Joins the alarm's date and time with one space to form the time passed to the alarm
        // page.
        String time = info.getTransformDate() + " " + info.getTransformTime();
        startActivity(WarningMessageActivity.initIntent(this, "", alarmData.getDeviceName(), time, alarmData, "",
                lat, lng, getString(R.string.car_monitor_alarm_title)));
    }
}
