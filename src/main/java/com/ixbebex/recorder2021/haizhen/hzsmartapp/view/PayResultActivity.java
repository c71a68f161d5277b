/*
 * Shows a payment outcome passed in by the caller and hands it back when the screen closes. The
 * boolean extra payResult chooses which of two panels is visible. Both the navigation bar's back
 * arrow and the finish button return the same value as the extra payResult. They use RESULT_OK for
 * success and RESULT_CANCELED otherwise.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    private XNaviView nv_top = null;
    private LinearLayout ll_success = null;
    private LinearLayout ll_failed = null;
    private TextView tv_complete = null;
    /**
     * Defaults to false, so a caller that omits the extra sees the failure panel and gets
     * RESULT_CANCELED back.
     */
    private boolean result = false;
    private Intent mIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        initView();
        initData();
    }

    private void initView() {
        nv_top = (XNaviView) findViewById(R.id.nv_pay_result_head);
        ll_success = (LinearLayout) findViewById(R.id.ll_pay_result_success);
        ll_failed = (LinearLayout) findViewById(R.id.ll_pay_result_failed);
        tv_complete = (TextView) findViewById(R.id.tv_pay_result_finish);
        tv_complete.setOnClickListener(this);
    }

    private void initData() {
        mIntent = getIntent();
        result = mIntent.getBooleanExtra("payResult", false);
        if (result) {
            // INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
            ll_success.setVisibility(View.VISIBLE);
            ll_failed.setVisibility(View.INVISIBLE);
        } else {
            ll_success.setVisibility(View.INVISIBLE);
            ll_failed.setVisibility(View.VISIBLE);
        }
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                // A fresh Intent is built for the reply instead of reusing the launching one, so
                // only payResult is returned.
                mIntent = new Intent();
                mIntent.putExtra("payResult", result);
                if (result) {
                    PayResultActivity.this.setResult(RESULT_OK, mIntent);
                } else {
                    PayResultActivity.this.setResult(RESULT_CANCELED, mIntent);
                }
                PayResultActivity.this.finish();
            }

            @Override
            public void onMiddleClick(View v) { }

            @Override
            public void onRightClick(View v) { }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_result_finish:
                // This is the same reply as the back arrow set up in initData; the two blocks must
                // stay in step.
                mIntent = new Intent();
                mIntent.putExtra("payResult", result);
                if (result) {
                    PayResultActivity.this.setResult(RESULT_OK, mIntent);
                } else {
                    PayResultActivity.this.setResult(RESULT_CANCELED, mIntent);
                }
                PayResultActivity.this.finish();
                break;
            default:
                break;
        }
    }
}
