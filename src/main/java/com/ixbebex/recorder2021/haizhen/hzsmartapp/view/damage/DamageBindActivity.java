/*
 * A deprecated BaseMvpActivity screen that inflates activity_damage_bind and adds no behaviour of
 * its own: onCreate only defers to the base class, there is no presenter or loading view, and the
 * setup, event and loading hooks are empty.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage;

import android.os.Bundle;
import android.view.View;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixbebex.recorder2021.R;

@Deprecated
public class DamageBindActivity extends BaseMvpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_damage_bind;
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
