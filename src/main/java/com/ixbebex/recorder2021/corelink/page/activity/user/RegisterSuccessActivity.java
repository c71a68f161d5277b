/*
 * Shows the registration-success screen full screen, with a light status bar and a hidden
 * navigation bar, and closes itself when the log-in-now button is tapped. Closing with finish
 * returns the user to the screen beneath it in the back stack rather than opening a log-in screen
 * itself.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.view.View;

import butterknife.OnClick;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;

public class RegisterSuccessActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        DeviceTools.hideNavigationBar(this);
    }

    @OnClick(R.id.tv_login_immediately)
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_immediately:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_register_success_activity;
    }
}
