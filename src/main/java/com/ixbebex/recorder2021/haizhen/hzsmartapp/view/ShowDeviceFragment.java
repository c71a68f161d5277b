/*
 * Shows the logged-in user's device cards and keeps their connected state current. Four DvrTabInfo
 * slots, built once in initViewPager, hold per-slot link flags, names and ids. EventBus
 * subscribers and the presenter callbacks update those flags, and each update calls
 * setLinkDeviceBtnStatus, which rebuilds the three adapter rows from the slots. The fragment also
 * binds to AppService and sends it a net/enable_forward command on connect and on each resume.
 * When an A60, SG09 or SG10 connects, GetTimeStamp compares the camera clock with the phone clock
 * and pushes a time-setting request if they differ by more than a minute.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.entity.DvrTabInfo;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60RealTimeViewActivity;
import com.ixbebex.recorder2021.corelink.socket.SocketClientDemo;
import com.ixbebex.recorder2021.corelink.socket.SocketUtil;
import com.ixbebex.recorder2021.corelink.utils.Constants;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.SimpleShowDeviceAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.WhatCode;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserWithDeviceContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceTempEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ShowDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserWithDevicePsenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registered with EventBus from onCreate to onDestroy, so its subscriber methods run across the
 * whole fragment lifetime, including while the view is hidden.
 */
public class ShowDeviceFragment extends BaseFragment implements View.OnClickListener, UserWithDeviceContract.IView {
    private final String Tag = getClass().getSimpleName();
    private View mView = null;
    private TextView tv_add_device = null;
    private ImageView iv_add_device = null;
    private RelativeLayout rl_device_empty = null;
    private Intent mIntent = null;
    private RecyclerView rv_device = null;
    private SimpleShowDeviceAdapter mAdapter = null;
    /**
     * Guards dvrMode. GetTimeStamp writes it both on the UI thread in onPreExecute and on a pool
     * thread in doInBackground.
     */
    private Object lock = new Object();
    /**
     * Cleared to an empty string before each timestamp query, then set from a response line
     * containing "mode" of the form key=value.
     */
    private String dvrMode = "";
    /**
     * Filled by setWifiName and copied into every row that setLinkDeviceBtnStatus builds.
     */
    private String wifiName = "";
    /**
     * Camera address handed to the CameraCommand URL builders in setDvrWifi and setWifiMode.
     */
    private String connectIP;
    private SocketClientDemo socketClientDemo = null;
    /**
     * Counts reconnect attempts made by socketConnectStatus. It is reset to 0 on a status of 0,
     * and reconnects stop once it reaches RECONNECT_COUNT_MAX.
     */
    private int socketClientReconnectCount = 0;
    private int RECONNECT_COUNT_MAX = 3;

    private ServiceConnection mConnection = null;
    private AppService mService = null;
    private Gson gson = null;
    private Handler mHandler = null;
    /**
     * DVRs collected by the handler, kept unique by IP address compared without case. The entry at
     * index 0 becomes selectDvr.
     */
    private ArrayList<DvrDeviceEntity> dvrDeviceList = new ArrayList<>();
    /**
     * Gson type token for HashMap<String, String>, built once in onCreateView and reused to parse
     * every handler message.
     */
    private Type mType = null;

    /**
     * Set only by the handler. The gaode row click needs it non-null before it opens the live
     * view.
     */
    private DvrDeviceEntity selectDvr = null;
    /**
     * Network credentials that setDvrWifi passes, together with connectIP, to
     * CameraCommand.putNetWorkInfo.
     */
    private String gaodeWifiName = null;
    private String gaodeWifiPsw = null;

    /**
     * Slot order in initViewPager is sg09, ciot, gaode, a50, which puts each slot at the index
     * held in its idx_ field. Every get(idx_...) call relies on this, so changing an index means
     * reordering the list to match.
     */
    private ArrayList<DvrTabInfo> dvrTabInfoList = new ArrayList<DvrTabInfo>();
    private int idx_ciot = 1;
    private int idx_sg09 = 0;
    private int idx_a50 = 3;
    private int idx_gaode = 2;

