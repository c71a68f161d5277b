/*
 * Screen for the user's payment list, built on an MVP base activity. contentResId names the
 * layout, and createPresenter builds the PayForListPresenter used as mPresenter. loadData sends
 * one page request for the logged-in user. The three view fields are filled by
 * PayForListActivity_ViewBinding. showPayforList is the contract's display callback and has an
 * empty body.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.view.BaseTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.PayForListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.PayForListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayForEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.PayForListPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 缴费列表
 */

public class PayForListActivity extends BaseMvpActivity<PayForListPresenter> implements PayForListContract.IView {
    @BindView(R.id.top_view)
    BaseTopView topView;
    @BindView(R.id.rv_interestes)
    RecyclerView rvInterestes;
    @BindView(R.id.sm_interestes)
    SmartRefreshLayout smInterestes;
    private PayForListAdapter payForListAdapter;
    /**
     * Sent as pageNo; it starts at 1 and nothing in this class changes it.
     */
    private int pageInt = 1;

    @Override
    protected void loadData() {
        // No request is made without a logged-in user id. The map keys are the parameter names
        // handed to the presenter, and the page size is fixed at 10.
        if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
            Map<String, Object> map = new HashMap<>();
            map.put("userkeyId", UserInfoHelper.getLoginUserInfo().getId());
            map.put("pageNo", pageInt);
            map.put("pageSize", 10);
            mPresenter.getPayForList(map);
        }
    }

    @Override
    protected PayForListPresenter createPresenter() {
        return new PayForListPresenter();
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_pay_for_list;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected View loadingStatusView() {
        // Returning null supplies no separate loading-status view.
        return null;
    }

    /**
     * 显示缴费列表
     */
    @Override
    public void showPayforList(PayForEntity payForEntity) {

    }
}
