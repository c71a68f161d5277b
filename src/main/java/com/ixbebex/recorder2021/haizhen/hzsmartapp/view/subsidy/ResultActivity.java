/*
 * A confirmation screen that has no data and makes no requests; its one button replaces this
 * screen with the applications list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.ApplyActivity;

/**
 * Shown after a subsidy application was submitted; the button leads to the list of the user's
 * applications.
 */
public class ResultActivity extends BaseMvpActivity {

    /**
     * Bound by ButterKnife from activity_subsidy_result; tvSubmit also gets the click handler
     * below.
     */
    @BindView(R.id.base_top)
    HzBaseTopView baseTop;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    protected int contentResId() {
        return R.layout.activity_subsidy_result;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        // No presenter is created, because this screen makes no requests.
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

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        startActivity(ApplyActivity.class);
        // Finishes after starting ApplyActivity, so that Back from the list does not return to
        // this confirmation.
        finish();
    }
}
