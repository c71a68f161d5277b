/*
 * Shows the logged-in user's orders in a paged, pull-to-refresh list and lets the user attach one
 * of their bound devices to an order. The first page is requested when the window first gains
 * focus. Refresh and load-more go through the order presenter, and showOrderList uses crtpage to
 * decide whether to replace or append rows. Tapping an order stores it in myOrderEntity and opens
 * a device picker popup, whose list is loaded through the second presenter the first time.
 * Confirming in onClick sends the bind request, and showOrderBindDeviceResult either patches the
 * stored order or reloads from page one.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.OrderListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.RechargeDeviceAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.OrderListContract;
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.OrderListPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.RechargePackageListPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwItemDecoration;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.ToastUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XPopwindowUtil;

import java.util.ArrayList;

/**
 * 订单列表界面
 */
public class OrderListActivity extends BaseActivity implements OrderListContract.IView,
    RechargePackageListContract.IView, View.OnClickListener {

    private XNaviView nv_top = null;
    private SmartRefreshLayout srl_list = null;
    private RecyclerView rv_list = null;
    /**
     * Set once the first page request has been sent from onWindowFocusChanged, so later focus
     * gains, such as after the popup closes, do not reload the list.
     */
    private boolean isFirst = false;
    private OrderListContract.IPresenter mPresenter1 = null;
    private RechargePackageListContract.IPresenter mPresenter2 = null;
    /**
     * Number of the last page that came back with rows; 0 means nothing is loaded yet or a refresh
     * is pending. Every order request asks for crtpage + 1.
     */
    private int crtpage = 0;
    private final int pagesize = 10;
    /**
     * Passed as the filter argument of every order request; nothing in this class assigns it, so
     * it stays empty.
     */
    private String iccidStr = "";
    private OrderListAdapter orderListAdapter = null;

    private View v_ppw = null;
    private XPopwindowUtil xPopwindowUtil = null;
    private RechargeDeviceAdapter deviceAdapter = null;
    private RecyclerView rv_device_list = null;
    private TextView btn_device = null;
    /**
     * Device chosen in the popup at confirm time; showOrderBindDeviceResult reads it again to
     * decide whether the order can be updated locally.
     */
    private ExDeviceEntity selectItem = null;
    /**
     * Order whose bind action was tapped last; showOrderBindDeviceResult sets its card ICCID and
     * then redraws the adapter.
     */
    private HZOrderInfoEntity myOrderEntity = null;

    private UserEntity mUserEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        // Without a logged-in user the activity logs out and returns before any view, presenter or
        // popup is set up.
        if (mUserEntity == null) {
            UserInfoHelper.logout(this);
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        nv_top = (XNaviView) findViewById(R.id.nv_order_list_top);
        srl_list = (SmartRefreshLayout) findViewById(R.id.srl_order_list_content);
        rv_list = (RecyclerView) findViewById(R.id.rv_order_list_content);
    }

    private void initData() {
        mPresenter1 = new OrderListPresenter(this);
        mPresenter2 = new RechargePackageListPresenter(this);

        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                OrderListActivity.this.finish();
            }

            @Override
            public void onMiddleClick(View v) { }

            @Override
            public void onRightClick(View v) { }
        });
        //设置属性
        srl_list.setEnableRefresh(true);
        srl_list.setEnableLoadMore(true);
        srl_list.setRefreshHeader(new HwRefreshHeader(this));
        srl_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Asks for the page after the last one loaded; showOrderList advances crtpage only
            // when that page has rows. Without a logged-in user id both spinners are stopped, so
            // the layout does not stay in its loading state.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //调用后台接口，请求更多订单
                if (UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null
                        && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    mPresenter1.getOrderList(UserInfoHelper.getLoginUserInfo().getId(),
                            crtpage + 1, pagesize, iccidStr, 0);
                } else {
                    srl_list.finishLoadMore();
                    srl_list.finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //请求后台接口，刷新订单信息
                if (UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null
                        && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    // Resetting before the request makes showOrderList treat the reply as page one
                    // and replace the whole list.
                    crtpage = 0;
                    mPresenter1.getOrderList(UserInfoHelper.getLoginUserInfo().getId(),
                            crtpage + 1, pagesize, iccidStr, 0);
                } else {
                    srl_list.finishLoadMore();
                    srl_list.finishRefresh();
                }
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new HwItemDecoration(
                25, 0, 0, 0, 1));
        // Starts with no data; showOrderList fills it through setDataSource or addDataSource.
        orderListAdapter = new OrderListAdapter(OrderListActivity.this, null);
        orderListAdapter.setCallback(new AdapterCallback<HZOrderInfoEntity>() {
            @Override
            public void onViewClick(int position, int what, HZOrderInfoEntity data) {
                super.onViewClick(position, what, data);
                //绑定设备，显示弹出界面
                myOrderEntity = data;
                // The device list is fetched once. After showDeviceList has filled deviceAdapter,
                // later taps reuse it and open the popup directly; until then a loading window is
                // shown while the bound devices are queried.
                if (deviceAdapter.getItemCount() > 0) {
                    xPopwindowUtil.showLocation(OrderListActivity.this.getWindow().
                            getDecorView(), 1f);
                } else {
                    OrderListActivity.this.show_Loading_Window();
                    mPresenter2.queryUserBindList(mUserEntity.getId());
                }
            }
        });
        rv_list.setAdapter(orderListAdapter);

        //设备选择列表弹出界面
        xPopwindowUtil = new XPopwindowUtil();
        // The popup view is built once and reused for every order; its confirm button is handled
        // by onClick.
        v_ppw = xPopwindowUtil.createWindow(this, R.layout.choose_device_list_layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rv_device_list = (RecyclerView) v_ppw.findViewById(R.id.rv_choose_device_list);
        rv_device_list.setLayoutManager(new LinearLayoutManager(this));
        btn_device = (TextView) v_ppw.findViewById(R.id.tv_choose_device_sure);
        btn_device.setOnClickListener(this);
        deviceAdapter = new RechargeDeviceAdapter(this);
        rv_device_list.setAdapter(deviceAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first page is requested on first focus rather than in onCreate. isFirst is set only
        // when the request is actually sent, so without a logged-in user the check repeats on
        // every later focus gain.
        if (hasFocus && !isFirst) {
            if (UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null
                    && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                isFirst = true;
                crtpage = 0;
                mPresenter1.getOrderList(UserInfoHelper.getLoginUserInfo().getId(),
                        crtpage + 1, pagesize, iccidStr, 0);
            }
        }
    }

    /**
     * This and the other empty callbacks below come from the two view contracts; the screen does
     * nothing with those results.
     */
    @Override
    public void showCardInfo(UserPackageBean entity) {

    }

    @Override
    public void showCardInfoFailed() {

    }

    @Override
    public void showOrderList(boolean result, ArrayList<HZOrderInfoEntity> orderList) {
        if (!isFinishing()) {
            // Both spinners stop before result is checked, so a failed request still ends the
            // refresh or load-more animation and leaves the current rows as they were.
            srl_list.finishLoadMore();
            srl_list.finishRefresh();
            if (result) {
                // crtpage 0 marks a first load or refresh, so the list is replaced. An empty page
                // leaves crtpage at 0, so the next load-more asks for page 1 again.
                if (crtpage == 0) {
                    orderListAdapter.setDataSource(orderList);
                    // 第一页已加载，下次加载更多时请求第二页
                    if (orderList != null && orderList.size() > 0) {
                        crtpage = 1;
                    }
                } else {
                    // Example: after page 1 returns 10 rows, crtpage is 1 and load-more requests
                    // page 2. Ten more rows make crtpage 2. An empty page 3 appends nothing and
                    // keeps crtpage at 2, so the next load-more asks for page 3 again.
                    if (orderList != null && orderList.size()  > 0) {
                        crtpage++;
                    }
                    orderListAdapter.addDataSource(orderList);
                }
            }
        }
    }

    /**
     * A missing device or order leads to a full reload; otherwise the order is updated locally
     * only when both result flags report success.
     */
    @Override
    public void showOrderBindDeviceResult(boolean result, boolean bindResult) {
        if (!isFinishing()) {
            // The loading window opened before the bind request is closed whatever the outcome.
            hide_Loading_Window();
            //选择的设备为空，或者不正常
            if (this.selectItem == null
                    || this.selectItem.getEntity2() == null
                    || this.selectItem.getEntity2().getIccid() == null
                    || myOrderEntity == null) {
                //刷新订单数据
                crtpage = 0;
                mPresenter1.getOrderList(UserInfoHelper.getLoginUserInfo().getId(),
                        crtpage + 1, pagesize, iccidStr, 0);
            } else if (result && bindResult) {
                //更新该订单数据
                myOrderEntity.setCardIccid(selectItem.getEntity2().getIccid());
                // Only the stored order's card ICCID changes, and the adapter redraw shows it
                // without another server request. If either result flag is false, nothing changes
                // on screen.
                orderListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showDeviceList(boolean result, ArrayList<DeviceIotEntity> deviceList) {
        if (!isFinishing()) {
            hide_Loading_Window();
            // A null or empty device list only closes the loading window; the popup is not shown.
            if (deviceList != null && deviceList.size() > 0) {
                //有设备
                ArrayList<ExDeviceEntity> sourceList = new ArrayList<>();
                for (int i = 0; i < deviceList.size(); i++) {
                    ExDeviceEntity tmpItem = new ExDeviceEntity();
                    tmpItem.setEntity1(deviceList.get(i));
                    sourceList.add(tmpItem);
                    // One detail request is sent per device. Detail replies reach addDeviceInfo
                    // separately, so they may arrive after the popup is already open.
                    mPresenter2.getDeviceInfo(deviceList.get(i).getBoxKeyid());
                }
                // The popup opens as soon as the base list is set, without waiting for the detail
                // replies.
                deviceAdapter.setDataSource(sourceList);
                xPopwindowUtil.showLocation(OrderListActivity.this.getWindow().
                        getDecorView(), 1f);
            }
        }
    }

    @Override
    public void addDeviceInfo(FYDeviceInfoEntity deviceInfo) {
        if (!isFinishing()) {
            hide_Loading_Window();
            // Each detail reply is merged into the existing rows instead of replacing the list,
            // and hide_Loading_Window runs again for each one.
            deviceAdapter.setAssistDataSource(deviceInfo);
        }
    }

    @Override
    public void receivePackage(boolean isSuccess, String message) {

    }

    @Override
    public void receivePackageFailed(int errorCode) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void showBoxInfo(boolean isSuccess, BoxDeviceInfoEntity entity) {

    }

    @Override
    public void showFristOrder(boolean result, ArrayList<HZOrderInfoEntity> orderList) {

    }

    @Override
    public void showNewProductList(boolean result, ArrayList<PackageEntity> entityList) {

    }

    @Override
    public void showUserBindDevices(boolean result, ArrayList<HzCarInfoEntity> bindList) {

    }

    @Override
    public void showDealerInfo(boolean result, DealerInfoEntity dealerInfo) {

    }

    @Override
    public void showXLUserInfo(boolean result, ResponeXLEntity<XLUserInfoEntity> xlUserEntity) {

    }

    @Override
    public void showPackageList(ArrayList<PackageEntity> list) {

    }

    @Override
    public void showPackageList(boolean isSet, boolean result, ArrayList<PackageEntity> list) {

    }

    @Override
    public void deviceListError(int errorCode) {

    }

    @Override
    public void makeOrderSuccess(PayOrderEntity payOrderEntity) {

    }

    @Override
    public void makeOrderFailed(int errCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_device_sure:
                // The popup closes before validation, so after a warning toast the user must tap
                // an order again to reopen it.
                xPopwindowUtil.hide();
                //获取选项
                selectItem = deviceAdapter.getSelectItem();
                if (selectItem == null || myOrderEntity == null) {
                    //提示选择设备
                    ToastUtil.getInstance().show(this, R.string.tip_choose_device);
                } else {
                    //判断选取的设备是否正常
                    if (selectItem.getEntity2() == null
                            || selectItem.getEntity2().getIccid() == null
                            || myOrderEntity.getGoodsId() == null
                            || myOrderEntity.getOrderId() == null) {
                        //异常提示
                        ToastUtil.getInstance().show(this, R.string.tip_card_unusual);
                    } else {
                        //绑定
                        OrderListActivity.this.show_Loading_Window();
                        // showOrderBindDeviceResult is the view callback that closes this loading
                        // window and applies the bind outcome.
                        mPresenter1.orderBindDevice(myOrderEntity.getId(),
                                myOrderEntity.getGoodsId(), myOrderEntity.getOrderId(),
                                selectItem.getEntity2().getIccid());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in onCreate, where the popup is never created.
        if (xPopwindowUtil != null) {
            xPopwindowUtil.hide();
        }
    }
}
