/*
 * Shows the SIM card and service packages for one of the logged-in user's bound devices, and
 * starts renewal or purchase of a package. The first time the window gains focus it loads the
 * bound devices into a popup list. Confirming a device there looks up its box info and first
 * order. Those results fill in the ICCID, card state, order list and renewal packages through the
 * presenter callbacks below. Tapping a renewal package's pay button checks dealer and real-name
 * rules before claiming a free package or opening the purchase screen. The callbacks share the
 * selected device (`selectItem`), the tapped package (`selectPackageEntity`) and the cached
 * package and order lists, and each one returns at once while the activity is finishing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.NewServicePackageAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.RechargeDeviceAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.RechargePackageListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.RechargePackageListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DealerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceIotEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ExDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FYDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserPackageBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.RechargePackageListPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwItemDecoration;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzProgressDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.ToastUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.UnitConverter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XPopwindowUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 充值套餐列表Activity
 */
public class VVipRechargePackageListActivity extends BaseActivity implements RechargePackageListContract.IView, View.OnClickListener {
    /**
     * Simple class name, kept as a tag string.
     */
    String Tag = getClass().getSimpleName();

    private RecyclerView rv_package_list = null;
    private RecyclerView rv_new_package = null;
    private RechargePackageListAdapter rpAdapter = null;
    private TextView tv_vip_package_describe = null;
    private SmartRefreshLayout srl_load = null;
    private HzProgressDialog mDialog = null;
    private LinearLayout ll_naviview_left = null;
    private LinearLayout ll_naviview_orderlist = null;
    private LinearLayout ll_naviview_devicelist = null;
    private LinearLayout ll_package_list_container = null;

    /**
     * True until the first device-list load starts on window focus, so that load runs only once.
     */
    private boolean isFrist = true;
    private RechargePackageListContract.IPresenter mPresenter = null;
    private Intent mIntent = null;

    private TextView tv_device_iccid = null;
    private TextView tv_package_name = null;
    private TextView tv_package_time = null;
    private TextView tv_card_status = null;
    private TextView tv_vvip_title = null;

    private View v_ppw = null;
    private XPopwindowUtil xPopwindowUtil = null;
    private RechargeDeviceAdapter deviceAdapter = null;
    private RecyclerView rv_device_list = null;
    private TextView btn_device = null;
    /**
     * Device confirmed in the popup. Entity1 holds its name and box key id. Entity2 holds the
     * ICCID once box info has been matched in, and most card and order requests are skipped while
     * it is absent.
     */
    private ExDeviceEntity selectItem = null;
    /**
     * Day-level formatter created in `initData` and used by `showCardInfo4` to print the package
     * end date.
     */
    private SimpleDateFormat dateFormat = null;

    private ServiceConnection mConnection = null;
    private AppService mService = null;
    private NewServicePackageAdapter newServicePackageAdapter = null;
    /**
     * Packages and orders from the latest callbacks, cached so whichever arrives second can match
     * the first order's goods id against a package and fill in the description.
     */
    private ArrayList<PackageEntity> packageEntityList = null;
    private ArrayList<HZOrderInfoEntity> hZOrderInfoEntityList = null;

