/*
 * Shows the signed-in user's order services in a pull-to-refresh list, with an empty placeholder
 * when there is nothing to show. initView builds the list and its adapter, and initEvent wires
 * back navigation, refresh and the adapter's two row actions. loadData asks ComModel for the
 * services and hands them to showList. ComModel is created inside the anonymous presenter's
 * createModel, so loadData needs the presenter to exist first, and initEvent needs initView to
 * have created the adapter. Every way a load can end (success, no user, or one of the three error
 * hooks) calls finishRefresh, so the refresh header never stays open.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.MyServiceAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OrderServiceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail.ServiceDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail.ServiceNoticeActivity;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 订阅产品：当前用户车辆的服务项（保障期、车辆、服务编号）。"编辑"打开车辆的服务详情，
 * "查看"（保障中的服务）打开服务告知书。
 */
public class MyServiceActivity extends BaseMvpActivity<BaseMvpPresenter<BaseMvpView>> {

    private XNaviView nv_top = null;
    private SmartRefreshLayout srl_list = null;
    private RecyclerView rv_list = null;
    private View ll_empty = null;
    private MyServiceAdapter adapter = null;
    /**
     * Set only in the presenter's createModel, and stays null until the presenter has been
     * created.
     */
    private ComModel comModel = null;

    @Override
    protected int contentResId() {
        return R.layout.activity_my_service;
    }

    @Override
    protected BaseMvpPresenter<BaseMvpView> createPresenter() {
        // The presenter carries no logic of its own; it exists so that ComModel can be built with
        // it as the owner.
        return new BaseMvpPresenter<BaseMvpView>() {
            @Override
            protected void createModel() {
                comModel = new ComModel(this);
            }
        };
    }

    @Override
    protected View loadingStatusView() {
        // No status view is used; progress during a load is the dialog from showDialog.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        nv_top = findViewById(R.id.nv_my_service_top);
        srl_list = findViewById(R.id.srl_my_service);
        rv_list = findViewById(R.id.rv_my_service_list);
        ll_empty = findViewById(R.id.ll_my_service_empty);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyServiceAdapter();
        rv_list.setAdapter(adapter);
        // Load-more is off because one request returns the whole list.
        srl_list.setEnableLoadMore(false);
        srl_list.setRefreshHeader(new HwRefreshHeader(this));
    }

    @Override
    protected void initEvent() {
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // A pull reruns the full load and replaces the whole list.
        srl_list.setOnRefreshListener(refreshLayout -> loadData());
        adapter.setOnClickListener(new MyServiceAdapter.OnClickListener() {
            @Override
            public void onClick(String orderDetailId) {
                Bundle bundle = new Bundle();
                bundle.putString(ServiceNoticeActivity.ORDER_DETAIL_ID, orderDetailId);
                startActivity(ServiceNoticeActivity.class, bundle);
            }

            @Override
            public void onEdit(String vinId) {
                Bundle bundle = new Bundle();
                bundle.putString(ServiceDetailActivity.GET_USER_INFO_ID, vinId);
                startActivity(ServiceDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void loadData() {
        // Without a login user or user id, no request is sent: the refresh is closed and the list
        // is cleared to the empty state.
        if (UserInfoHelper.getLoginUserInfo() == null || TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
            srl_list.finishRefresh();
            showList(null);
            return;
        }
        showDialog();
        comModel.getOrderServices(UserInfoHelper.getLoginUserInfo().getId(), new ModelRequestCallBack<List<OrderServiceEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<OrderServiceEntity>> response) {
                closeDialog();
                srl_list.finishRefresh();
                // The data is passed on as received; a null body shows the empty placeholder, the
                // same as an empty list.
                showList(response.getData());
            }
        });
    }

    /**
     * Hands the list to the adapter unchanged, null included, and shows the placeholder only when
     * there is nothing to show. For example, 0 items or null makes it VISIBLE, and 2 items makes
     * it GONE.
     */
    private void showList(List<OrderServiceEntity> list) {
        adapter.setData(list);
        ll_empty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCustomError(String msg) {
        super.onCustomError(msg);
        // Closes the refresh header after the base class has handled the error; without this, a
        // failed pull would keep spinning.
        srl_list.finishRefresh();
    }

    @Override
    public void showError() {
        super.showError();
        // Stops the refresh header on a failed load, for the same reason as onCustomError.
        srl_list.finishRefresh();
    }

    @Override
    public void showNetWorkError() {
        super.showNetWorkError();
        // A network failure must also end the pull, or the header stays open.
        srl_list.finishRefresh();
    }
}
