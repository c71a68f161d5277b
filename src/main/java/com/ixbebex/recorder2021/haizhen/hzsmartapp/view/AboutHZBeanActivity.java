/*
 * Displays an about screen from the about_hz_bean_layout layout, whose only wired behaviour is the
 * top navigation bar's left button closing the activity.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.view.View;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

/**
 * @Description: (关于海臻通页面)
 */
public class AboutHZBeanActivity extends BaseActivity {

    private XNaviView nv_top = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_hz_bean_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        initView();
        // initData relies on initView having already looked up nv_top, which is null until then.
        initData();
    }

    private void initView(){
        nv_top = (XNaviView) findViewById(R.id.nv_about_bean_top);
    }

    private void initData(){
        // Middle and right clicks are no-ops, so only the left button responds.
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
    }


}
