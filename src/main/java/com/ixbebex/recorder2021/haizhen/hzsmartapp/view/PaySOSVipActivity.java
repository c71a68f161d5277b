/*
 * Opens a web page for the device named by the imei extra inside a WebView. A navigation bar's
 * back arrow closes the screen. initData configures the WebView with JavaScript and DOM storage,
 * keeps every link inside it, and loads the page with the imei appended as a query parameter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

@Deprecated
public class PaySOSVipActivity extends BaseActivity {

    private XNaviView nv_top = null;
    private WebView wv_web = null;
    /**
     * Replaced by the launching intent's extra. A missing extra yields null, which string
     * concatenation turns into the text null in the query.
     */
    private String imei = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_sos_vip_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        initView();
        initData();
    }

    private void initView() {
        nv_top = findViewById(R.id.nv_pay_sos_vip);
        wv_web = findViewById(R.id.wv_pay_sos_vip);
    }

    private void initData() {
        imei = getIntent().getStringExtra("imei");
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                PaySOSVipActivity.this.finish();
            }

            @Override
            public void onMiddleClick(View v) { }

            @Override
            public void onRightClick(View v) { }
        });
        WebSettings webSettings = wv_web.getSettings();

        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network rather than using cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The software layer type turns off hardware acceleration for this WebView only.
        wv_web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        wv_web.setWebChromeClient(new WebChromeClient());
        wv_web.getSettings().setBlockNetworkImage(false);


        wv_web.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认处理：拒绝无效证书
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded into this same WebView, and returning true stops the
                // system from handing the URL to another app.
                PaySOSVipActivity.this.wv_web.loadUrl(url);
                return true;
            }
        });

        wv_web.loadUrl("https://pay.example/platformsSafety/wx/sos/appUpgrade_new.html?imei=" + imei);

    }
}
