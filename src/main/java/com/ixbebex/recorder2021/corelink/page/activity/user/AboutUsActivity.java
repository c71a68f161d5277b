/*
 * Shows the app's version and four rows, each opening a web page in BaseWebActivity with a title
 * and an address from Urls. initView finds the views and wires the clicks. The base class then
 * calls initData, which relies on tv_version already being found to fill in the version text.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.view.View;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseWebActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.net.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;

/**
 * 关于我们：应用名称和版本号，以及关于应用、用户协议、隐私政策和官方网站的页面。
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private XNaviView nv_top = null;
    private TextView tv_version = null;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_about_us_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        nv_top = findViewById(R.id.nv_about_us_top);
        tv_version = findViewById(R.id.tv_about_us_version);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                // The arrow simply closes the screen; there is no page history here.
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // All four rows share this activity as their listener, and onClick picks the page by the
        // clicked view's id.
        findViewById(R.id.tv_about_us_app).setOnClickListener(this);
        findViewById(R.id.tv_about_us_agreement).setOnClickListener(this);
        findViewById(R.id.tv_about_us_privacy).setOnClickListener(this);
        findViewById(R.id.tv_about_us_website).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The version name from DeviceTools is put into the me_about_us_version format string.
        tv_version.setText(getString(R.string.me_about_us_version, DeviceTools.getVerName(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_us_app:
                // Each case passes a string resource as the page title and the matching Urls
                // address. BaseWebActivity then shows the title in its bar and loads the address.
                startActivity(BaseWebActivity.initIntent(this, getString(R.string.me_about_us_app), Urls.ABOUT_APP_URL));
                break;
            case R.id.tv_about_us_agreement:
                startActivity(BaseWebActivity.initIntent(this, getString(R.string.protocol_user), Urls.USER_AGREEMENT_URL));
                break;
            case R.id.tv_about_us_privacy:
                startActivity(BaseWebActivity.initIntent(this, getString(R.string.protocol_privacy), Urls.USER_PRIVACY_URL));
                break;
            case R.id.tv_about_us_website:
                startActivity(BaseWebActivity.initIntent(this, getString(R.string.me_about_us_website), Urls.OFFICIAL_WEBSITE));
                break;
            // Other ids do nothing. Only the four rows above register this listener; the title bar
            // uses its own callback.
            default:
                break;
        }
    }
}
