/*
 * Lets a logged-in user pick one of their bound devices, shows the SIM card details and current
 * package for that device's ICCID, and lists packages they can buy or claim. Work is split with a
 * presenter: this activity sends requests and handles the answers in the IView callbacks, each of
 * which first returns early if the activity is finishing. The chosen device is held in selectItem
 * and the tapped package in selectPackageEntity; later callbacks read these fields, so they must
 * stay set across the round trips. Confirming a device in the popup starts a box lookup, which
 * leads to card info. It also starts an order check, which leads to the product lists. Tapping pay
 * checks the dealer, then optional real-name status, before rechargePackage.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.SpUtil;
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzProgressDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.ToastUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.UnitConverter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XPopwindowUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RechargePackageListActivity extends BaseActivity implements RechargePackageListContract.IView, View.OnClickListener {
    /**
     * Holds the runtime simple class name, which is "RechargePackageListActivity" unless a
     * subclass is instantiated.
     */
    String Tag = getClass().getSimpleName();
    /**
     * Shows the packages held by adapter; showNewProductList fills it with every package whose bag
     * type is not 3.
     */
    private RecyclerView rv_package_list = null;
    /**
     * Shows the packages held by newServicePackageAdapter; showNewProductList fills it with bag
     * type 3 packages only.
     */
    private RecyclerView rv_new_package = null;
    private RechargePackageListAdapter adapter = null;
    private SmartRefreshLayout srl_load = null;
    private HzProgressDialog mDialog = null;
    private LinearLayout ll_naviview_left = null;
    private ImageView ivBack;
    private LinearLayout ll_naviview_orderlist = null;
    private LinearLayout ll_naviview_devicelist = null;
    private LinearLayout ll_package_list_container = null;
    private boolean isFrist = true;

    private RechargePackageListContract.IPresenter presenter = null;
    /**
     * Shared by every screen launch in this class; each launch overwrites it before calling
     * startActivity.
     */
    private Intent intent = null;

    private TextView tv_device_iccid = null;
    private TextView tv_package_name = null;
    private TextView tv_package_time = null;
    private TextView tv_card_status = null;
    private View v_ppw = null;
    /**
     * Owns the full-screen device-picker popup; its content view v_ppw holds rv_device_list and
     * btn_device.
     */
    private XPopwindowUtil xPopwindowUtil = null;
    private RechargeDeviceAdapter deviceAdapter = null;
    private RecyclerView rv_device_list = null;
    private TextView btn_device = null;
    /**
     * Device currently chosen in the popup; getEntity1 carries the device name and box key id, and
     * getEntity2 must carry an ICCID before card queries or purchases go ahead.
     */
    private ExDeviceEntity selectItem = null;
    /**
     * Created in initData and used only by showCardInfo4 to print the package end time as
     * year-month-day.
     */
    private SimpleDateFormat sdf = null;
    private ServiceConnection connection = null;
    /**
     * Non-null only after onServiceConnected has run; it stays set if the service disconnects.
     */
    private AppService didaliService = null;
    private NewServicePackageAdapter newServicePackageAdapter = null;
    /**
     * Only when this is true and the saved last IMEI matches a bound device does
     * showUserBindDevices skip the popup and query packages at once; it is reset to false after
     * every non-empty device list.
     */
    private boolean isAutoRequestPackage = false;

    /**
     * Package last tapped in rv_package_list; rechargePackage reads it after the dealer and
     * real-name round trips, so it must not be cleared in between.
     */
    private PackageEntity selectPackageEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_package_list_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        // initView must run before initData, which attaches adapters and listeners to the views
        // found here.
        initView();
        initData();
    }

    /**
     * Finds the views and wires click listeners. Nested scrolling is turned off on both lists so
     * they scroll with their parent layout instead of on their own.
     */
    private void initView() {
        rv_package_list = this.findViewById(R.id.rv_recharge_package_list);
        rv_package_list.setLayoutManager(new LinearLayoutManager(this));
        // The 18 dp spacing is converted to pixels for the screen density; for example, at density
        // 3.0 it becomes 54 px.
        rv_package_list.addItemDecoration(new HwItemDecoration(0, UnitConverter.dpToPx(this, 18), 0, 0, 1));
        rv_package_list.setNestedScrollingEnabled(false);

        rv_new_package = this.findViewById(R.id.rv_recharge_new_package);
        rv_new_package.setLayoutManager(new LinearLayoutManager(this));
        rv_new_package.addItemDecoration(new HwItemDecoration(0, UnitConverter.dpToPx(this, 18), 0, 0, 1));
        rv_new_package.setNestedScrollingEnabled(false);

        ll_naviview_left = findViewById(R.id.ll_naviview_left);
        ll_naviview_left.setOnClickListener(this);
        ll_naviview_orderlist = findViewById(R.id.ll_new_navi_order_list);
        // The order-list entry is forced visible for every user, unlike the purchase container,
        // which initData may hide.
        ll_naviview_orderlist.setVisibility(View.VISIBLE);
        ll_naviview_orderlist.setOnClickListener(this);
        ll_naviview_devicelist = findViewById(R.id.ll_new_navi_device_list);
        ll_naviview_devicelist.setOnClickListener(this);

        srl_load = findViewById(R.id.srl_recharge_root);
        mDialog = new HzProgressDialog(this, R.style.HzProgressDialog);
        // The dialog cannot be closed by tapping outside it, so only dismiss calls such as
        // hideDialog close it.
        mDialog.setCanceledOnTouchOutside(false);

        xPopwindowUtil = new XPopwindowUtil();
        // The popup is built once here and reused; the device list and confirm button are found in
        // its view, not in the activity layout.
        v_ppw = xPopwindowUtil.createWindow(this, R.layout.choose_device_list_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rv_device_list = v_ppw.findViewById(R.id.rv_choose_device_list);
        rv_device_list.setLayoutManager(new LinearLayoutManager(this));
        btn_device = v_ppw.findViewById(R.id.tv_choose_device_sure);
        btn_device.setOnClickListener(this);

        tv_device_iccid = findViewById(R.id.tv_recharge_package_iccid);
        tv_package_name = findViewById(R.id.tv_recharge_package_current_name);
        tv_package_time = findViewById(R.id.tv_recharge_package_vaild_time);
        tv_card_status = findViewById(R.id.tv_recharge_package_card_status);
        ll_package_list_container = findViewById(R.id.ll_recharge_package_order);
        ivBack = findViewById(R.id.iv_recharge_package_back);
        ivBack.setOnClickListener(this);
    }

    private void initData() {
        // The stored type is compared case-insensitively with the VVip value, so stored text in
        // any letter case hides the purchase container.
        String usertype = SpUtil.getInstance().getString("user_vip_type", "");

        /*******在此处可以添加用户权限判定条件************/
        if (Type.UserVipType.VVip.getVal().equalsIgnoreCase(usertype)) {
            //表示该用户为终端用户 无法购买套餐 只能查看套餐列表
            ll_package_list_container.setVisibility(View.GONE);
        }

        // Casts the binder to AppService.MyBinder to get a direct reference to the in-process
        // service.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AppService.MyBinder binder = (AppService.MyBinder) service;
                didaliService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent serviceIntent = new Intent(this, AppService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; onDestroy unbinds using the
        // same connection.
        bindService(serviceIntent, connection, BIND_AUTO_CREATE);
        presenter = new RechargePackageListPresenter(this);

        adapter = new RechargePackageListAdapter(this);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The tapped package is stored before the view id is checked, so any click in this list
        // replaces selectPackageEntity. Only the pay button continues, and only when the selected
        // device has a device name; otherwise nothing is shown to the user.
        adapter.setAdapterCallback(new AdapterCallback<PackageEntity>() {
            @Override
            public void onViewClick(int viewType, PackageEntity data) {
                super.onViewClick(viewType, data);
                selectPackageEntity = data;
                if (viewType == R.id.tv_recharge_package_pay_money) {
                    if (selectItem != null && selectItem.getEntity1() != null && selectItem.getEntity1().getDeviceName() != null) {
                        //先去查询代理商信息 获得代理商信息后再去进行套餐购买
                        presenter.queryDealerInfo(selectItem.getEntity1().getDeviceName());
                    }
                }
            }
        });
        rv_package_list.setAdapter(adapter);
        newServicePackageAdapter = new NewServicePackageAdapter(this, null, false);
        // The buy button needs an ICCID on the selected device; without one it shows a toast and
        // returns before startActivity, so the intent is never sent. Tapping the item body opens
        // the detail screen whether or not a device is chosen.
        newServicePackageAdapter.setCallback(new AdapterCallback<PackageEntity>() {
            @Override
            public void onViewClick(int viewId, PackageEntity data) {
                super.onViewClick(viewId, data);
                if (viewId == R.id.tv_exchange_package_item_buy) {
                    intent = new Intent(RechargePackageListActivity.this, BuyHZProductActivity.class);
                    intent.putExtra("buyservicepack", data);
                    if (selectItem == null || selectItem.getEntity2() == null || selectItem.getEntity2().getIccid() == null) {
                        intent.putExtra("iccid", "");
                        Toast.makeText(RechargePackageListActivity.this, R.string.no_device_imei_iccid, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        intent.putExtra("iccid", selectItem.getEntity2().getIccid());
                    }
                    startActivity(intent);
                } else if (viewId == R.id.cl_exchange_package_item) {
                    intent = new Intent(RechargePackageListActivity.this, ServicePackDetailActivity.class);
                    intent.putExtra("buyservicepack", data);
                    startActivity(intent);
                }
            }
        });
        rv_new_package.setAdapter(newServicePackageAdapter);

        // Pull-to-refresh and load-more are both switched off here, so the listener below runs
        // only if refresh is enabled again.
        srl_load.setEnableLoadMore(false);
        srl_load.setEnableRefresh(false);
        srl_load.setEnableLoadMore(false);
        srl_load.setEnableNestedScroll(false);

        srl_load.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads card info when an ICCID is known; otherwise, if a login id
                // exists, it reloads the bound-device list instead.
                if (selectItem != null && selectItem.getEntity1() != null && selectItem.getEntity2() != null && selectItem.getEntity2().getIccid() != null) {
                    presenter.getCradInfo(selectItem.getEntity2().getIccid());
                } else {
                    if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                        presenter.getUserBindDevices(UserInfoHelper.getLoginUserInfo().getId(), true);
                    }
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        deviceAdapter = new RechargeDeviceAdapter(this);
        rv_device_list.setAdapter(deviceAdapter);
        // Starts the header in its no-device-chosen state until a device is picked.
        showCardInfo1();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showPackageList(ArrayList<PackageEntity> entities) {
        if (isFinishing()) {
            return;
        }
        srl_load.finishRefresh();
        hideDialogDelay();
        adapter.setDataSource(entities);
    }

    @Override
    public void onError(int code) {
        if (isFinishing()) {
            return;
        }
        srl_load.finishRefresh();
        hideDialogDelay();
        if (code == 1004) {
            ToastUtil.getInstance().show(this, R.string.operation_failed);
        }
    }

    @Override
    public void makeOrderFailed(int errorCode) {
        if (isFinishing()) {
            return;
        }
        onError(errorCode);
        ToastUtil.getInstance().show(this, R.string.make_order_failed);
    }

    @Override
    public void showDeviceList(boolean isShowPop, ArrayList<DeviceIotEntity> deviceIotEntityList) {
        if (isFinishing()) {
            return;
        }
        srl_load.finishRefresh();
        hideDialog();
        if (deviceIotEntityList == null || deviceIotEntityList.size() <= 0) {
            Toast.makeText(this, R.string.device_bind_list_empty, Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<ExDeviceEntity> deviceEntities = new ArrayList<>();
            for (DeviceIotEntity entity : deviceIotEntityList) {
                ExDeviceEntity deviceEntity = new ExDeviceEntity();
                deviceEntity.setEntity1(entity);
                deviceEntities.add(deviceEntity);
                // One info request is sent per device, inside the loop and before the adapter gets
                // its data source; addDeviceInfo merges each answer into the adapter.
                presenter.getDeviceInfo(entity.getBoxKeyid());
            }
            deviceAdapter.setDataSource(deviceEntities);
            //展示pop或者进行下一步操作
            xPopwindowUtil.showLocation(getWindow().getDecorView(), 1.0f);
        }
    }

    @Override
    public void deviceListError(int code) {
        if (isFinishing()) {
            return;
        }
        srl_load.finishRefresh();
        hideDialog();
        Toast.makeText(this, R.string.device_bind_list_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addDeviceInfo(FYDeviceInfoEntity entity) {
        if (isFinishing()) {
            return;
        }
        deviceAdapter.setAssistDataSource(entity);
    }

    @Override
    public void showCardInfo(UserPackageBean userPackageBean) {
        if (isFinishing()) {
            return;
        }
        srl_load.finishRefresh();
        hideDialogDelay();

        //此处判定该卡是否能被查询
        if (userPackageBean != null) {
            showCardInfo4(userPackageBean);
        } else {
            //此时表明该地方包含系统异常和无套餐的情况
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
        if (selectItem == null || selectItem.getEntity2() == null || selectItem.getEntity2().getIccid() == null) {
            showCardInfo2();
            return;
        }
        showCardInfo3();
    }

    @Override
    public void receivePackage(boolean isReceive, String msg) {
        if (isFinishing()) {
            return;
        }
        if (isReceive) {
            if (selectItem != null && selectItem.getEntity1() != null && selectItem.getEntity2() != null && selectItem.getEntity2().getIccid() != null) {
                presenter.getCradInfo(selectItem.getEntity2().getIccid());
            } else {
                if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    presenter.getUserBindDevices(UserInfoHelper.getLoginUserInfo().getId(), true);
                }
            }
        } else {
            mDialog.dismiss();
            hideDialog();
            if(msg != null && "999".equalsIgnoreCase(msg)){
                ToastUtil.getInstance().show(this,R.string.receive_again);
            }else{
                ToastUtil.getInstance().show(this, R.string.operation_failed);
            }
        }
    }

    @Override
    public void showPackageList(boolean isShowPop, boolean isBuyPackge, ArrayList<PackageEntity> packageEntities) {
        if (isFinishing()) {
            return;
        }
        hide_Loading_Window();
        srl_load.finishRefresh();
        newServicePackageAdapter.setDataSource(packageEntities);
    }

    @Override
    public void makeOrderSuccess(PayOrderEntity entity) {

    }

    @Override
    public void showOrderList(boolean isLoad, ArrayList<HZOrderInfoEntity> entities) {

    }

    @Override
    public void receivePackageFailed(int code) {

    }

    @Override
    public void showDialog() {
        if (isFinishing()) {
            return;
        }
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
        switch (v.getId()) {
            case R.id.ll_naviview_left:
            case R.id.iv_recharge_package_back:
                finish();
                break;
            case R.id.ll_new_navi_device_list:
                if (deviceAdapter.getItemCount() > 0) {
                    xPopwindowUtil.showLocation(getWindow().getDecorView(), 1.0f);
                } else {
                    //重新请求列表数据
                    mDialog.show();
                    boolean isDailog = true;
                    //根据用户uid 获取当前绑定的设备
                    if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                        // No request is sent when there is no login id.
                        presenter.getUserBindDevices(UserInfoHelper.getLoginUserInfo().getId(), isDailog);
                    }
                }
                break;
            case R.id.ll_new_navi_order_list:
                intent = new Intent(this, OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_choose_device_sure:
                queryPackageListByDevice();
                break;
        }
    }

    /**
     * Clears both package lists first so packages from the previous device never stay on screen.
     * It then reads the popup's selection and sends two requests: a box lookup, handled in
     * showBoxInfo, and an order check, handled in showFristOrder.
     */
    private void queryPackageListByDevice() {
        if (newServicePackageAdapter != null) {
            newServicePackageAdapter.setDataSource(null);
        }
        if (adapter != null) {
            adapter.setDataSource(null);
        }
        //刷新套餐列表数据
        selectItem = deviceAdapter.getSelectItem();
        if (selectItem != null && selectItem.getEntity1() != null && !TextUtils.isEmpty(selectItem.getEntity1().getBoxKeyid())) {
            //去获得盒子信息 从盒子信息中获得IMEI 和ICCID信息
            presenter.queryBoxInfo(selectItem.getEntity1().getBoxKeyid());
        }
        if (selectItem != null && selectItem.getEntity1() != null && !TextUtils.isEmpty(selectItem.getEntity1().getBoxKeyid())) {
            show_Loading_Window();
            // Reads the login id without a null check; the numeric arguments are passed as they
            // stand.
            presenter.getFristOrder("", UserInfoHelper.getLoginUserInfo().getId(), selectItem.getEntity1().getDeviceName(), selectItem.getEntity1().getBoxKeyid(), 0, 2, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xPopwindowUtil.hide();
        if (connection != null) {
            unbindService(connection);
        }
    }

    /**
     * Each header template has a "{0}" placeholder that is filled by String.replace; for example,
     * a template of "ICCID:{0}" becomes that label with the no-device text in place of {0}.
     */
    private void showCardInfo1() {
        tv_device_iccid.setText(getString(R.string.consumption_recharge_iccid).replace("{0}", getString(R.string.no_choose_device)));
        tv_package_name.setText(getString(R.string.no_choose_device));
        tv_package_time.setText(getString(R.string.consumption_recharge_validity_period).replace("{0}", ""));
        tv_card_status.setText(getString(R.string.consumption_recharge_card_status).replace("{0}", ""));
    }

    /**
     * Same as showCardInfo1, except the ICCID slot shows the unusual-card text.
     */
    private void showCardInfo2() {
        tv_device_iccid.setText(getString(R.string.consumption_recharge_iccid).replace("{0}", getString(R.string.tip_card_unusual2)));
        tv_package_name.setText(getString(R.string.no_choose_device));
        tv_package_time.setText(getString(R.string.consumption_recharge_validity_period).replace("{0}", ""));
        tv_card_status.setText(getString(R.string.consumption_recharge_card_status).replace("{0}", ""));
    }

    /**
     * Needs selectItem with a non-null entity2, because it prints the selected ICCID next to the
     * no-package text.
     */
    private void showCardInfo3() {
        tv_device_iccid.setText(getString(R.string.consumption_recharge_iccid).replace("{0}", selectItem.getEntity2().getIccid()));
        tv_package_name.setText(getString(R.string.no_package));
        tv_package_time.setText(getString(R.string.consumption_recharge_validity_period).replace("{0}", ""));
        tv_card_status.setText(getString(R.string.consumption_recharge_card_status).replace("{0}", ""));
    }

    /**
     * Prints the package name and the end time, which is read as milliseconds since the epoch and
     * formatted with sdf in the default time zone.
     */
    private void showCardInfo4(UserPackageBean bean) {
        tv_device_iccid.setText(getString(R.string.consumption_recharge_iccid).replace("{0}", selectItem.getEntity2().getIccid()));
        tv_package_name.setText(bean.getCurrentGoods());
        Date date = new Date(bean.getEndUseTime());
        String time = sdf.format(date);
        tv_package_time.setText(getString(R.string.consumption_recharge_validity_period).replace("{0}", time));
        // Status 1 maps to the normal text, 0 to the downtime text, and any other value leaves the
        // slot empty.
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
        // Acts only on request code 0x102 with RESULT_OK and payResult true, and then reloads card
        // info for the selected ICCID.
        if (requestCode == 0x102) {
            if (resultCode == RESULT_OK) {
                boolean isSucces = data.getBooleanExtra("payResult", false);
                if (isSucces) {
                    mDialog.show();
                    //支付成功后刷新卡信息
                    presenter.getCradInfo(selectItem.getEntity2().getIccid());
                }
            }
        }
    }

    @Override
    public void showUserBindDevices(boolean success, ArrayList<HzCarInfoEntity> entities) {
        if (isFinishing()) {
            return;
        }
        srl_load.finishRefresh();
        hideDialog();
        if (success) {
            if (entities == null || entities.size() <= 0) {
                Toast.makeText(this, R.string.device_bind_list_empty, Toast.LENGTH_SHORT).show();
            } else {
                String lastImei = SpUtil.getInstance().getString("lastimei", "");
                boolean isAuto = false;

                ArrayList<ExDeviceEntity> deviceEntities = new ArrayList<>();
                for (HzCarInfoEntity item : entities) {
                    ExDeviceEntity device = new ExDeviceEntity();
                    DeviceIotEntity iotEntity = new DeviceIotEntity();
                    iotEntity.setDeviceName(item.getBoxImei());
                    iotEntity.setBoxKeyid(item.getBoxKeyid());
                    device.setEntity1(iotEntity);
                    // The comparison ignores case; for example, a saved "abc" preselects a device
                    // with IMEI "ABC". Every matching entry is marked, not just the first.
                    if (!TextUtils.isEmpty(lastImei) && lastImei.equalsIgnoreCase(item.getBoxImei())) {
                        isAuto = true;
                        device.setSelect(true);
                    }
                    deviceEntities.add(device);
                }
                deviceAdapter.setDataSource(deviceEntities);
                // The popup is skipped only when a device was preselected and auto-request was
                // asked for; otherwise the user picks a device in the popup.
                if (isAuto && isAutoRequestPackage) {
                    queryPackageListByDevice();
                } else {
                    //展示pop或者进行下一步操作
                    xPopwindowUtil.showLocation(getWindow().getDecorView(), 1.0f);
                }
                isAutoRequestPackage = false;
            }
        } else {
            Toast.makeText(this, R.string.device_bind_list_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showBoxInfo(boolean success, BoxDeviceInfoEntity entity) {
        if (isFinishing()) {
            return;
        }
        if (success) {
            if (entity != null) {
                FYDeviceInfoEntity assitEntity = new FYDeviceInfoEntity();
                assitEntity.setIccid(entity.getBoxIccid());
                assitEntity.setImei(entity.getBoxImei());
                deviceAdapter.setAssistDataSourceByIMEI(assitEntity);
                xPopwindowUtil.hide();
                // The selection is read again after the merge so the ICCID check below sees what
                // the adapter now holds.
                selectItem = deviceAdapter.getSelectItem();
                if (selectItem != null) {
                    if (selectItem.getEntity2() != null && selectItem.getEntity2().getIccid() != null) {
                        mDialog.show();
                        presenter.getCradInfo(selectItem.getEntity2().getIccid());
                    } else {
                        ToastUtil.getInstance().show(this, R.string.tip_card_unusual);
                        showCardInfo2();
                    }
                } else {
                    ToastUtil.getInstance().show(this, R.string.tip_choose_device);
                    showCardInfo2();
                }
            } else {
                ToastUtil.getInstance().show(this, R.string.tip_card_unusual);
            }
        } else {
            ToastUtil.getInstance().show(this, R.string.tip_card_unusual);
        }
    }

    @Override
    public void showFristOrder(boolean isResponse, ArrayList<HZOrderInfoEntity> entities) {
        if (isFinishing()) {
            return;
        }
        if (!isResponse) {
            hide_Loading_Window();
        } else {
            if (entities != null && entities.size() != 0) {
                //表明已经兑换了免费流量 此时查询该订单下的套餐
                if (selectItem != null && selectItem.getEntity1() != null && !TextUtils.isEmpty(selectItem.getEntity1().getBoxKeyid())) {
                    presenter.getNewProductList(0, "1,2,3", 2, selectItem.getEntity1().getDeviceName(), 0);
                } else {
                    hide_Loading_Window();
                }
            } else {
                //表明还没有兑换免费流量 获取免费流量信息
                if (selectItem != null && selectItem.getEntity1() != null && !TextUtils.isEmpty(selectItem.getEntity1().getBoxKeyid())) {
                    presenter.getNewProductList(0, "1,2,3", 1, selectItem.getEntity1().getDeviceName(), 0);
                } else {
                    hide_Loading_Window();
                }
            }
        }
    }

    @Override
    public void showNewProductList(boolean isRespones, ArrayList<PackageEntity> packageList) {
        if (isFinishing()) {
            return;
        }
        hide_Loading_Window();
        srl_load.finishRefresh();
        hideDialogDelay();
        ArrayList<PackageEntity> freePackages = new ArrayList<>();
        ArrayList<PackageEntity> commonPackages = new ArrayList<>();
        if (packageList != null && packageList.size() > 0) {
            for (PackageEntity e : packageList) {
                if (e.getGoodsBagType() == 3) {
                    freePackages.add(e);
                } else {
                    commonPackages.add(e);
                }
            }
        }
        newServicePackageAdapter.setDataSource(freePackages);
        adapter.setDataSource(commonPackages);
    }

    @Override
    public void showDealerInfo(boolean isResponse, DealerInfoEntity entity) {
        if (isFinishing()) {
            return;
        }
        if (isResponse) {
            if (entity != null) {
                if (entity.getCheckRealname() == 1) {
                    //表明购买套餐前必须要进行实名验证
                    if (UserInfoHelper.getLoginUserInfo() == null || TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                        Toast.makeText(this, R.string.login_info_excption, Toast.LENGTH_LONG).show();
                        hide_Loading_Window();
                    } else {
                        presenter.requestXLUserInfo(UserInfoHelper.getLoginUserInfo().getId());
                    }
                } else {
                    //表明此时无需进行实名验证 可以进行套餐购买
                    rechargePackage();
                }
            } else {
                //表明此时无需进行实名验证 可以进行套餐购买
                rechargePackage();
            }
        } else {
            Toast.makeText(this, R.string.tip_card_dealer_info_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires login, a selected device and its ICCID, and it reads selectPackageEntity, which the
     * list callback sets. Bag type 1 is claimed in place through the presenter, with the answer
     * handled in receivePackage. Any other type opens the purchase screen with the package and the
     * ICCID.
     */
    private void rechargePackage() {
        if (UserInfoHelper.isLogin()) {
            if (selectItem != null) {
                if (selectItem.getEntity2() != null && selectItem.getEntity2().getIccid() != null) {
                    if (selectPackageEntity.getGoodsBagType() == 1) {
                        //表明此时领取免费流量
                        showDialog();
                        presenter.getHZFreePackage(UserInfoHelper.getLoginUserInfo().getId(), selectPackageEntity.getId(), selectItem.getEntity2().getIccid());
                    } else {
                        intent = new Intent(RechargePackageListActivity.this, BuyHZProductActivity.class);
                        intent.putExtra("buyservicepack", selectPackageEntity);
                        intent.putExtra("iccid", selectItem.getEntity2().getIccid());
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.getInstance().show(this, R.string.device_no_iccid);
                }
            } else {
                ToastUtil.getInstance().show(this, R.string.tip_choose_device);
            }
        } else {
            ToastUtil.getInstance().show(this, R.string.relogin_for_buy);
        }
    }

    @Override
    public void showXLUserInfo(boolean isResponse, ResponeXLEntity<XLUserInfoEntity> entity) {
        if (isFinishing()) {
            return;
        }
        if (isResponse) {
            if (entity != null && entity.getData() != null) {
                if (TextUtils.isEmpty(entity.getData().getRealName()) && (TextUtils.isEmpty(entity.getData().getCardPicturefUrl()) || TextUtils.isEmpty(entity.getData().getCardPicturefUrl()))) {
                    //表明用户未曾进行过实名验证 此时需要进行实名验证
                    hide_Loading_Window();
                    startActivity(new Intent(this, AuthUserInfoActivity.class));
                } else {
                    //当前用户已经验证过 此时可以进行套餐的购买
                    rechargePackage();
                }
            } else {
                Toast.makeText(this, R.string.get_user_info_failed, Toast.LENGTH_LONG).show();
                hide_Loading_Window();
            }
        } else {
            Toast.makeText(this, R.string.get_user_info_failed, Toast.LENGTH_LONG).show();
            hide_Loading_Window();
        }
    }
}
