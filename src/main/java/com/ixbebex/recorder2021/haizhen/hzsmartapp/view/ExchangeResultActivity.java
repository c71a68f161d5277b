/*
 * Displays the screen that ExchangeOrderActivity opens after a successful order. It only sets the
 * layout and status bar and makes the top bar's left button close the screen.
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
 * 商品兑换结果Activity
 */
public class ExchangeResultActivity extends BaseActivity {
    //顶部导航
    private XNaviView nv_top = null;


    /**
     * initView must run before initData, because initData sets the callback on nv_top.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_result_layout);

        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);

        initView();
        initData();
    }


    private void initView() {
        nv_top = (XNaviView)findViewById(R.id.nv_axchange_result_top);
    }

    private void initData() {
        //设置顶部点击回调
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onMiddleClick(View view) {

            }
        });
    }
}
