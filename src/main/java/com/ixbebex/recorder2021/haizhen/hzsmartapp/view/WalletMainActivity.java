/*
 * Wallet screen that only gives its layout to the MVP base activity. It creates no presenter and
 * supplies no loading-status view. Its view, data and event hooks are all empty, so the screen
 * shows the layout and nothing else.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.view.View;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixbebex.recorder2021.R;

/**
 * 钱包
 */

public class WalletMainActivity extends BaseMvpActivity {
    @Override
    protected int contentResId() {
        return R.layout.activity_wallet_main;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {

    }
}
