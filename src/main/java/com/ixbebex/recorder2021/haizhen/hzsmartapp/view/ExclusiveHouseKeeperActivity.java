/*
 * Shows a fixed layout with a button that places a phone call through CallPhoneUtil.
 * BaseMvpActivity receives the layout from contentResId, and this class supplies no presenter and
 * no loading view. ButterKnife.bind fills the three annotated fields and sends tvCall clicks to
 * onViewClicked.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.CallPhoneUtil;

/**
 * 专属管家
 */

public class ExclusiveHouseKeeperActivity extends BaseMvpActivity {
    /**
     * These fields are package-private so the binder class in the same package can assign them.
     */
    @BindView(R.id.base_top)
    HzBaseTopView baseTop;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.tvCall)
    TextView tvCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding searches the activity's window for the annotated ids, so the layout has to be in
        // place by the time this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_house_keeper;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Reached through the binder's click listener. Each click creates a new CallPhoneUtil.
     */
    @OnClick(R.id.tvCall)
    public void onViewClicked() {
        new CallPhoneUtil().callPhone(this);

    }
}
