/*
 * Opens a payment web page in a WebView, with the address taken from the bundle's "url" entry.
 * loadData shows the loading dialog and starts the load, and the WebChromeClient closes the dialog
 * when progress reaches 100 and puts the page title in the top bar. Links with http or https stay
 * inside the WebView, and links with any other scheme are sent to an outside app. The top bar's
 * back icon and the hardware back key both step back through the web history before they close the
 * screen.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixmenix.baselib.view.BaseTopView;
import com.ixbebex.recorder2021.R;

/**
 * 团油支付页: shows the H5 payment page whose address the station detail screen got from
 * ciot/tuanyou/payment/url (bundle key "url").
 */
public class PayUrlActivity extends BaseMvpActivity {

    private BaseTopView btvPayUrl;
    private WebView wvPayUrl;

    private String url;

    @Override
    protected int contentResId() {
        return R.layout.activity_pay_url;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btvPayUrl = findViewById(R.id.btv_pay_url);
        wvPayUrl = findViewById(R.id.wv_pay_url);
        if (mBundleExtra != null) {
            url = mBundleExtra.getString("url");
        }

        // The payment page needs JavaScript and DOM storage to run. Wide viewport with overview
        // mode fits the page to the screen width, and file access stays off because only web
        // addresses are loaded.
        WebSettings settings = wvPayUrl.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);

        wvPayUrl.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Other schemes (tel:, payment apps) are handed to the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles the scheme, the user sees a message and the
                    // page stays where it was.
                    ToastUtils.showToast(getString(R.string.pay_url_no_app));
                }
                return true;
            }
        });
        wvPayUrl.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each navigation inside the WebView reaches 100 again; closeDialog does nothing
                // when the dialog is already gone.
                if (newProgress == 100) {
                    closeDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title keeps the text the top bar already shows.
                if (!TextUtils.isEmpty(title)) {
                    btvPayUrl.setCenterText(title);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        btvPayUrl.getIvStart().setOnClickListener(v -> goBack());
    }

    @Override
    protected void loadData() {
        // With no address the page stays blank and the dialog never opens, so there is nothing
        // left to close.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(getString(R.string.pay_url_empty));
            return;
        }
        showDialog();
        wvPayUrl.loadUrl(url);
    }

    /**
     * Steps back through the payment pages first, then closes the screen.
     */
    private void goBack() {
        if (wvPayUrl.canGoBack()) {
            wvPayUrl.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key keeps the screen open while there is web history; otherwise the normal
        // back handling finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvPayUrl.canGoBack()) {
            wvPayUrl.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, which closes the dialog, so
        // a page still loading stops here.
        if (wvPayUrl != null) {
            wvPayUrl.stopLoading();
            wvPayUrl.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        // No presenter: the screen only shows the page and makes no backend request of its own.
        return null;
    }
}
