/*
 * Shows a web page under a title bar. initIntent packs the title and the address as extras. The
 * base onCreate runs initView before initData, so the views are found and the WebView is
 * configured before initData reads the extras and loads the address. The WebView is destroyed in
 * onDestroy, before the base class unregisters from EventBus and the activity ends.
 */
package com.ixbebex.recorder2021.corelink.page.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;

/**
 * A web page with a title bar: the title and address come from initIntent. Links open inside the
 * page; back goes back in the page's history first. Subclasses may use their own layout with the
 * same view ids.
 */
public class BaseWebActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    protected XNaviView nv_top = null;
    protected WebView webView = null;
    private ProgressBar pb_loading = null;

    /**
     * The intent always names BaseWebActivity itself, so a subclass that reuses these extras needs
     * its own intent to be started.
     */
    public static Intent initIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_base_web_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        nv_top = findViewById(R.id.nv_base_web_top);
        webView = findViewById(R.id.wv_base_web);
        pb_loading = findViewById(R.id.pb_base_web);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's back arrow goes through onBackPressed, so like the system back
                // key it steps through the page history before closing.
                onBackPressed();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for pages that need them. The wide viewport and
        // overview mode zoom a page laid out for a wider screen out to the screen's width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the clicked address itself instead of
                // handing it to another app.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows the load percentage, from 0 to 100, and hides once it reaches
                // 100.
                pb_loading.setProgress(newProgress);
                pb_loading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // An empty or missing title leaves the layout's own text in the bar.
        if (!TextUtils.isEmpty(title)) {
            nv_top.setLeftText(title);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without an address nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // canGoBack becomes true after a link has been followed, so back returns to the previous
        // page; with no history the activity closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy frees the WebView's resources; after this the view must not be used.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
