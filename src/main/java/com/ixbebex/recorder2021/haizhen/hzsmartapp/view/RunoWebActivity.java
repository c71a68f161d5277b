/*
 * Shows a web page inside a WebView with a title bar, taking the page address and header text from
 * the "title" and "url" entries of mBundleExtra. initView reads those entries, configures the
 * WebView through initWebView and then starts the load. The WebViewClient keeps link taps inside
 * the same view, except tel: links. The WebChromeClient keeps the header in step with the current
 * history entry's title and closes the loading dialog at full progress. The back key and the start
 * icon walk back through the page history before leaving, while the close icon always finishes the
 * activity.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixbebex.recorder2021.R;

public class RunoWebActivity extends BaseMvpActivity {


    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.base_start_iv)
    AppCompatImageView baseStartIv;
    @BindView(R.id.base_close)
    AppCompatImageView baseClose;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.clTitleRoot)
    ConstraintLayout clTitleRoot;
    @BindView(R.id.base_center_tv)
    AppCompatTextView baseCenterTv;

    /**
     * Both stay null when there is no bundle or the entry is absent; initView treats null and
     * empty alike through TextUtils.isEmpty.
     */
    private String title;
    private String url;

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_runo_web;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (mBundleExtra != null) {
            title = mBundleExtra.getString("title");
            url = mBundleExtra.getString("url");
            // Log.e rejects a null message, so a missing "url" entry is logged as the text "null".
            Log.e("url",String.valueOf(url));
        }
        if (!TextUtils.isEmpty(title)) {
            baseCenterTv.setText(title);
        }

        initWebView();
        if (!TextUtils.isEmpty(url)) {
            if(!url.startsWith("http")){
                mWebView.loadUrl("http://"+url);
            }else {
                mWebView.loadUrl(url);
            }
        } else {
            mWebView.loadUrl("https://www.baidu.com");

        }
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);//webview默认禁止，设置可用
        mWebView.getSettings().setBuiltInZoomControls(true); //显示放大缩小按钮，wap网页不支持
        mWebView.getSettings().setDisplayZoomControls(false); //隐藏webview缩放按钮
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        mWebView.getSettings().setDomStorageEnabled(true);//是否使用本地数据存储
        mWebView.getSettings().setUseWideViewPort(true);//是否使用Wide viewport（宽视角）
        mWebView.getSettings().setLoadWithOverviewMode(true); //是否缩放/全屏显示
        mWebView.getSettings().setBlockNetworkImage(false);//是否禁止显示图片
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //是否使用缓存
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//使用预设,防止webview滚动条过长

        // Remote inspection of the page content is switched on only when the app is built with the
        // debuggable flag set.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // The dialog opened here is closed by onProgressChanged once progress reaches 100, so it
        // spans the first page load.
        showDialog();

        mWebView.setWebViewClient(new WebViewClient() {



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returning true in both branches means the WebView never navigates on its own: tel:
            // links go to whatever app handles ACTION_VIEW for that uri, and every other link is
            // loaded explicitly into this same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //打电话
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // The title argument is ignored; getWebTitle reads the title from the current history
            // entry instead, the same path used after going back.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                getWebTitle();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // This runs on every progress report of 100, so closeDialog can be called again
                // for each later page load in the same view.
                if (newProgress == 100) {
                    closeDialog();
                }
            }
        });
    }


    /**
     * Called for the hardware back key; after stepping back it refreshes the header from the
     * history list so the title follows the page being returned to.
     */
    private void onWebViewGoBack() {
        mWebView.goBack();
        getWebTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, the back key steps back one page instead of reaching the
        // activity, and returning true reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            onWebViewGoBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 获取当前WebView的title
     */
    private void getWebTitle() {
        // copyBackForwardList returns a snapshot of the history; if it has no current item, as
        // before anything has loaded, the header keeps its previous text.
        WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
        WebHistoryItem mCurrentItem = mWebBackForwardList.getCurrentItem();
        if (mCurrentItem != null) {
            baseCenterTv.setText(mCurrentItem.getTitle());
        }
    }

    @Override
    protected void initEvent() {
        baseStartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start icon behaves like the back key but without refreshing the header; when
                // there is no earlier page it leaves the activity.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        baseClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
