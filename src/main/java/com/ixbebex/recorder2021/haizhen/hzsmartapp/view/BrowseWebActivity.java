/*
 * Shows one web page in the app. onCreate sets the layout and makes the window full screen with a
 * light status bar. initView then binds the title bar and WebView, and initData configures the
 * WebView and loads the address passed in the launching Intent under the extra "weburl". The title
 * bar's left button closes the screen, and its other two buttons do nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

/*************************************************************************
 *
 * 浏览网页界面；
 * 实现网页浏览功能；
 *
 *************************************************************************/
public class BrowseWebActivity extends BaseActivity {

    private WebView wv_page = null;
    private XNaviView nv_top = null;

    private Intent mIntent = null;
    private String url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_web_layout);

        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);

        // initView must run first because initData dereferences wv_page, which only initView
        // assigns.
        initView();
        initData();
    }

    /**
     * Looks up both views and makes the left title-bar button finish this activity.
     */
    private void initView() {
        nv_top = findViewById(R.id.nv_browse_web_top);
        wv_page = findViewById(R.id.wv_browse_web);

        //设置标题栏按钮的监听；
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onRightClick(View v) {}
            @Override
            public void onLeftClick(View v) {
                BrowseWebActivity.this.finish();
            }
            @Override
            public void onMiddleClick(View v) {}
        });
    }

    private void initData() {
        // Returning false lets the WebView load clicked links itself rather than handing them to
        // another app, so navigation stays on this screen.
        wv_page.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });

        mIntent = getIntent();
        // If the extra is absent this is null, and the emptiness check below leaves the page blank
        // instead of loading anything.
        url = mIntent.getStringExtra("weburl");

        WebSettings settings = wv_page.getSettings();
        settings.setJavaScriptEnabled(true);//启用JS脚本；
        // Scripts may run, but they cannot open new windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(true);

        //加载网页链接；
        if(!TextUtils.isEmpty(url)) {
            wv_page.loadUrl(url);
        }
    }
}