    /**
     * Built fresh by each connect event in onOtherDeviceConnectStatus, holding only the model
     * value. It is saved as the default DVR when the sg09 row is clicked.
     */
    private DvrDeviceEntity singleDeviceEntity = null;

    private UserEntity mUserEntity = null;

    private UserWithDeviceContract.IPresenter mPresenter = null;

    /**
     * Read only by the manual branch of showDeviceListByUserId, which runs while isManual is true
     * and clears the flag on entry.
     */
    private DvrTabInfo selectDvrTabInfo = null;
    private boolean isManual = false;

    public ShowDeviceFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the login check, so the subscribers receive events even when no user
        // is logged in.
        EventBus.getDefault().register(this);
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        mPresenter = new UserWithDevicePsenter(this);
        mAdapter = new SimpleShowDeviceAdapter(getActivity());
        // Without a logged-in user, the adapter gets no click callback and no server calls are
        // made.
        if (mUserEntity == null) {
            UserInfoHelper.logout(getActivity());
            return;
        }
        mAdapter.setCallback(new AdapterCallback<ShowDeviceEntity>() {
            @Override
            public void onViewClick(int position, ShowDeviceEntity data) {
                super.onViewClick(position, data);
                // This overload carries the id of the clicked view rather than a row index, which
                // is why it is compared against R.id values.
                if (position == R.id.tv_device_connected) {
                    // childType holds the idx_ value of the slot the row was built from, so it
                    // picks the slot whose name and iotId go to the live view.
                    if (data.childType == idx_sg09) {
                        saveDefaultDVR(singleDeviceEntity);
                        DvrTabInfo dvrTabInfo = dvrTabInfoList.get(idx_sg09);
                        startActivity(A60RealTimeViewActivity.initIntent(getActivity(), dvrTabInfo.getDeviceName(), dvrTabInfo.getIotId()));
                    } else if (data.childType == idx_a50) {

                    } else if (data.childType == idx_ciot) {

                    } else if (data.childType == idx_gaode) {
                        // The gaode live view opens only when that slot is linked and the handler
                        // has supplied selectDvr. The camera IP is set globally before
                        // startActivity so the opened activity addresses that device.
                        DvrTabInfo dvrTabInfo = dvrTabInfoList.get(idx_gaode);
                        if (dvrTabInfo.isLink()) {
                            if (selectDvr != null) {
                                //高德连接
                                saveDefaultDVR(selectDvr);
                                CameraCommand.setCameraIp(selectDvr.getIpAddressString());
                                startActivity(A60RealTimeViewActivity.initIntent(getActivity(), selectDvr.getDvrname(), "", false));
                            }
                        }
                    }
                } else if (position == R.id.tv_device_disconnected) {
                    //链接、注册
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(), DeviceTypeListActivity.class);
                    startActivity(mIntent);
                }
            }

            @Override
            public void onViewClick(int data) {
                super.onViewClick(data);
                mIntent = new Intent(getActivity(), Dvr4gFirstPageActivity.class);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.show_device_layout, container, false);
        tv_add_device = mView.findViewById(R.id.tv_show_device_add);
        tv_add_device.setOnClickListener(this);
        iv_add_device = mView.findViewById(R.id.iv_show_device_add);
        iv_add_device.setOnClickListener(this);

        rv_device = mView.findViewById(R.id.rv_connect_device);
        rv_device.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_device.setAdapter(mAdapter);

        rl_device_empty = mView.findViewById(R.id.rl_show_device_nolist);

        // Created here, before bindService below. Both onServiceConnected and the onResume branch,
        // which only runs once mService is set, find gson already non-null.
        gson = new Gson();

        // Must run before any call to setLinkDeviceBtnStatus, since that method indexes into
        // dvrTabInfoList by the idx_ fields.
        initViewPager();

        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AppService.MyBinder binder = (AppService.MyBinder) service;
                mService = binder.getService();
                if (mService != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("cmd", "net");
                    map.put("value", "enable_forward");
                    mService.send(gson.toJson(map));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent serviceIntent = new Intent(getActivity(), AppService.class);
        // BIND_AUTO_CREATE starts AppService if it is not running. onDestroy undoes this binding
        // with unbindService on the same connection.
        getActivity().bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);

        mType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // The no-argument Handler uses the looper of the thread running onCreateView, the main
        // thread, so handleMessage can change fields and post events without extra locking.
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                if (msg.what == WhatCode.GAODE_UDP_RECEVICE) {
                    // Messages that arrive after the fragment is detached are dropped before any
                    // parsing.
                    if (isDetached()) {
                        return;
                    }
                    if (msg.obj != null && msg.obj instanceof String) {
                        String temp = (String) msg.obj;
                        Log.e(Tag, "" + temp);

                        HashMap<String, String> dataListMap = null;
                        // A payload that is not valid JSON leaves dataListMap null, so the message
                        // is ignored without an error.
                        try {
                            dataListMap = GsonUtils.getInstance().getGson().fromJson(temp, mType);
                        } catch (Exception e) {
                        }
                        // Both keys must be present and non-null. A payload that has only
                        // GaoDeDVRIp changes nothing.
                        if (dataListMap != null && dvrDeviceList != null && dataListMap.containsKey("GaoDeDVRIp") && dataListMap.containsKey("DVRType")) {
                            String dvrIp = dataListMap.get("GaoDeDVRIp");
                            String dvrType = dataListMap.get("DVRType");
                            if (dvrIp != null && dvrType != null) {
                                // flag stays true only if no stored device has this IP. For
                                // example, a repeated message with the same IP in different letter
                                // case adds nothing, while a new IP is appended with its DVRType
                                // as name and the SG09 model.
                                boolean flag = true;
                                for (DvrDeviceEntity dvrDeviceEntity : dvrDeviceList) {
                                    if (dvrIp.equalsIgnoreCase(dvrDeviceEntity.getIpAddressString())) {
                                        flag = false;
                                        break;
                                    }
                                }
                                if (flag) {
                                    DvrDeviceEntity dvrDeviceEntity = new DvrDeviceEntity();
                                    dvrDeviceEntity.setIpAddressString(dvrIp);
                                    dvrDeviceEntity.setDvrname(dvrType);
                                    //默认SG09
                                    dvrDeviceEntity.setModel(com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DvrType.SG09.getVal());
                                    dvrDeviceList.add(dvrDeviceEntity);
                                }
                                // Even when a newly seen device is appended at the end, index 0 is
                                // reselected, so the first device ever seen stays the selected
                                // one. It is persisted under the same default_dvr_device key that
                                // saveDefaultDVR uses.
                                if (dvrDeviceList != null && dvrDeviceList.size() > 0) {
                                    //默认取第一个设备
                                    selectDvr = dvrDeviceList.get(0);
                                    String temp_dvr = GsonUtils.getInstance().getGson().toJson(selectDvr);
                                    SpUtil.getInstance().putString("default_dvr_device", temp_dvr);
                                    EventBus.getDefault().post(selectDvr, "TAG_GAODE_BOX_CONNECT_DVR");
                                }
                            }
                        }

                    }
                }
            }
        };

        return mView;
    }

    private void initViewPager() {
        // The isEmpty guard keeps a recreated view from appending a second set of four slots,
        // because the list belongs to the fragment and survives onDestroyView.
        if (dvrTabInfoList.isEmpty()) {
            dvrTabInfoList.add(new DvrTabInfo(R.drawable.device_img_hzdvr_connec, R.drawable.device_img_hzdvr_con, getString(R.string.device_sg09_name), idx_sg09));
            dvrTabInfoList.add(new DvrTabInfo(R.mipmap.hz_device_img_smart_1, R.mipmap.hz_device_img_smart_2, getString(R.string.device_ciot), idx_ciot));
            DvrTabInfo dvrTabInfo = new DvrTabInfo(R.drawable.device_img_tmall_unconnected, R.drawable.device_img_tmall_connected, getString(R.string.device_gd_a60_name), idx_gaode);
            // The gaode slot starts unlinked explicitly, so its row click does nothing until
            // something marks it linked.
            dvrTabInfo.setLink(false);
            dvrTabInfoList.add(dvrTabInfo);
            dvrTabInfoList.add(new DvrTabInfo(R.mipmap.hz_device_img_a50_1, R.mipmap.hz_device_img_a50_2, getString(R.string.device_a50_name), idx_a50));
            mAdapter.setOriginalData(dvrTabInfoList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mService is null until onServiceConnected runs, so on the first resume the command is
        // sent by the connection callback instead.
        if (mService != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cmd", "net");
            map.put("value", "enable_forward");
            mService.send(gson.toJson(map));
        }

        // Asks the presenter for the user's device list. The answer comes back through
        // showDeviceListByUserId.
        getDeviceLinkStatus();

        // Posts false here and in onHiddenChanged when shown, and true in onPause and when hidden,
        // so the A60 loop subscriber gets paired start and stop signals.
        EventBus.getDefault().post(false, "DEVICE_CONNECT_LOOP_A60");

        mIntent = new Intent("USER_ACTION_NETWORK_STATE");
        getActivity().sendBroadcast(mIntent);

        DeviceTools.isWifiConnect();
        // Retries a bind that is still pending. save_bind_device holds a BindDeviceTempEntity as
        // JSON, and a stored entry with a non-empty IMEI and a false result triggers
        // execUserBindDevice on every resume until userBindDeviceResult clears the key.
        if (mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getId())) {
            String temp_bind_data = SpUtil.getInstance().getString("save_bind_device", "");
            if (!TextUtils.isEmpty(temp_bind_data)) {
                Type tempType = new TypeToken<BindDeviceTempEntity>() {
                }.getType();
                BindDeviceTempEntity bindDeviceTempEntity = null;
                // Unparseable stored JSON leaves the entity null, so no bind is attempted.
                try {
                    bindDeviceTempEntity = GsonUtils.getInstance().getGson().fromJson(temp_bind_data, tempType);
                } catch (Exception e) {
                }
                if (bindDeviceTempEntity != null && !TextUtils.isEmpty(bindDeviceTempEntity.getImei()) && !bindDeviceTempEntity.isResult()) {
                    mPresenter.execUserBindDevice(mUserEntity.getId(), bindDeviceTempEntity.getImei());
                }
            }
        }
    }

    /**
     * First half of a two-request chain. It sends the network credentials to the camera and, only
     * on a usable reply, calls setWifiMode for the second request.
     */
    private void setDvrWifi() {
        new AsyncTask<Void, Void, String>() {
            private URL url = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread, so the URL is built and the loading dialog
                // shown before the request starts on ShortTimeTaskPool.
                url = CameraCommand.putNetWorkInfo(connectIP, gaodeWifiName, gaodeWifiPsw);
                LoadingUtil.showLoadingDialog();
            }

            @Override
            protected String doInBackground(Void... params) {
                if (url != null) {
                    // A null URL skips the request and returns null, which onPostExecute then
                    // treats as a failure.
                    return CameraCommand.sendRequest(url);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (isDetached()) {
                    return;
                }
                LoadingUtil.hideLoadingDialog();
                //请求失败
                if (TextUtils.isEmpty(s) || s.contains("709")) {
                    LoadingUtil.hideLoadingDialog();
                    ToastUtil.toast(getResources().getString(R.string.Command_Failed));
                    return;
                }
                //非阻塞，异步
                setWifiMode();
            }
        }.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
    }

    /**
     * Second request of the chain started by setDvrWifi. It uses the same pool and the same
     * failure test, and shows a success toast otherwise.
     */
    private void setWifiMode() {
        new AsyncTask<Void, Void, String>() {
            private URL url = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                url = url = CameraCommand.setNetwork(connectIP);
                LoadingUtil.showLoadingDialog();
            }

            @Override
            protected String doInBackground(Void... voids) {
                if (url != null) {
                    return CameraCommand.sendRequest(url);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (isDetached()) {
                    return;
                }
                LoadingUtil.hideLoadingDialog();
                //请求失败
                if (TextUtils.isEmpty(s) || s.contains("709")) {
                    ToastUtil.toast(getResources().getString(R.string.Command_Failed));
                    return;
                }
                ToastUtil.toast(getString(R.string.dvr_set_net_work_success));
            }
        }.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again, the device list is requested again, as in
        // onResume.
        if (!hidden) {
            getDeviceLinkStatus();
        }

        if (!hidden) {
            EventBus.getDefault().post(false, "DEVICE_CONNECT_LOOP_A60");
        } else {
            EventBus.getDefault().post(true, "DEVICE_CONNECT_LOOP_A60");
        }
    }

    @Subscriber(tag = "SOCKET_CONNECT_STATUS")
    private void socketConnectStatus(int status) {
        // Any nonzero status marks the ciot slot unlinked and redraws the rows. A reconnect is
        // tried unless the status is 12 or the cap is reached. For example, three failures in a
        // row with status 1 take the count from 0 to 3, and a fourth failure no longer reconnects
        // until a status of 0 resets the count.
        if (status != 0) {
            dvrTabInfoList.get(idx_ciot).setLink(false);
            setLinkDeviceBtnStatus();
            if (status != 12 && socketClientReconnectCount < RECONNECT_COUNT_MAX) {
                socketClientDemo = SocketUtil.connectSocketClient();
                socketClientReconnectCount++;
            }
        } else {
            socketClientReconnectCount = 0;
        }
    }

    @Subscriber(tag = "ON_DEVICE_LINK_SUCCESS")
    private void onDeviceLinkSuccess(String data) {
        // Only index 0, the sg09 slot, is updated. data must have the form "iotId,deviceName"; a
        // string without a comma throws at split(",")[1].
        for (int i = 0; i < dvrTabInfoList.size(); i++) {
            if (i == 0) {
                dvrTabInfoList.get(i).setLink(true);
                dvrTabInfoList.get(i).setIotId(data.split(",")[0]);
                dvrTabInfoList.get(i).setDeviceName(data.split(",")[1]);
            }
        }
        setLinkDeviceBtnStatus();
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
        deviceInfoBean.setDeviceName(data.split(",")[1]);
        // Adds the device name to the shared Constants.deviceInfoBeanList. A successful list fetch
        // in showDeviceListByUserId empties that list again.
        Constants.deviceInfoBeanList.add(deviceInfoBean);
    }

    @Subscriber(tag = "DEVICE_CONNECT_STATUS")
    private void onOtherDeviceConnectStatus(com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceCodeStatus status) {
        LogUtil.e(Tag, "" + status.getVal());
        // Every branch writes the sg09 slot, so A60, SG09 and SG10 share one row. Connect branches
        // also rebuild singleDeviceEntity with the matching model and start a clock check; any
        // status not listed here changes nothing.
        if (status == com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceCodeStatus.A60Connected) {
            dvrTabInfoList.get(idx_sg09).setLink(true);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("A60");
            setLinkDeviceBtnStatus();
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DvrType.A60.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
        } else if (status == com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceCodeStatus.A60Disconnect) {
            dvrTabInfoList.get(idx_sg09).setLink(false);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("A60");
            setLinkDeviceBtnStatus();
        } else if (status == com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceCodeStatus.SG09Connected) {
            dvrTabInfoList.get(idx_sg09).setLink(true);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("SG09");
            setLinkDeviceBtnStatus();
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DvrType.SG09.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
        } else if (status == com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceCodeStatus.SG09Disconnect) {
            dvrTabInfoList.get(idx_sg09).setLink(false);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("SG09");
            setLinkDeviceBtnStatus();
        } else if (status == com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceCodeStatus.SG10Connected) {
            dvrTabInfoList.get(idx_sg09).setLink(true);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("SG10");
            setLinkDeviceBtnStatus();
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DvrType.SG10.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
        } else if (status == com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceCodeStatus.HZ_X1Disconnect) {
            dvrTabInfoList.get(idx_sg09).setLink(false);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("DVR");
            setLinkDeviceBtnStatus();
        } else if (status == com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceCodeStatus.ALLDisconnect) {
            dvrTabInfoList.get(idx_sg09).setLink(false);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("DVR");
            setLinkDeviceBtnStatus();
        }
    }

    @Subscriber(tag = "ON_DEVICE_UN_BIND")
    private void onDeviceUnBind(String data) {
        // The posted string is not used. The ciot slot is cleared of link, id and name, and the
        // rows are redrawn.
        DvrTabInfo dvrTabInfo = dvrTabInfoList.get(idx_ciot);
        dvrTabInfo.setLink(false);
        dvrTabInfo.setIotId("");
        dvrTabInfo.setDeviceName("");
        setLinkDeviceBtnStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(true, "DEVICE_CONNECT_LOOP_A60");
    }

    /**
     * Writes to the same default_dvr_device key as the handler, so the last writer decides the
     * stored default. Gson serializes a null dvr as the text "null".
     */
    private void saveDefaultDVR(DvrDeviceEntity dvr) {
        Gson gson = new Gson();
        String temp = gson.toJson(dvr);
        SpUtil.getInstance().putString("default_dvr_device", temp);
    }

    private void setWifiName() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            // getSSID returns the network name wrapped in double quotes, which replace removes.
            wifiName = connectionInfo.getSSID().replace("\"", "");
        } else {
            wifiName = null;
        }
        // Whatever the SSID, both branches leave wifiName set to the R.string.connected text,
        // which each row then shows.
        if (!TextUtils.isEmpty(wifiName) && wifiName.toLowerCase().indexOf("unknow") > -1) {
            wifiName = getString(R.string.connected);
        } else {
            wifiName = getString(R.string.connected);
        }
    }


    private void getDeviceLinkStatus() {
        if (mUserEntity == null) {
            return;
        }
        // Returns early without a logged-in user, so without one the server is never queried.
        mPresenter.getDeviceListByUserId(mUserEntity.getId(), "1", "30", "0");
    }

    /**
     * Rebuilds all rows from the slot flags. It needs the view from onCreateView, because it
     * touches rl_device_empty, and the four slots from initViewPager.
     */
    private void setLinkDeviceBtnStatus() {
        setWifiName();

        ArrayList<ShowDeviceEntity> list = new ArrayList<>();

        ShowDeviceEntity hzboxEntity = new ShowDeviceEntity();
        hzboxEntity.setType(com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceType.HZBOX.getVal());
        hzboxEntity.setWifiName(wifiName);
        hzboxEntity.setConnect(dvrTabInfoList.get(idx_ciot).isLink());
        hzboxEntity.setChildType(idx_ciot);
        hzboxEntity.setStatus(hzboxEntity.isConnect() ? 1 : 0);
        list.add(hzboxEntity);

        ShowDeviceEntity hzdvrEntity = new ShowDeviceEntity();
        hzdvrEntity.setType(com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceType.HZDVR.getVal());
        hzdvrEntity.setWifiName(wifiName);
        // The DVR row is connected when either the sg09 or the a50 slot is linked. When both are
        // linked, childType takes sg09, so a click goes to the sg09 branch.
        hzdvrEntity.setConnect(dvrTabInfoList.get(idx_sg09).isLink() || dvrTabInfoList.get(idx_a50).isLink());
        Log.e(Tag, "link1=" + dvrTabInfoList.get(idx_sg09).isLink() + "   link2=" + dvrTabInfoList.get(idx_a50).isLink());
        if (dvrTabInfoList.get(idx_sg09).isLink()) {
            hzdvrEntity.setChildType(idx_sg09);
        } else if (dvrTabInfoList.get(idx_a50).isLink()) {
            hzdvrEntity.setChildType(idx_a50);
        }
        // status repeats the connect flag as 1 or 0 for the adapter.
        hzdvrEntity.setStatus(hzdvrEntity.isConnect() ? 1 : 0);
        list.add(hzdvrEntity);

        ShowDeviceEntity gaobdvrEntity = new ShowDeviceEntity();
        gaobdvrEntity.setType(com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceType.GDBOX.getVal());
        gaobdvrEntity.setWifiName(wifiName);
        gaobdvrEntity.setConnect(dvrTabInfoList.get(idx_gaode).isLink());
        gaobdvrEntity.setChildType(idx_gaode);
        gaobdvrEntity.setStatus(gaobdvrEntity.isConnect() ? 1 : 0);
        list.add(gaobdvrEntity);

        mAdapter.setDatasource(list);

        // The empty-list view is shown only when the adapter reports zero items after the new rows
        // are set.
        rl_device_empty.setVisibility(mAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate. After this, no subscriber runs
        // against the destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mConnection != null) {
            // mConnection is created only in onCreateView, so the null check covers a fragment
            // that never built its view.
            getActivity().unbindService(mConnection);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_show_device_add || v.getId() == R.id.iv_show_device_add) {
            mIntent = new Intent(getActivity(), DeviceTypeListActivity.class);
            startActivity(mIntent);
        }
    }


    /**
     * Runs after a device connects: it reads the camera clock, and if it is more than a minute off
     * the phone clock, sends the camera-time-setting request.
     */
    private class GetTimeStamp extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the mode before the query means no value from an earlier device is left
            // behind when this reply carries no mode line.
            synchronized (lock) {
                dvrMode = "";
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            URL url = CameraCommand.commandTimeStampUrl();
            if (url != null) {
                String requestResult = CameraCommand.sendRequest(url);
                if (requestResult != null && requestResult.contains("OK") && requestResult.contains("MJPEG.TimeStamp")) {
                    HashMap<String, String> tempMap = new HashMap<>();
                    // The reply is split on the platform line separator. A line containing
                    // Camera.Preview.MJPEG, matched without case, takes the first branch even if
                    // it also contains "mode".
                    String[] dataArray = requestResult.split(System.getProperty("line.separator"));
                    for (String temp : dataArray) {
                        if (temp.toLowerCase().indexOf("Camera.Preview.MJPEG".toLowerCase()) > -1) {
                            String[] lineValue = temp.trim().split("=");
                            // Only lines with exactly one "=" are kept; "a=b=c" splits into three
                            // parts and is skipped.
                            if (lineValue.length == 2) {
                                tempMap.put(lineValue[0].trim(), lineValue[1].trim());
                            }
                        } else if (temp.toLowerCase().indexOf("mode".toLowerCase()) > -1) {
                            String[] lineValue = temp.trim().split("=");
                            if (lineValue.length == 2) {
                                synchronized (lock) {
                                    dvrMode = lineValue[1].trim();
                                }
                            }
                        }
                    }
                    if (tempMap.size() > 0) {
                        Calendar nowTime = Calendar.getInstance();
                        try {
                            // Calendar months start at 0, so a reported month of 3 becomes 2. A
                            // missing or non-numeric field throws before set is called, leaving
                            // nowTime at the current time, so the gap is near zero and no sync
                            // follows.
                            nowTime.set(Integer.parseInt(tempMap.get("Camera.Preview.MJPEG.TimeStamp.year")),
                                    (Integer.parseInt(tempMap.get("Camera.Preview.MJPEG.TimeStamp.month")) - 1),
                                    Integer.parseInt(tempMap.get("Camera.Preview.MJPEG.TimeStamp.day")),
                                    Integer.parseInt(tempMap.get("Camera.Preview.MJPEG.TimeStamp.hour")),
                                    Integer.parseInt(tempMap.get("Camera.Preview.MJPEG.TimeStamp.minute")),
                                    Integer.parseInt(tempMap.get("Camera.Preview.MJPEG.TimeStamp.second")));
                        } catch (Exception e) {
                        }
                        // For example, a camera reporting 10:00:00 against a phone at 10:02:30
                        // gives a gap of 150000 ms, above 60000, so "ok" is returned. Milliseconds
                        // carried over from getInstance add under a second of noise, which the
                        // one-minute margin absorbs.
                        if (Math.abs(System.currentTimeMillis() - nowTime.getTimeInMillis()) > 60 * 1000) {
                            return "ok";
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Any result other than "ok" (a clock gap of up to a minute, a failed request or a
            // missing URL) sends nothing.
            if ("ok".equals(s)) {
                URL url = CameraCommand.commandCameraTimeSettingsUrl();
                if (url != null) {
                    new CameraCommand.SendRequest().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), url);
                }
            }
        }
    }

    @Override
    public void showDeviceListByUserId(boolean success, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> data) {
        if (isDetached()) {
            return;
        }
        // A successful, non-empty response empties the shared device-name list that
        // onDeviceLinkSuccess fills.
        if (success && data != null && data.getData() != null && data.getData().getRecords() != null) {
            //后台自动获取列表
            Constants.deviceInfoBeanList.clear();

        }
        if (isDetached()) {
            return;
        }
        // This branch runs once per manual request: the flag is cleared and the loading dialog
        // hidden before the outcome is checked.
        if (isManual) {
            isManual = false;
            LoadingUtil.hideLoadingDialog();
            if (success && data != null && data.getData() != null && data.getData().getRecords() != null) {
                //手动触发情况
                if (selectDvrTabInfo != null && !TextUtils.isEmpty(selectDvrTabInfo.getDeviceName())) {
                    boolean flag = false;
                    for (BindDeviceEntity bindDeviceEntity : data.getData().getRecords()) {
                        // A record matches when its box IMEI equals the selected slot's device
                        // name, ignoring case.
                        if (selectDvrTabInfo.getDeviceName().equalsIgnoreCase(bindDeviceEntity.getBoxImei())) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        String varMode = null;

                        if (selectDvrTabInfo != null && !TextUtils.isEmpty(selectDvrTabInfo.getIotId())) {
                            varMode = selectDvrTabInfo.getIotId();
                        }

                        String deviceName = null;
                        if (selectDvrTabInfo != null && !TextUtils.isEmpty(selectDvrTabInfo.getDeviceName())) {
                            deviceName = selectDvrTabInfo.getDeviceName();
                        }
                    }
                }
            } else {
                // A failed or empty response in the manual case shows a load error toast.
                ToastUtil.toast(getString(R.string.load_data_error));
                LoadingUtil.hideLoadingDialog();
            }
        }

    }

    @Override
    public void showBindUserListByDeviceId(boolean success, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> data) {

    }

    @Override
    public void userUnbindDeviceResult(boolean success, Object data) {

    }

    @Override
    public void userBindDeviceResult(boolean success, Object data) {
        if (isDetached()) {
            return;
        }
        // The stored bind request is cleared whether or not the bind succeeded, which ends the
        // retries that onResume makes.
        SpUtil.getInstance().putString("save_bind_device", "");
    }

}
