/*
 * Shows the app's about page in a WebView. onCreate inflates the layout and sets full-screen with
 * a light status bar, then initView binds the views and initData configures the WebView, wires the
 * top navigation bar and finally loads Urls.ABOUT_APP_URL. Links tapped inside the page stay in
 * the same WebView. The left navigation button closes the screen and the right one opens a share
 * sheet with a plain-text download link.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.net.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;

import java.util.Date;

/**
 * Description: <关于我们页面>
 */
public class AboutActivity extends BaseActivity {

    private WebView wv_page = null;
    private XNaviView nv_top = null;
    private Intent mIntent = null;
    private ImageView iv_about = null;
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        // initView must run first, because initData dereferences wv_page and nv_top, which stay
        // null until they are looked up.
        initView();
        initData();
    }

    private void initView(){
        wv_page = (WebView) findViewById(R.id.wv_about_us_web);
        nv_top = (XNaviView) findViewById(R.id.nv_about_top);
        iv_about = (ImageView) findViewById(R.id.iv_about_content);
    }

    private void initData(){
        WebSettings webSettings = wv_page.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启application Cache功能
        webSettings.setAppCacheEnabled(true);

        // LOAD_NO_CACHE makes each load go to the network instead of reusing a cached copy of the
        // about page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Draws the WebView with a software layer instead of hardware acceleration.
        wv_page.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        wv_page.setWebChromeClient(new WebChromeClient(){

        });

        Date date = new Date();
        long timeMil = date.getTime();
        wv_page.getSettings().setBlockNetworkImage(false);
        wv_page.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancels the request on a certificate error, so a page whose SSL check fails is
                // not displayed.
                handler.cancel();
            }

            // Loads each followed link in this same WebView; returning true tells the WebView the
            // app has handled the navigation itself, so no external browser is launched.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                wv_page.loadUrl(url);
                //返回true
                return true;
            }
        });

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
                // ACTION_SEND with type text/plain lets the user pick any app that accepts shared
                // text.
                mIntent = new Intent(Intent.ACTION_SEND);
                mIntent.setType("text/plain");
                mIntent.putExtra(Intent.EXTRA_TEXT, "http://download.example/");
                startActivity(mIntent);
            }
        });

        wv_page.loadUrl(Urls.ABOUT_APP_URL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
