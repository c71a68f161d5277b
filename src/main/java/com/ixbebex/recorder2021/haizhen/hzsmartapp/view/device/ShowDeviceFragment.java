/*
 * Shows the logged-in user's devices as a list of connectable rows whose connected state comes
 * from the link flags in dvrTabInfoList. EventBus subscribers and the UDP handler change those
 * flags or the found DVRs, and setLinkDeviceBtnStatus rebuilds the adapter rows from them; row
 * taps then open live view or device setup screens. onCreate registers with EventBus and builds
 * the presenter and adapter, which onCreateView then wires up, binds AppService and creates the
 * message handler. Each resume or show re-queries the server device list, retries a stored pending
 * bind, and toggles the A60 connect loop, which pause or hide turns back on. On a DVR connect it
 * also checks the camera clock and resets it when it is off by more than a minute.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixmenix.baselib.view.BaseTopView;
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceCodeStatus;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DeviceType;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.DvrType;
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.DeviceTypeListActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Dvr4gFirstPageActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.connect.DvrFirstPageNewActivity;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ShowDeviceFragment extends BaseFragment implements View.OnClickListener, UserWithDeviceContract.IView {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String Tag = getClass().getSimpleName();

    private View mView = null;
    private TextView tv_add_device = null;
    private ImageView iv_add_device = null;
    private RelativeLayout rl_device_empty = null;
    private Intent mIntent = null;
    private RecyclerView rv_device = null;
    private SimpleShowDeviceAdapter mAdapter = null;

    /**
     * Guards dvrMode, which GetTimeStamp writes both on the UI thread and on its pool thread.
     */
    private Object lock = new Object();
    /**
     * Mode value parsed from the camera's timestamp response; reset to "" at the start of every
     * GetTimeStamp run.
     */
    private String dvrMode = "";
    /**
     * Rewritten by setWifiName before each row rebuild and copied into every row.
     */
    private String wifiName = "";
    /**
     * Camera IP that setDvrWifi and setWifiMode pass to CameraCommand when building their request
     * URLs.
     */
    private String connectIP;

    private SocketClientDemo socketClientDemo = null;
    /**
     * Counts reconnect attempts after non-zero socket statuses; reset to 0 when status 0 arrives,
     * so the cap of RECONNECT_COUNT_MAX applies per run of failures.
     */
    private int socketClientReconnectCount = 0;
    private int RECONNECT_COUNT_MAX = 3;

    private ServiceConnection mConnection = null;
    /**
     * Set in onServiceConnected; while it is null, onResume skips sending the forward command.
     */
    private AppService mService = null;
    private Gson gson = null;
    private Handler mHandler = null;
    /**
     * DVRs found through UDP messages, kept unique by IP compared case-insensitively; entry 0
     * always becomes selectDvr.
     */
    private ArrayList<DvrDeviceEntity> dvrDeviceList = new ArrayList<>();
    /**
     * TypeToken type for HashMap<String, String>, built once in onCreateView and reused for every
     * UDP message.
     */
    private Type mType = null;
    /**
     * DVR used when the tab at idx_gaode is tapped; set only by the UDP handler.
     */
    private DvrDeviceEntity selectDvr = null;
    /**
     * Network name and password that setDvrWifi sends to the camera at connectIP.
     */
    private String gaodeWifiName = null;
    private String gaodeWifiPsw = null;

    /**
     * Holds four tabs whose positions match the idx_ values, because initViewPager adds them in
     * the order 0, 1, 2, 3; every get(idx_...) call depends on that order.
     */
    private ArrayList<DvrTabInfo> dvrTabInfoList = new ArrayList<>();

    /**
     * Each idx_ value is both a position in dvrTabInfoList and the childType stored in a
     * ShowDeviceEntity row, which is how a tapped row is mapped back to its tab.
     */
    private int idx_ciot = 1;
    private int idx_sg09 = 0;
    private int idx_a50 = 3;
    private int idx_gaode = 2;
    /**
     * Built on an A60, SG09 or SG10 connect event with only its model set; saved as the default
     * DVR when that row's connect button is tapped.
     */
    private DvrDeviceEntity singleDeviceEntity = null;

    private ConstraintLayout clDevices;
    private ConstraintLayout clConnect;
    private LinearLayoutCompat llConnectDevice;
    private BaseTopView btvDeviceTitle;

    /**
     * Logged-in user; onCreate logs out and returns early when it is null.
     */
    private UserEntity mUserEntity = null;
    private UserWithDeviceContract.IPresenter mPresenter = null;
    /**
     * Tab used by showDeviceListByUserId to match server records; that check only runs while
     * isManual is true, and the method resets the flag.
     */
    private DvrTabInfo selectDvrTabInfo = null;
    private boolean isManual = false;


    /**
     * Registration happens before the user check, so onDestroy's unregister matches it on both
     * paths.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        if (mUserEntity == null) {
            UserInfoHelper.logout(getActivity());
            return;
        }
        mPresenter = new UserWithDevicePsenter(this);
        mAdapter = new SimpleShowDeviceAdapter(getActivity());
        // The adapter calls back with the clicked view id and its row; the row's childType picks
        // which tab and activity to use.
        mAdapter.setCallback(new AdapterCallback<ShowDeviceEntity>() {
            @Override
            public void onViewClick(int itemData, ShowDeviceEntity itemDetailData) {
                super.onViewClick(itemData, itemDetailData);
                if (itemData == R.id.tv_device_connected) {
                    // The idx_sg09 row covers SG09, A60 and SG10 alike; the device name and iotId
                    // come from that tab, which the connect-status handler fills with a model name
                    // and an empty iotId.
                    if (itemDetailData.childType == idx_sg09) {
                        saveDefaultDVR(singleDeviceEntity);
                        DvrTabInfo dvrTabInfo = dvrTabInfoList.get(idx_sg09);
                        startActivity(A60RealTimeViewActivity.initIntent(getActivity(), dvrTabInfo.getDeviceName(), dvrTabInfo.getIotId()));
                    } else if (itemDetailData.childType == idx_a50) {

                    } else if (itemDetailData.childType == idx_ciot) {

                    } else if (itemDetailData.childType == idx_gaode) {
                        // Acts only when that tab is linked and a DVR was found by UDP; the camera
                        // IP is set in CameraCommand before the activity starts, so the live view
                        // talks to that DVR.
                        DvrTabInfo dvrTabInfo = dvrTabInfoList.get(idx_gaode);
                        if (dvrTabInfo.isLink()) {
                            if (selectDvr != null) {
                                saveDefaultDVR(selectDvr);
                                CameraCommand.setCameraIp(selectDvr.getIpAddressString());
                                startActivity(A60RealTimeViewActivity.initIntent(getActivity(), selectDvr.getDvrname(), "", false));
                            }
                        }
                    }
                } else if (itemData == R.id.tv_device_disconnected) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DeviceTypeListActivity.class);
                    startActivity(intent);
                }
            }

            // The one-argument callback ignores the id and always opens the 4G DVR first page.
            @Override
            public void onViewClick(int itemData) {
                super.onViewClick(itemData);
                mIntent = new Intent(getActivity(), Dvr4gFirstPageActivity.class);
                startActivity(mIntent);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        mView = inflater.inflate(R.layout.fragment_show_device, container, false);
        tv_add_device = mView.findViewById(R.id.tv_show_device_add);
        tv_add_device.setOnClickListener(this);
        iv_add_device = mView.findViewById(R.id.iv_show_device_add);
        iv_add_device.setOnClickListener(this);
        rv_device = mView.findViewById(R.id.rv_connect_device);
        rv_device.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mAdapter was created in onCreate, so it must run before this line.
        rv_device.setAdapter(mAdapter);
        rl_device_empty = mView.findViewById(R.id.rl_show_device_nolist);
        clDevices = mView.findViewById(R.id.cl_devices);
        clConnect = mView.findViewById(R.id.cl_connect_device);
        llConnectDevice = mView.findViewById(R.id.ll_connect_device);
        llConnectDevice.setOnClickListener(this);
        btvDeviceTitle = mView.findViewById(R.id.btv_device_title);
        // The title bar's start icon is hidden; this screen has no back action there.
        btvDeviceTitle.getIvStart().setVisibility(View.GONE);
        // Created here before the service connection and onResume use it; onResume always runs
        // after onCreateView.
        gson = new Gson();
        // The event handlers index this list by the idx_ values, so it has to be filled first; the
        // isEmpty guard stops a recreated view from adding the tabs a second time.
        initViewPager();
        // On bind, sends the JSON {"cmd":"net","value":"enable_forward"} to the service; onResume
        // sends the same command on later resumes once mService is set.
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AppService.MyBinder myBinder = (AppService.MyBinder) service;
                mService = myBinder.getService();
                if (mService != null) {
                    HashMap<String, String> cmd = new HashMap<>();
                    cmd.put("cmd", "net");
                    cmd.put("value", "enable_forward");
                    mService.send(gson.toJson(cmd));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(getActivity(), AppService.class);
        // BIND_AUTO_CREATE creates the service if needed; the matching unbindService call is in
        // onDestroy.
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // With no Looper argument the Handler uses the looper of the thread running onCreateView,
        // the main thread, so handleMessage may touch fields the UI also uses.
        mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == WhatCode.GAODE_UDP_RECEVICE) {
                    // Messages that arrive after the fragment is detached are dropped.
                    if (isDetached()) {
                        return;
                    }
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof String) {
                        String result = (String) obj;
                        Log.e(Tag, result);
                        HashMap<String, String> param = null;
                        try {
                            // Bad JSON is swallowed and leaves param null, so the message is
                            // ignored.
                            param = GsonUtils.getInstance().getGson().fromJson(result, mType);
                        } catch (Exception e) {

                        }
                        if (param != null && dvrDeviceList != null) {
                            // Both keys must be present with non-null values; for example, a
                            // payload whose GaoDeDVRIp equals, ignoring case, an IP already in the
                            // list adds nothing.
                            if (param.containsKey("GaoDeDVRIp") && param.containsKey("DVRType")) {
                                String ip = param.get("GaoDeDVRIp");
                                String name = param.get("DVRType");
                                if (ip != null && name != null) {
                                    boolean isAdd = true;
                                    for (DvrDeviceEntity dd : dvrDeviceList) {
                                        if (ip.equalsIgnoreCase(dd.getIpAddressString())) {
                                            isAdd = false;
                                            break;
                                        }
                                    }
                                    if (isAdd) {
                                        DvrDeviceEntity entity = new DvrDeviceEntity();
                                        entity.setIpAddressString(ip);
                                        entity.setDvrname(name);
                                        // Every DVR found this way gets the SG09 model value,
                                        // whatever DVRType names it.
                                        entity.setModel(DvrType.SG09.getVal());
                                        dvrDeviceList.add(entity);
                                    }
                                    // Runs after every valid message, even a duplicate, so the
                                    // first-found DVR is saved again under "default_dvr_device"
                                    // and posted with TAG_GAODE_BOX_CONNECT_DVR each time.
                                    if (dvrDeviceList != null && dvrDeviceList.size() > 0) {
                                        selectDvr = dvrDeviceList.get(0);
                                        String deviceData = GsonUtils.getInstance().getGson().toJson(selectDvr);
                                        SpUtil.getInstance().putString("default_dvr_device", deviceData);
                                        EventBus.getDefault().post(selectDvr, "TAG_GAODE_BOX_CONNECT_DVR");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
        return mView;
    }

    /**
     * Fills the four tabs in index order and gives them to the adapter as its original data.
     */
    private void initViewPager() {
        if (dvrTabInfoList.isEmpty()) {
            dvrTabInfoList.add(new DvrTabInfo(R.drawable.device_img_hzdvr_connec, R.drawable.device_img_hzdvr_con, getString(R.string.device_sg09_name), idx_sg09));
            dvrTabInfoList.add(new DvrTabInfo(R.mipmap.hz_device_img_smart_1, R.mipmap.hz_device_img_smart_2, getString(R.string.device_ciot), idx_ciot));
            DvrTabInfo gdA60 = new DvrTabInfo(R.drawable.device_img_tmall_unconnected, R.drawable.device_img_tmall_connected, getString(R.string.device_gd_a60_name), idx_gaode);
            // The idx_gaode tab starts unlinked, so its row shows as disconnected until
            // setLink(true) is called.
            gdA60.setLink(false);
            dvrTabInfoList.add(gdA60);
            dvrTabInfoList.add(new DvrTabInfo(R.mipmap.hz_device_img_a50_1, R.mipmap.hz_device_img_a50_2, getString(R.string.device_a50_name), idx_a50));
            mAdapter.setOriginalData(dvrTabInfoList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers resumes after the first bind; the first send happens in onServiceConnected.
        if (mService != null) {
            HashMap<String, String> cmd = new HashMap<>();
            cmd.put("cmd", "net");
            cmd.put("value", "enable_forward");
            mService.send(gson.toJson(cmd));
        }

        // Asks the server for the user's bound devices; the reply arrives in
        // showDeviceListByUserId.
        getDeviceLinkStatus();
        // Posts false on resume and true in onPause and on hide, so this tag always follows
        // whether the screen is visible.
        EventBus.getDefault().post(false, "DEVICE_CONNECT_LOOP_A60");
        mIntent = new Intent("USER_ACTION_NETWORK_STATE");
        getActivity().sendBroadcast(mIntent);
        // The return value is not used here.
        DeviceTools.isWifiConnect();
        if (mUserEntity != null &&
                !TextUtils.isEmpty(mUserEntity.getId())) {
            // "save_bind_device" holds a JSON BindDeviceTempEntity for a bind that may not have
            // reached the server yet.
            String bindStr = SpUtil.getInstance().getString("save_bind_device", "");
            if (!TextUtils.isEmpty(bindStr)) {
                Type type = new TypeToken<BindDeviceTempEntity>() {
                }.getType();
                BindDeviceTempEntity bind = null;
                try {
                    bind = GsonUtils.getInstance().getGson().fromJson(bindStr, type);
                } catch (Exception e) {

                }
                if (bind != null) {
                    if (!TextUtils.isEmpty(bind.getImei())) {
                        // The bind is resent only when an IMEI is present and the stored result is
                        // false; userBindDeviceResult then clears the record.
                        if (!bind.isResult()) {
                            mPresenter.execUserBindDevice(mUserEntity.getId(), bind.getImei());
                        }
                    }
                }
            }
        }
    }

    /**
     * First step of a two-request chain: send the network name and password to the camera, and
     * only if that succeeds switch its network mode with setWifiMode.
     */
    private void setDvrWifi() {
        new AsyncTask<Void, Void, String>() {
            private URL url = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The URL is built on the UI thread and only the request runs on the pool thread;
                // a null URL makes doInBackground return null, which is reported as failure.
                url = CameraCommand.putNetWorkInfo(connectIP, gaodeWifiName, gaodeWifiPsw);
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
                // After detach it returns before any dialog or resource call, since getResources
                // needs an attached fragment.
                if (isDetached()) {
                    return;
                }
                LoadingUtil.hideLoadingDialog();
                // An empty or null reply, or one containing "709", counts as a failed command.
                if (!TextUtils.isEmpty(s) && !s.contains("709")) {
                    setWifiMode();
                } else {
                    LoadingUtil.hideLoadingDialog();
                    ToastUtil.toast(getResources().getString(R.string.Command_Failed));
                }
            }
        }.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
    }

    /**
     * Second step of the chain: asks the camera at connectIP to change its network mode and shows
     * a success or failure toast.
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
                // Success is judged the same way as in setDvrWifi: a non-empty reply without
                // "709".
                if (!TextUtils.isEmpty(s) && !s.contains("709")) {
                    ToastUtil.toast(getString(R.string.dvr_set_net_work_success));
                } else {
                    ToastUtil.toast(getResources().getString(R.string.Command_Failed));
                }
            }
        }.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
    }

    /**
     * Hide and show through fragment transactions do not pause or resume the fragment, so this
     * repeats the onResume and onPause work: refresh and post false when shown, post true when
     * hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getDeviceLinkStatus();
        }
        if (!hidden) {
            EventBus.getDefault().post(false, "DEVICE_CONNECT_LOOP_A60");
        } else {
            EventBus.getDefault().post(true, "DEVICE_CONNECT_LOOP_A60");
        }
    }

    /**
     * Socket 连接状态变化，非 0 时尝试重连
     */
    @Subscriber(tag = "SOCKET_CONNECT_STATUS")
    private void socketConnectStatus(int status) {
        // Any non-zero status marks the idx_ciot tab unlinked and redraws the rows. A reconnect is
        // tried unless the status is 12 or three tries were already made; for example, the
        // statuses 5, 5, 5, 5 reconnect three times and then stop until a 0 resets the count.
        if (status != 0) {
            dvrTabInfoList.get(idx_ciot).setLink(false);
            setLinkDeviceBtnStatus();
            if (status != 12 && socketClientReconnectCount < RECONNECT_COUNT_MAX) {
                socketClientDemo = SocketUtil.connectSocketClient();
                socketClientReconnectCount++;
            }
        } else {
            //连接正常，重置重连次数
            socketClientReconnectCount = 0;
        }
    }

    /**
     * 设备连接成功的逻辑
     */
    @Subscriber(tag = "ON_DEVICE_LINK_SUCCESS")
    private void onDeviceLinkSuccess(String bindDeviceInfo) {
        // Only index 0, the idx_sg09 tab, is changed. The argument is read as "iotId,deviceName":
        // "abc,dev1" sets iotId abc and name dev1, while a string with no comma throws at [1].
        for (int i = 0; i < dvrTabInfoList.size(); i++) {
            if (i == 0) {
                dvrTabInfoList.get(i).setLink(true);
                dvrTabInfoList.get(i).setIotId(bindDeviceInfo.split(",")[0]);
                dvrTabInfoList.get(i).setDeviceName(bindDeviceInfo.split(",")[1]);
            }
        }
        setLinkDeviceBtnStatus();
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
        deviceInfoBean.setDeviceName(bindDeviceInfo.split(",")[1]);
        // Adds the device name to the shared list, which showDeviceListByUserId clears on its next
        // successful reply.
        Constants.deviceInfoBeanList.add(deviceInfoBean);
    }

    @Subscriber(tag = "DEVICE_CONNECT_STATUS")
    private void onOtherDeviceConnectStatus(DeviceCodeStatus deviceCodeStatus) {
        LogUtil.e(Tag, deviceCodeStatus.getVal() + "");
        if (deviceCodeStatus == DeviceCodeStatus.A60Connected) {
            dvrTabInfoList.get(idx_sg09).setLink(true);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("A60");
            setLinkDeviceBtnStatus();
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(DvrType.A60.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
        } else if (deviceCodeStatus == DeviceCodeStatus.A60Disconnect) {
            dvrTabInfoList.get(idx_sg09).setLink(false);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("A60");
            setLinkDeviceBtnStatus();
        } else if (deviceCodeStatus == DeviceCodeStatus.SG09Connected) {
            dvrTabInfoList.get(idx_sg09).setLink(true);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("SG09");
            setLinkDeviceBtnStatus();
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(DvrType.SG09.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
        } else if (deviceCodeStatus == DeviceCodeStatus.SG09Disconnect) {
            dvrTabInfoList.get(idx_sg09).setLink(false);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("SG09");
            setLinkDeviceBtnStatus();
        } else if (deviceCodeStatus == DeviceCodeStatus.SG10Connected) {
            dvrTabInfoList.get(idx_sg09).setLink(true);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("SG10");
            setLinkDeviceBtnStatus();
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(DvrType.SG10.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
        } else if (deviceCodeStatus == DeviceCodeStatus.HZ_X1Disconnect) {
            dvrTabInfoList.get(idx_sg09).setLink(false);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("DVR");
            setLinkDeviceBtnStatus();
        } else if (deviceCodeStatus == DeviceCodeStatus.ALLDisconnect) {
            dvrTabInfoList.get(idx_sg09).setLink(false);
            dvrTabInfoList.get(idx_sg09).setIotId("");
            dvrTabInfoList.get(idx_sg09).setDeviceName("DVR");
            setLinkDeviceBtnStatus();
        }
    }

    @Subscriber(tag = "ON_DEVICE_UN_BIND")
    private void onDeviceUnBind(String bindDeviceInfo) {
        // The argument is not read; the idx_ciot tab is always cleared and unlinked.
        DvrTabInfo dvrTabInfo = dvrTabInfoList.get(idx_ciot);
        dvrTabInfo.setLink(false);
        dvrTabInfo.setIotId("");
        dvrTabInfo.setDeviceName("");
        setLinkDeviceBtnStatus();
    }

    /**
     * Reads the camera's preview timestamp and mode as key=value lines. When the camera clock
     * differs from the phone clock by more than one minute it returns "ok", and onPostExecute then
     * sends the time-setting command; any other outcome returns null and sends nothing.
     */
    private class GetTimeStamp extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            synchronized (lock) {
                // Cleared before the request so a reply with no mode line leaves dvrMode empty and
                // not stale.
                dvrMode = "";
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            URL url = CameraCommand.commandTimeStampUrl();
            if (url == null) {
                return null;
            }
            String ret = CameraCommand.sendRequest(url);
            // The reply must contain both "OK" and "MJPEG.TimeStamp", or nothing is parsed.
            if (ret != null && ret.contains("OK") && ret.contains("MJPEG.TimeStamp")) {
                boolean isSetTime = false;
                HashMap<String, String> timeMap = new HashMap<>();
                String[] lines = ret.split(System.getProperty("line.separator"));
                for (String line : lines) {
                    // Matching is a case-insensitive substring test, and timestamp lines are
                    // checked first, so a Camera.Preview.MJPEG line is never taken as the mode
                    // even if it contains "mode". Lines whose split does not give exactly two
                    // parts are skipped.
                    if (line.toLowerCase().indexOf("Camera.Preview.MJPEG".toLowerCase()) > -1) {
                        String mjpegs[] = line.trim().split("=");
                        if (mjpegs.length == 2) {
                            timeMap.put(mjpegs[0].trim(), mjpegs[1].trim());
                        }
                    } else if (line.toLowerCase().indexOf("mode".toLowerCase()) > -1) {
                        String[] modes = line.trim().split("=");
                        if (modes.length == 2) {
                            synchronized (lock) {
                                dvrMode = modes[1].trim();
                            }
                        }
                    }
                }
                if (timeMap.size() > 0) {
                    // Calendar.getInstance starts at the current time; if any of the six keys is
                    // missing or not a number, parseInt throws before set runs, the time stays
                    // current, the difference is about zero and no reset is sent.
                    Calendar othertime = Calendar.getInstance();
                    try {
                        // Calendar months start at 0, so the camera's month value is lowered by
                        // one.
                        othertime.set(Integer.parseInt(timeMap.get("Camera.Preview.MJPEG.TimeStamp.year"))
                                , Integer.parseInt(timeMap.get("Camera.Preview.MJPEG.TimeStamp.month")) - 1
                                , Integer.parseInt(timeMap.get("Camera.Preview.MJPEG.TimeStamp.day"))
                                , Integer.parseInt(timeMap.get("Camera.Preview.MJPEG.TimeStamp.hour"))
                                , Integer.parseInt(timeMap.get("Camera.Preview.MJPEG.TimeStamp.minute"))
                                , Integer.parseInt(timeMap.get("Camera.Preview.MJPEG.TimeStamp.second")));
                    } catch (Exception e) {

                    }
                    // The threshold is 60,000 ms; for example, a camera at 12:00:00 and a phone at
                    // 12:01:30 differ by 90,000 ms, so the time is reset.
                    if (Math.abs(System.currentTimeMillis() - othertime.getTimeInMillis()) > 1 * 60 * 1000) {
                        isSetTime = true;
                    }
                }
                if (isSetTime) {
                    return "ok";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if ("ok".equals(s)) {
                URL url = CameraCommand.commandCameraTimeSettingsUrl();
                if (url != null) {
                    // The time-setting request runs on the same short-task pool, and its reply is
                    // not examined here.
                    new CameraCommand.SendRequest().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), url);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the A60 loop the screen is no longer visible; it pairs with the false sent in
        // onResume.
        EventBus.getDefault().post(true, "DEVICE_CONNECT_LOOP_A60");
    }

    //保存一下默认连接的DVR
    private void saveDefaultDVR(DvrDeviceEntity entity) {
        Gson gson = new Gson();
        String deviceData = gson.toJson(entity);
        SpUtil.getInstance().putString("default_dvr_device", deviceData);
    }

    private void setWifiName() {
        WifiManager mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        if (mWifiInfo != null) {
            wifiName = mWifiInfo.getSSID();
            // Android returns a known SSID wrapped in double quotes, which are stripped here.
            wifiName = wifiName.replace("\"", "");
        } else {
            wifiName = null;
        }
        if (!TextUtils.isEmpty(wifiName) && wifiName.toLowerCase().indexOf("unknow") > -1) {
            wifiName = getString(R.string.connected);
        } else {
            wifiName = getString(R.string.connected);
        }
    }

    /**
     * Needs mUserEntity to be non-null; the page arguments are passed to the presenter as strings.
     */
    private void getDeviceLinkStatus() {
        mPresenter.getDeviceListByUserId(mUserEntity.getId(), "1", "30", "0");
    }

    /**
     * Always builds the three rows in this order: box, DVR and idx_gaode. The DVR row counts as
     * connected when the idx_sg09 or idx_a50 tab is linked, and its childType prefers idx_sg09.
     * When neither is linked, childType keeps its default. Each row's status is 1 when connected
     * and 0 otherwise.
     */
    private void setLinkDeviceBtnStatus() {
        setWifiName();
        ArrayList<ShowDeviceEntity> datasource = new ArrayList<>();
        ShowDeviceEntity hzbox = new ShowDeviceEntity();
        hzbox.setType(DeviceType.HZBOX.getVal());
        hzbox.setWifiName(wifiName);
        hzbox.setConnect(dvrTabInfoList.get(idx_ciot).isLink());
        hzbox.setChildType(idx_ciot);
        hzbox.setStatus(hzbox.isConnect() ? 1 : 0);
        datasource.add(hzbox);

        ShowDeviceEntity dvr = new ShowDeviceEntity();
        dvr.setType(DeviceType.HZDVR.getVal());
        dvr.setWifiName(wifiName);
        dvr.setConnect(dvrTabInfoList.get(idx_sg09).isLink() || dvrTabInfoList.get(idx_a50).isLink());
        Log.e(Tag, "link1=" + dvrTabInfoList.get(idx_sg09).isLink() + "   link2=" + dvrTabInfoList.get(idx_a50).isLink());

        if (dvrTabInfoList.get(idx_sg09).isLink()) {
            dvr.setChildType(idx_sg09);
        } else if (dvrTabInfoList.get(idx_a50).isLink()) {
            dvr.setChildType(idx_a50);
        }
        dvr.setStatus(dvr.isConnect() ? 1 : 0);
        datasource.add(dvr);

        ShowDeviceEntity gaodeDVR = new ShowDeviceEntity();
        gaodeDVR.setType(DeviceType.GDBOX.getVal());
        gaodeDVR.setWifiName(wifiName);
        gaodeDVR.setConnect(dvrTabInfoList.get(idx_gaode).isLink());
        gaodeDVR.setChildType(idx_gaode);
        gaodeDVR.setStatus(gaodeDVR.isConnect() ? 1 : 0);
        datasource.add(gaodeDVR);

        mAdapter.setDatasource(datasource);

        // The empty layout and the connect panel show only when the adapter has no items;
        // otherwise the device list shows.
        rl_device_empty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        clDevices.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        clConnect.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (mConnection != null) {
            // Matches the bindService call in onCreateView; mConnection is null only if no view
            // was ever created.
            getActivity().unbindService(mConnection);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the add text and the add icon open the device type list.
        if (v.getId() == R.id.tv_show_device_add || v.getId() == R.id.iv_show_device_add) {
            mIntent = new Intent(getActivity(), DeviceTypeListActivity.class);
            startActivity(mIntent);
        } else if (v.getId() == R.id.ll_connect_device) {
            // The connect-device panel, shown only when the list is empty, opens the DVR first
            // page.
            mIntent = new Intent(getActivity(), DvrFirstPageNewActivity.class);
            startActivity(mIntent);
        }
    }


    @Override
    public void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> dataList) {
        // The view callbacks may run after the fragment leaves its activity, so each one stops
        // here first.
        if (isDetached()) {
            return;
        }
        // Any successful reply with records clears the shared device list that onDeviceLinkSuccess
        // adds to.
        if (isSuccess && dataList != null && dataList.getData() != null && dataList.getData().getRecords() != null) {
            Constants.deviceInfoBeanList.clear();
        }
        if (isDetached()) {
            return;
        }
        // The rest runs only for a manual refresh, which hides the loading dialog and resets the
        // flag so later automatic refreshes skip this part.
        if (isManual) {
            isManual = false;
            LoadingUtil.hideLoadingDialog();
            if (isSuccess && dataList != null && dataList.getData() != null && dataList.getData().getRecords() != null) {
                boolean isHas = false;
                // With no selected tab or an empty device name it returns at once; otherwise it
                // looks for a record whose boxImei equals that name, ignoring case.
                if (selectDvrTabInfo != null && !TextUtils.isEmpty(selectDvrTabInfo.getDeviceName())) {
                    for (BindDeviceEntity d : dataList.getData().getRecords()) {
                        if (selectDvrTabInfo.getDeviceName().equalsIgnoreCase(d.getBoxImei())) {
                            isHas = true;
                            break;
                        }
                    }
                } else {
                    return;
                }
                if (isHas) {
                    String iotId = "";
                    if (selectDvrTabInfo != null && !TextUtils.isEmpty(selectDvrTabInfo.getIotId())) {
                        iotId = selectDvrTabInfo.getIotId();
                    }
                    String deviceName = "";
                    if (selectDvrTabInfo != null && !TextUtils.isEmpty(selectDvrTabInfo.getDeviceName())) {
                        deviceName = selectDvrTabInfo.getDeviceName();
                    }
                }
            } else {
                // A failed manual refresh shows a load error toast.
                ToastUtil.toast(getString(R.string.load_data_error));
                LoadingUtil.hideLoadingDialog();
            }
        }
    }

    @Override
    public void showBindUserListByDeviceId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> entity) {

    }

    @Override
    public void userBindDeviceResult(boolean isSuccess, Object obj) {
        if (isDetached()) {
            return;
        }
        // Clears the pending bind record whatever isSuccess is, so onResume sends that bind only
        // until this callback runs.
        SpUtil.getInstance().putString("save_bind_device", "");
    }

    @Override
    public void userUnbindDeviceResult(boolean isSuccess, Object obj) {

    }
}
