/*
 * Shows one of two protocol documents in a web view, under a top bar whose left button closes the
 * screen. onCreate reads an int "type" from the "params" bundle of the launching intent, then
 * initView wires the bar, configures the web view and picks the title and URL from that type. The
 * settings and the WebViewClient are applied before loadUrl, so the first page load already uses
 * them.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.net.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;

/**
 * 功   能：  使用协议
 */
public class UseProtocolActivity extends BaseActivity {

    private XNaviView xnv_top = null;
    private WebView wv_protocol = null;
    /**
     * Selects the document. Only 1 and 2 load a page; any other value, including the default 0,
     * leaves the title unchanged and the web view empty.
     */
    private int type = 0;//1：用户  2：隐私

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_protocol_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        // The caller must put a bundle under "params" holding an int "type"; getInt returns 0 when
        // that key is absent.
        Bundle bundle = getIntent().getBundleExtra("params");
        type = bundle.getInt("type");
        initView();
    }

    private void initView() {
        xnv_top = (XNaviView) findViewById(R.id.xnv_protocol_top);
        xnv_top.setCallback(new NaviViewCallback() {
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

        wv_protocol = (WebView) findViewById(R.id.wv_protocol_content);

        initWebView();
        // Returning false lets the WebView load every clicked link itself, so navigation stays
        // inside this screen instead of being handed to another app.
        wv_protocol.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // The title text and the URL are chosen together, so each document always appears under
        // its own heading.
        if(type == 1){
            xnv_top.setLeftText(getString(R.string.protocol_user));
            wv_protocol.loadUrl(Urls.USER_AGREEMENT_URL);
        } else if(type == 2){
            xnv_top.setLeftText(getString(R.string.protocol_privacy));
            wv_protocol.loadUrl(Urls.USER_PRIVACY_URL);
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        wv_protocol.getSettings().setJavaScriptEnabled(true);
        //设置缩放
        wv_protocol.getSettings().setBuiltInZoomControls(true);
        //隐藏缩放
        wv_protocol.getSettings().setDisplayZoomControls(false);
        //开启DOM存储
        wv_protocol.getSettings().setDomStorageEnabled(true);
        //支持viewport属性
        wv_protocol.getSettings().setUseWideViewPort(true);
        //支持一屏显示
        wv_protocol.getSettings().setLoadWithOverviewMode(true);
        //不阻止网络图片加载
        wv_protocol.getSettings().setBlockNetworkImage(false);
        // LOAD_NO_CACHE fetches the document from the network on every visit, so the currently
        // published text is shown rather than a stored copy.
        wv_protocol.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_protocol.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

}
