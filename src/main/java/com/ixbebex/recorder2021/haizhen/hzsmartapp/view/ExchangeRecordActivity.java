/*
 * Shows a paged, pull-to-refresh list of the logged-in user's exchange records. The first page is
 * requested once, the first time the window gains focus. A pull-down refresh resets crtpage and
 * asks for page 1, and load-more asks for crtpage + 1. The presenter answers in showOrderList,
 * which replaces or appends adapter data and advances crtpage only when rows came back. The
 * adapter requests each record's address and product through adapterCallback, and the presenter's
 * answers are fed back to it by showAddressByID and showProductInfoByID.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.ExchangeRecordAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.ExchangeRecordAdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ExchangeRecordContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ExchangeRecordEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.ExchangeRecordPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwItemDecoration;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;

/**
 * 商品兑换记录Activity
 */

@Deprecated
public class ExchangeRecordActivity extends BaseActivity implements ExchangeRecordContract.IView {
    //顶部导航
    private XNaviView nv_top = null;

    //兑换记录列表
    private SmartRefreshLayout srl_list = null;

    //兑换记录内部列表
    private RecyclerView rv_list = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_record_layout);

        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);

        initView();
        initData();
    }


    private void initView() {
        nv_top = (XNaviView)findViewById(R.id.nv_exchange_record_top);

        srl_list = (SmartRefreshLayout)findViewById(R.id.srl_exchange_record_list);
        rv_list = (RecyclerView)findViewById(R.id.rv_exchange_record_list);
    }

    /**
     * Set to true once the first load is requested, so later focus changes do not reload. It stays
     * false while logged out, so each later focus gain tries again.
     */
    private boolean isFirst = false;

    /**
     * crtpage counts pages already loaded with data; a request always asks for page crtpage
     * + 1.
     */
    private int crtpage = 0;
    /**
     * Rows asked for in each page request.
     */
    private final int pagesize = 10;

    private void initData() {
        mPresenter = new ExchangeRecordPresenter(this);

        //设置顶部点击回调
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onMiddleClick(View view) {

            }
        });

        //设置刷新监听器
        srl_list.setEnableLoadMore(true);
        srl_list.setEnableRefresh(true);
        srl_list.setRefreshHeader(new HwRefreshHeader(this));

        srl_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When logged out, both finish calls end the spinner, so the layout does not stay
                // in a loading state.
                if(UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    //已经登录

                    mPresenter.getOrderList(UserInfoHelper.getLoginUserInfo().getId(),crtpage + 1,pagesize,iccidStr,1);

                } else {
                    //没有登录

                    srl_list.finishLoadMore();
                    srl_list.finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    //已经登录

                    crtpage = 0;

                    // crtpage is zeroed first, so page 1 is requested and showOrderList replaces
                    // the list. After three loaded pages, crtpage goes from 3 to 0 and the request
                    // asks for page 1.
                    mPresenter.getOrderList(UserInfoHelper.getLoginUserInfo().getId(),crtpage + 1,pagesize,iccidStr,1);

                } else {
                    //没有登录

                    srl_list.finishLoadMore();
                    srl_list.finishRefresh();
                }
            }
        });

        //初始化列表
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new HwItemDecoration(20,20,0,0,LinearLayoutManager.VERTICAL));

        //回调
        adapterCallback = new ExchangeRecordAdapterCallback() {
            @Override
            public void loadUserAddress(String addressid) {
                // Address lookups need the user id. When logged out, the request is simply not
                // made and the adapter gets no address.
                if(UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    //已经登录

                    mPresenter.getUserAddressByID(UserInfoHelper.getLoginUserInfo().getId(),addressid);
                }
            }

            @Override
            public void loadProductInfo(String productid) {
                mPresenter.getProductInfoByID(productid);
            }
        };

        //初始化适配器
        adapter = new ExchangeRecordAdapter(this,null);
        adapter.setAdapterCallback(adapterCallback);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus is used as the first-load trigger, so the request goes out after the window is
        // shown.
        if(hasFocus && !isFirst) {
            if(UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                //已经登录

                isFirst = true;

                crtpage = 0;

                mPresenter.getOrderList(UserInfoHelper.getLoginUserInfo().getId(),crtpage + 1,pagesize,iccidStr,1);
            }
        }
    }

    private ExchangeRecordAdapter adapter = null;
    private ExchangeRecordContract.IPresenter mPresenter = null;

    /**
     * Both spinners end whatever the outcome. Example: page 1 returns 10 rows, so crtpage becomes
     * 1. Load-more then gets page 2 with 4 rows, which are appended, and crtpage becomes 2. The
     * next page 3 comes back empty, so crtpage stays 2 and a further load-more asks for page 3
     * again. A failed request keeps both the list and crtpage. If page 1 returns nothing, crtpage
     * stays 0, so the next answer replaces the list instead of appending.
     */
    @Override
    public void showOrderList(boolean isok, ArrayList<ExchangeRecordEntity> data) {
        if(!isFinishing()) {
            srl_list.finishLoadMore();
            srl_list.finishRefresh();

            if(isok) {
                if(crtpage == 0) {
                    //重新加载列表内容

                    adapter.setDataSource(data);

                    if(data != null && data.size() > 0) {
                        crtpage++;
                    }

                } else {
                    //增加数据

                    if(data != null && data.size() > 0) {
                        crtpage++;
                    }

                    adapter.addDataSource(data);
                }
            }
        }
    }

    /**
     * Successful non-null lookups are handed to the adapter. Failures are ignored, so those rows
     * keep whatever the adapter showed before.
     */
    @Override
    public void showAddressByID(boolean isok, ArrayList<UserAddressBean> data) {
        if(!isFinishing()) {
            if(isok && data != null) {
                if(adapter != null) {
                    adapter.addAddress(data);
                }
            }
        }
    }

    @Override
    public void showProductInfoByID(boolean isok, PackageEntity data) {
        if(!isFinishing()) {
            if(isok && data != null) {
                if(adapter != null) {
                    adapter.addProduct(data);
                }
            }
        }
    }

    /**
     * Passed as the fourth argument of each getOrderList call, and never reassigned in this class.
     */
    private String iccidStr = "";
    private ExchangeRecordAdapterCallback adapterCallback = null;
}
