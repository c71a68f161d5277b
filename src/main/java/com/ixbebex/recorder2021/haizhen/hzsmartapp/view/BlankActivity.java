/*
 * Shows an empty page with only a title bar, whose left button closes the activity while its right
 * and middle buttons do nothing.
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
 * 描述：空白Activity
 */
public class BlankActivity extends BaseActivity {

    private XNaviView nv_top = null; // 标题栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true); // 设置状态栏颜色
        // The title bar can be found only after this layout is inflated, so initView must come
        // after it or findViewById returns null.
        setContentView(R.layout.blank_layout);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        nv_top = findViewById(R.id.nv_blank_top);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) { // 左边按钮响应
                finish();
            }

            // Right and middle taps have no effect on this screen.
            @Override
            public void onRightClick(View v) { // 右边按钮响应

            }

            @Override
            public void onMiddleClick(View v) { // 中间按钮响应

            }
        });
    }
}