    private TextView tv_package_title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vvip_recharge_package_list_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);

        initView();
        initData();
    }

    /**
     * Package whose view in the renewal list was last clicked, read by `rechargePackage` once the
     * dealer and real-name checks finish.
     */
    private PackageEntity selectPackageEntity = null;

    /**
     * 初始化View
     */
    private void initView() {
        // 设置rv
        rv_package_list = findViewById(R.id.rv_recharge_package_list);
        // Both package lists stack items vertically, with an 18 dp decoration value passed to
        // `HwItemDecoration`.
        rv_package_list.setLayoutManager(new LinearLayoutManager(this));
        rv_package_list.addItemDecoration(new HwItemDecoration(0, UnitConverter.dpToPx(this, 18), 0,
                0, 1));
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // its parent.
        rv_package_list.setNestedScrollingEnabled(false);

        //新的服务套餐rv
        rv_new_package = (RecyclerView) findViewById(R.id.rv_recharge_new_package);
        rv_new_package.setLayoutManager(new LinearLayoutManager(this));
        rv_new_package.addItemDecoration(new HwItemDecoration(0, UnitConverter.dpToPx(this, 18), 0,
                0, 1));
        rv_new_package.setNestedScrollingEnabled(false);

        tv_vvip_title = findViewById(R.id.tv_naviview_left_txt);
        tv_vvip_title.setText(R.string.service_query);

        // 设置vip套餐描述
        tv_vip_package_describe = findViewById(R.id.tv_vip_package_describe);

        // 设置back
        ll_naviview_left = findViewById(R.id.ll_naviview_left);
        ll_naviview_left.setOnClickListener(this);

        // 设置订单列表按钮
        ll_naviview_orderlist = findViewById(R.id.ll_new_navi_order_list);
        ll_naviview_orderlist.setOnClickListener(this);
        // 设置设备列表按钮
        ll_naviview_devicelist = findViewById(R.id.ll_new_navi_device_list);
        ll_naviview_devicelist.setOnClickListener(this);

        // 设置srl
        srl_load = findViewById(R.id.srl_recharge_root);
        mDialog = new HzProgressDialog(this, R.style.HzProgressDialog);
        mDialog.setCanceledOnTouchOutside(false);

        // The device chooser popup is built once here and reused; its list and confirm button are
        // looked up inside the popup view, not the activity layout.
        xPopwindowUtil = new XPopwindowUtil();
        // 弹出设备列表
        v_ppw = xPopwindowUtil.createWindow(this, R.layout.choose_device_list_layout, -1, -1);
        rv_device_list = v_ppw.findViewById(R.id.rv_choose_device_list);
        rv_device_list.setLayoutManager(new LinearLayoutManager(this));
        btn_device = v_ppw.findViewById(R.id.tv_choose_device_sure);
        btn_device.setOnClickListener(this);

        // 套餐信息展示
        tv_device_iccid = findViewById(R.id.tv_recharge_package_iccid);
        tv_package_name = findViewById(R.id.tv_recharge_package_current_name);
        tv_package_time = findViewById(R.id.tv_recharge_package_vaild_time);
        tv_card_status = findViewById(R.id.tv_recharge_package_card_status);

        ll_package_list_container = findViewById(R.id.ll_recharge_package_order);
        // 续费套餐标题和列表默认隐藏
        tv_package_title = (TextView) findViewById(R.id.tv_renewal_recharge);
        // The renewal title and list start hidden and are only shown by `showFristOrder` when the
        // chosen device has orders.
        tv_package_title.setVisibility(View.GONE);
        rv_package_list.setVisibility(View.GONE);

    }

    /**
     * 初始化Data
     */
    private void initData() {
        // Keeps a reference to the bound `AppService`. The cast to `AppService.MyBinder` relies on
        // the service being bound in this same process through the intent below.
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AppService.MyBinder myBinder = (AppService.MyBinder) service;
                mService = myBinder.getService();
            }
        };
        Intent bindIntent = new Intent(VVipRechargePackageListActivity.this, AppService.class);
        // `BIND_AUTO_CREATE` creates the service if it is not running; `onDestroy` unbinds through
        // the same connection.
        bindService(bindIntent, mConnection, BIND_AUTO_CREATE);

        // 创建查询presenter
        mPresenter = new RechargePackageListPresenter(this);

        // 设置rv
        rpAdapter = new RechargePackageListAdapter(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Callback for the renewal list: every click records the package first, then only the
        // pay-money view starts the dealer lookup for the selected device's name.
        rpAdapter.setAdapterCallback(new AdapterCallback<PackageEntity>() {

            @Override
            public void onViewClick(int viewId, PackageEntity extraData) {
                super.onViewClick(viewId, extraData);

                selectPackageEntity = extraData;

                if (viewId == R.id.tv_recharge_package_pay_money) {

                    // Without a selected device name there is nothing to look the dealer up by, so
                    // the tap is ignored silently.
                    if (selectItem == null || selectItem.getEntity1() == null || selectItem.getEntity1().getDeviceName() == null) {
                        return;
                    }
                    mPresenter.queryDealerInfo(selectItem.getEntity1().getDeviceName());
                }

            }
        });
        rv_package_list.setAdapter(rpAdapter);

        //新的服务套餐 adapter
        newServicePackageAdapter = new NewServicePackageAdapter(this, null, false);
        rv_new_package.setAdapter(newServicePackageAdapter);
        newServicePackageAdapter.setCallback(new AdapterCallback<PackageEntity>() {
            @Override
            public void onViewClick(int viewId, PackageEntity extraData) {
                super.onViewClick(viewId, extraData);

                if (viewId == R.id.tv_exchange_package_item_buy) {
                    mIntent = new Intent(VVipRechargePackageListActivity.this, BuyServicePackActivity.class);
                    mIntent.putExtra("buyservicepack", extraData);
                    if (selectItem != null && selectItem.getEntity2() != null
                            && selectItem.getEntity2().getIccid() != null) {
                        mIntent.putExtra("iccid", selectItem.getEntity2().getIccid());
                    } else {
                        mIntent.putExtra("iccid", "");
                    }
                    startActivity(mIntent);
                } else if (viewId == R.id.cl_exchange_package_item) {
                    mIntent = new Intent(VVipRechargePackageListActivity.this, ServicePackDetailActivity.class);
                    mIntent.putExtra("buyservicepack", extraData);
                    startActivity(mIntent);
                }
            }
        });

        // 设置srl刷新栏
        srl_load.setRefreshHeader(new HwRefreshHeader(this));
        // 设置是否有加载项
        srl_load.setEnableLoadMore(false);
        // 设置是否可刷新
        srl_load.setEnableRefresh(true);
        // 设置事件监听
        srl_load.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With a device and ICCID selected, a refresh reloads card info, the package list
                // and the first page of up to 10 orders for that card. Otherwise it falls back to
                // reloading the bound device list, but only when a logged-in user id exists.
                if (selectItem != null && selectItem.getEntity1() != null && selectItem.getEntity2() != null && selectItem.getEntity2().getIccid() != null) {
                    mPresenter.getCradInfo(selectItem.getEntity2().getIccid());
                    mPresenter.getPackageList(0, "3");
                    mPresenter.getOrderList("", 1, 10, selectItem.getEntity2().getIccid(), 0, "3");
                } else {
                    if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                        mPresenter.getUserBindDevices(UserInfoHelper.getLoginUserInfo().getId(), true);
                    }
                }
            }


        });

        deviceAdapter = new RechargeDeviceAdapter(this);
        rv_device_list.setAdapter(deviceAdapter);
        // Starts the card panel in the "no device chosen" state until a device is confirmed.
        showCardInfo1();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // If no logged-in user id exists yet, `isFrist` stays true, so the load is retried on the
        // next focus gain instead of being lost.
        if (isFrist && hasFocus) {
            if (UserInfoHelper.getLoginUserInfo() == null ||
                    TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                return;
            }
            isFrist = false;
            mDialog.show();
            mPresenter.getUserBindDevices(UserInfoHelper.getLoginUserInfo().getId(), true);
        }
    }

    @Override
    public void showPackageList(ArrayList<PackageEntity> packageList) {
        // Handles the plain package list: ends the refresh, hides the dialog, and replaces the
        // renewal list data.
        if (isFinishing()) {
            return;
        }

        srl_load.finishRefresh();
        hideDialogDelay();

        rpAdapter.setDataSource(packageList);
    }

    @Override
    public void onError(int errorCode) {
        if (isFinishing()) {
            return;
        }

        srl_load.finishRefresh();
        hideDialogDelay();

        // Only error code 1004 shows the operation-failed toast; other codes just end the refresh
        // and dialog.
        if (errorCode == 1004) {
            ToastUtil.getInstance().show(this, R.string.operation_failed);
        }
    }

    @Override
    public void makeOrderSuccess(PayOrderEntity orderInfo) {
    }

    @Override
    public void makeOrderFailed(int errorCode) {
        if (isFinishing()) {
            return;
        }

        // Reuses `onError` to end the refresh and dialog, then always adds the make-order-failed
        // toast.
        onError(errorCode);
        ToastUtil.getInstance().show(this, R.string.make_order_failed);
    }

    @Override
    public void showDeviceList(boolean isSuccess, ArrayList<DeviceIotEntity> deviceIotList) {
        if (isFinishing()) {
            return;
        }

        srl_load.finishRefresh();
        hideDialog();

        // Wraps each IoT device in an `ExDeviceEntity` and requests its detail by box key id. The
        // popup is shown as soon as the list is set; details are merged later via `addDeviceInfo`.
        if (deviceIotList != null && deviceIotList.size() > 0) {
            ArrayList<ExDeviceEntity> devideList = new ArrayList<>();
            for (DeviceIotEntity item : deviceIotList) {
                ExDeviceEntity exDeviceEntity = new ExDeviceEntity();
                exDeviceEntity.setEntity1(item);
                devideList.add(exDeviceEntity);

                mPresenter.getDeviceInfo(item.getBoxKeyid());
            }

            deviceAdapter.setDataSource(devideList);
            xPopwindowUtil.showLocation(getWindow().getDecorView(), 1.0f);
        } else {
            Toast.makeText(this, R.string.device_bind_list_empty, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void deviceListError(int errorCode) {
        if (isFinishing()) {
            return;
        }

        srl_load.finishRefresh();
        hideDialog();

        Toast.makeText(this, R.string.device_bind_list_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addDeviceInfo(FYDeviceInfoEntity deviceInfo) {
        if (isFinishing()) {
            return;
        }

        // Merges one device's detail into the matching row of the device adapter.
        deviceAdapter.setAssistDataSource(deviceInfo);
    }

    @Override
    public void showCardInfo(UserPackageBean bean) {
        if (isFinishing()) {
            return;
        }

        srl_load.finishRefresh();
        hideDialogDelay();

        // A null package bean means the card has no package, so the ICCID is shown with the "no
        // package" text.
        if (bean != null) {
            showCardInfo4(bean);
        } else {
            showCardInfo3();
        }
    }

    @Override
    public void showCardInfoFailed() {
        if (isFinishing()) {
            return;
        }
        srl_load.finishRefresh();
        hideDialog();
        // Without a selected device carrying an ICCID the no-card state is shown instead of
        // showCardInfo3.
        if (selectItem == null || selectItem.getEntity2() == null || selectItem.getEntity2().getIccid() == null) {
            showCardInfo2();
            return;
        }
        showCardInfo3();
    }

    @Override
    public void receivePackage(boolean isSuccess, String errorCode) {
        if (isFinishing()) {
            return;
        }

        // After a successful receive, card info is reloaded for the selected ICCID, or the device
        // list is reloaded when no card is selected. On failure, code "999" (compared ignoring
        // case) gets its own toast and any other code gets the generic failure toast.
        if (isSuccess) {
            if (selectItem != null && selectItem.getEntity1() != null && selectItem.getEntity2() != null && selectItem.getEntity2().getIccid() != null) {
                mPresenter.getCradInfo(selectItem.getEntity2().getIccid());
            } else {
                if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    mPresenter.getUserBindDevices(UserInfoHelper.getLoginUserInfo().getId(), true);
                }
            }
        } else {
            mDialog.dismiss();
            if ("999".equalsIgnoreCase(errorCode)) {
                ToastUtil.getInstance().show(this, R.string.receive_again);
            } else {
                ToastUtil.getInstance().show(this, R.string.operation_failed);
            }
        }
    }

    @Override
    public void receivePackageFailed(int code) {

    }

    @Override
    public void showPackageList(boolean isSuccess, boolean hasOrder, ArrayList<PackageEntity> packageList) {
        if (isFinishing()) {
            return;
        }

        //关掉等待框
        hide_Loading_Window();
        // The list is cached before matching so a later `showOrderList` can use it.
        packageEntityList = packageList;
        srl_load.finishRefresh();
        newServicePackageAdapter.setDataSource(packageEntityList);

        // When an order exists, the first order's goods id is compared, ignoring case, with each
        // package id. Any package that matches and has a detail writes its detail as plain text;
        // if several match, the last one wins.
        if (hasOrder && hZOrderInfoEntityList != null && hZOrderInfoEntityList.size() > 0 &&
                packageEntityList != null && packageEntityList.size() > 0) {
            HZOrderInfoEntity hZOrderInfoEntity = hZOrderInfoEntityList.get(0);
            for (PackageEntity packageEntity : packageEntityList) {
                if (hZOrderInfoEntity.getGoodsId() != null && hZOrderInfoEntity.getGoodsId().equalsIgnoreCase(packageEntity.getId()) && packageEntity.getGoodsDetail() != null) {
                    tv_vip_package_describe.setText(packageEntity.getGoodsDetail());
                }
            }
        }
    }

    @Override
    public void showOrderList(boolean success, ArrayList<HZOrderInfoEntity> orderInfoEntityList) {
        if (isFinishing()) {
            return;
        }
        // Orders are cached even on failure. The description is only set when packages have
        // already arrived, and here the detail is rendered as HTML.
        hZOrderInfoEntityList = orderInfoEntityList;

        if (success && hZOrderInfoEntityList != null && hZOrderInfoEntityList.size() > 0 &&
                packageEntityList != null && packageEntityList.size() > 0) {
            HZOrderInfoEntity hZOrderInfoEntity = hZOrderInfoEntityList.get(0);
            for (PackageEntity packageEntity : packageEntityList) {
                if (hZOrderInfoEntity.getGoodsId() != null && hZOrderInfoEntity.getGoodsId().equalsIgnoreCase(packageEntity.getId()) && packageEntity.getGoodsDetail() != null) {
                    tv_vip_package_describe.setText(Html.fromHtml(packageEntity.getGoodsDetail()));
                }
            }
        }
    }

    @Override
    public void showDialog() {
        if (isFinishing()) {
            return;
        }

        // Shows both the base class dialog and this screen's progress dialog; `hideDialog` below
        // dismisses both.
        super.showDialog();
        mDialog.show();
    }

    @Override
    public void hideDialog() {
        if (isFinishing()) {
            return;
        }

        super.hideDialog();
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Confirming a device first clears both package lists so stale packages from the previous
        // device are not shown.
        if (v.getId() == R.id.tv_choose_device_sure) {
            if (newServicePackageAdapter != null) {
                newServicePackageAdapter.setDataSource(null);
            }
            if (rpAdapter != null) {
                rpAdapter.setDataSource(null);
            }
            selectItem = deviceAdapter.getSelectItem();
            if (selectItem != null && selectItem.getEntity1() != null && !TextUtils.isEmpty(selectItem.getEntity1().getBoxKeyid())) {
                // 清空套餐描述
                tv_vip_package_describe.setText("");
                // Box info for the chosen device supplies its ICCID; the result comes back in
                // `showBoxInfo`.
                mPresenter.queryBoxInfo(selectItem.getEntity1().getBoxKeyid());

            }
            // 搜索已购套餐
            if (selectItem != null && selectItem.getEntity1() != null && !TextUtils.isEmpty(selectItem.getEntity1().getBoxKeyid())) {
                // The purchased-order lookup runs alongside the box query, with the user id,
                // device name and box key id; its result is handled by `showFristOrder`.
                show_Loading_Window();
                mPresenter.getFristOrder("", UserInfoHelper.getLoginUserInfo().getId(), selectItem.getEntity1().getDeviceName(), selectItem.getEntity1().getBoxKeyid(), 0, 3, 1);

            }

        } else if (v.getId() == R.id.ll_naviview_left) {
            finish();
        } else if (v.getId() == R.id.ll_new_navi_order_list) {
            mIntent = new Intent(this, OrderListActivity.class);
            startActivity(mIntent);
        } else if (v.getId() == R.id.ll_new_navi_device_list) {
            // Reopens the popup with the already loaded devices; only an empty list triggers a
            // reload, with the progress dialog shown first.
            if (deviceAdapter.getItemCount() > 0) {
                xPopwindowUtil.showLocation(getWindow().getDecorView(), 1.0f);
            } else {
                mDialog.show();
                if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    mPresenter.getUserBindDevices(UserInfoHelper.getLoginUserInfo().getId(), true);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the device popup, then releases the service binding made in `initData`.
        xPopwindowUtil.hide();

        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    /**
     * Card panel state before any device is chosen: the ICCID line and package name both say no
     * device, and the validity and status placeholders are left empty.
     */
    private void showCardInfo1() {
        tv_device_iccid.setText(getString(R.string.consumption_recharge_iccid).replace("{0}", getString(R.string.no_choose_device)));
        tv_package_name.setText(getString(R.string.no_choose_device));
        tv_package_time.setText(getString(R.string.consumption_recharge_validity_period).replace("{0}", ""));
        tv_card_status.setText(getString(R.string.consumption_recharge_card_status).replace("{0}", ""));
    }

    /**
     * State when the device has no usable card: the ICCID line shows the card-unusual text.
     */
    private void showCardInfo2() {
        tv_device_iccid.setText(getString(R.string.consumption_recharge_iccid).replace("{0}", getString(R.string.tip_card_unusual2)));
        tv_package_name.setText(getString(R.string.no_choose_device));
        tv_package_time.setText(getString(R.string.consumption_recharge_validity_period).replace("{0}", ""));
        tv_card_status.setText(getString(R.string.consumption_recharge_card_status).replace("{0}", ""));
    }

    /**
     * State when the card exists but has no package; reads the ICCID from `selectItem`, so a
     * device with entity2 must be selected.
     */
    private void showCardInfo3() {
        tv_device_iccid.setText(getString(R.string.consumption_recharge_iccid).replace("{0}", selectItem.getEntity2().getIccid()));
        tv_package_name.setText(getString(R.string.no_package));
        tv_package_time.setText(getString(R.string.consumption_recharge_validity_period).replace("{0}", ""));
        tv_card_status.setText(getString(R.string.consumption_recharge_card_status).replace("{0}", ""));
    }

    /**
     * Fills every line from the bean. The `{0}` placeholder in each resource string is replaced
     * with the value.
     */
    private void showCardInfo4(UserPackageBean bean) {
        tv_device_iccid.setText(getString(R.string.consumption_recharge_iccid).replace("{0}", selectItem.getEntity2().getIccid()));
        tv_package_name.setText(bean.getCurrentGoods());

        // `endUseTime` goes to `Date(long)`, so it is read as milliseconds since the epoch and
        // printed in the device's default time zone, e.g. a value for noon UTC on the 5th shows as
        // that day's date.
        Date date = new Date(bean.getEndUseTime());
        String time = dateFormat.format(date);
        tv_package_time.setText(getString(R.string.consumption_recharge_validity_period).replace("{0}", time));
        // Status 1 maps to normal and 0 to downtime; any other value leaves the status blank.
        if (bean.getStatus() == 1) {
            tv_card_status.setText(getString(R.string.consumption_recharge_card_status).replace("{0}", getString(R.string.normal)));
        } else if (bean.getStatus() == 0) {
            tv_card_status.setText(getString(R.string.consumption_recharge_card_status).replace("{0}", getString(R.string.downtime)));
        } else {
            tv_card_status.setText(getString(R.string.consumption_recharge_card_status).replace("{0}", ""));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads card info only for request code 258 with `RESULT_OK` and a true `payResult`
        // extra.
        if (requestCode == 258 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("payResult", false)) {
                mDialog.show();
                mPresenter.getCradInfo(selectItem.getEntity2().getIccid());
            }
        }
    }

    @Override
    public void showUserBindDevices(boolean success, ArrayList<HzCarInfoEntity> carInfoEntityList) {
        if (isFinishing()) {
            return;
        }

        srl_load.finishRefresh();
        hideDialog();

        // Builds device rows from car info. The box IMEI is stored as the device name, which lets
        // `showBoxInfo` later match rows by IMEI.
        if (carInfoEntityList != null && carInfoEntityList.size() > 0) {
            ArrayList<ExDeviceEntity> devideList = new ArrayList<>();
            for (HzCarInfoEntity hzCarInfoEntity : carInfoEntityList) {

                ExDeviceEntity exDeviceEntity = new ExDeviceEntity();
                DeviceIotEntity deviceIotEntity = new DeviceIotEntity();
                deviceIotEntity.setDeviceName(hzCarInfoEntity.getBoxImei());
                deviceIotEntity.setBoxKeyid(hzCarInfoEntity.getBoxKeyid());

                exDeviceEntity.setEntity1(deviceIotEntity);
                devideList.add(exDeviceEntity);
            }

            deviceAdapter.setDataSource(devideList);
            xPopwindowUtil.showLocation(getWindow().getDecorView(), 1.0f);
        } else {
            Toast.makeText(this, R.string.device_bind_list_empty, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showBoxInfo(boolean isSuccess, BoxDeviceInfoEntity infoEntity) {
        if (isFinishing()) {
            return;
        }
        // Box info supplies the ICCID and IMEI, which are merged into the row with that IMEI. The
        // popup is then closed and the selection is re-read so it carries the ICCID.
        if (isSuccess && infoEntity != null) {
            FYDeviceInfoEntity fYDeviceInfoEntity = new FYDeviceInfoEntity();
            fYDeviceInfoEntity.setIccid(infoEntity.getBoxIccid());
            fYDeviceInfoEntity.setImei(infoEntity.getBoxImei());
            deviceAdapter.setAssistDataSourceByIMEI(fYDeviceInfoEntity);
            xPopwindowUtil.hide();
            selectItem = deviceAdapter.getSelectItem();
            if (selectItem != null) {
                // With an ICCID, card info and the first 10 orders are loaded. Without one, or
                // without any selection, a toast is shown and the panel shows the unusual-card
                // state.
                if (selectItem.getEntity2() != null && selectItem.getEntity2().getIccid() != null) {
                    mDialog.show();
                    mPresenter.getCradInfo(selectItem.getEntity2().getIccid());
                    mPresenter.getOrderList(null, 1, 10, selectItem.getEntity2().getIccid(), 0, "3");
                } else {
                    ToastUtil.getInstance().show(this, R.string.tip_card_unusual);
                    showCardInfo2();
                }
            } else {
                ToastUtil.getInstance().show(this, R.string.tip_choose_device);
                showCardInfo2();
            }
        } else {
            // A failed box lookup only shows a toast; the popup stays open and the panel is
            // unchanged.
            ToastUtil.getInstance().show(this, R.string.tip_card_unusual);
        }

    }

    /**
     * 判断是否存在最近购买订单
     */
    @Override
    public void showFristOrder(boolean hasOrder, ArrayList<HZOrderInfoEntity> orderInfoEntityList) {
        if (isFinishing()) {
            return;
        }
        // Every path here except the product fetch hides the loading window; when the fetch runs,
        // `showNewProductList` hides it instead.
        if (hasOrder) {
            if (orderInfoEntityList == null || orderInfoEntityList.size() == 0) {
                rv_package_list.setVisibility(View.GONE);
                tv_package_title.setVisibility(View.GONE);
                hide_Loading_Window();
            } else {
                // Orders exist, so the renewal section is shown and products are requested for the
                // device name, with goods bag types "1,2,3" passed as a string.
                rv_package_list.setVisibility(View.VISIBLE);
                tv_package_title.setVisibility(View.VISIBLE);
                if (selectItem != null && selectItem.getEntity1() != null && !TextUtils.isEmpty(selectItem.getEntity1().getBoxKeyid())) {
                    mPresenter.getNewProductList(0, "1,2,3", 2, selectItem.getEntity1().getDeviceName(), 0);

                } else {
                    hide_Loading_Window();
                }
            }
        } else {
            hide_Loading_Window();
        }
    }

    @Override
    public void showNewProductList(boolean success, ArrayList<PackageEntity> packageEntityList) {
        if (isFinishing()) {
            return;
        }
        hide_Loading_Window();
        srl_load.finishRefresh();
        hideDialogDelay();
        // Splits packages by goods bag type: type 3 goes to `freePackageList`, everything else to
        // the renewal list. For example, types 1, 3, 2 give a list showing the type 1 and type 2
        // items.
        ArrayList<PackageEntity> freePackageList = new ArrayList<>();
        ArrayList<PackageEntity> normalPackageList = new ArrayList<>();
        if (packageEntityList != null && packageEntityList.size() > 0) {
            for (PackageEntity packageEntity : packageEntityList) {
                if (packageEntity.getGoodsBagType() == 3) {
                    freePackageList.add(packageEntity);
                } else {
                    normalPackageList.add(packageEntity);
                }
            }
        }
        rpAdapter.setDataSource(normalPackageList);
    }

    @Override
    public void showDealerInfo(boolean success, DealerInfoEntity infoEntity) {
        if (isFinishing()) {
            return;
        }

        // Real-name check: when the dealer requires it (`checkRealname` is 1), the user's info is
        // fetched first and `showXLUserInfo` decides. Any other value or a null dealer goes
        // straight to `rechargePackage`.
        if (success) {
            if (infoEntity != null) {
                if (infoEntity.getCheckRealname() == 1) {
                    if (UserInfoHelper.getLoginUserInfo() != null &&
                            !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                        mPresenter.requestXLUserInfo(UserInfoHelper.getLoginUserInfo().getId());
                    } else {
                        Toast.makeText(this, R.string.login_info_excption, Toast.LENGTH_LONG).show();
                        hide_Loading_Window();
                    }
                } else {

                    rechargePackage();
                }
            } else {
                rechargePackage();
            }


        } else {
            // A failed dealer lookup stops the purchase with a long toast.
            Toast.makeText(this, R.string.tip_card_dealer_info_failed, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Requires login, a selected device with an ICCID, and `selectPackageEntity` set by the list
     * callback. Each missing piece shows its own toast and stops.
     */
    private void rechargePackage() {
        if (UserInfoHelper.isLogin()) {
            if (selectItem != null) {
                if (selectItem.getEntity2() != null && selectItem.getEntity2().getIccid() != null) {
                    // Goods bag type 1 is claimed directly through the presenter behind the
                    // progress dialog, with its result in `receivePackage`. Other types open the
                    // purchase screen with the package and ICCID.
                    if (selectPackageEntity.getGoodsBagType() == 1) {
                        showDialog();
                        mPresenter.getHZFreePackage(UserInfoHelper.getLoginUserInfo().getId(), selectPackageEntity.getId(), selectItem.getEntity2().getIccid());
                    } else {
                        mIntent = new Intent(VVipRechargePackageListActivity.this, BuyHZProductActivity.class);
                        mIntent.putExtra("buyservicepack", selectPackageEntity);
                        mIntent.putExtra("iccid", selectItem.getEntity2().getIccid());
                        startActivity(mIntent);
                    }
                } else {
                    ToastUtil.getInstance().show(VVipRechargePackageListActivity.this, R.string.device_no_iccid);
                }
            } else {
                ToastUtil.getInstance().show(VVipRechargePackageListActivity.this, R.string.tip_choose_device);
            }
        } else {
            ToastUtil.getInstance().show(VVipRechargePackageListActivity.this, R.string.relogin_for_buy);
        }
    }

    @Override
    public void showXLUserInfo(boolean isSuccess, ResponeXLEntity<XLUserInfoEntity> xlUserInfoEntityResponeXLEntity) {
        if (isFinishing()) {
            return;
        }

        if (isSuccess && xlUserInfoEntityResponeXLEntity != null && xlUserInfoEntityResponeXLEntity.getData() != null) {
            // With an empty real name and an empty card picture URL, the user is sent to the
            // authentication screen instead of recharging; any filled value lets the recharge
            // continue.
            if (TextUtils.isEmpty(xlUserInfoEntityResponeXLEntity.getData().getRealName()) &&
                    (TextUtils.isEmpty(xlUserInfoEntityResponeXLEntity.getData().getCardPicturefUrl()) ||
                    TextUtils.isEmpty(xlUserInfoEntityResponeXLEntity.getData().getCardPicturefUrl()))) {
                hide_Loading_Window();
                Intent intent = new Intent(this, AuthUserInfoActivity.class);
                startActivity(intent);


            } else {
                rechargePackage();

            }
        } else {
            // Missing or failed user info ends the flow with a toast and hides the loading window.
            Toast.makeText(this, R.string.get_user_info_failed, Toast.LENGTH_LONG).show();
            hide_Loading_Window();
        }
    }
}
