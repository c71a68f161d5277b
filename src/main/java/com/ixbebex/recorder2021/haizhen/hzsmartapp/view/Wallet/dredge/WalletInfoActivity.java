/*
 * Fills BaseMvpActivity's hooks with a zero layout id, no presenter and no loading view, and
 * leaves its view setup, event wiring and data loading hooks empty.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet.dredge;

import android.os.Bundle;
import android.view.View;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;

public class WalletInfoActivity extends BaseMvpActivity {
    @Override
    protected int contentResId() {
        return 0;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View loadingStatusView() {
        return null;
    }
}
