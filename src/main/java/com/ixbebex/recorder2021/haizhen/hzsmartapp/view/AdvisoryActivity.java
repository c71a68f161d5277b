/*
 * Shows one advisory article, passed as the intent extra "advisoryItem", by loading a bundled HTML
 * page from app assets into a WebView with JavaScript on. The page can get the article markup by
 * calling loadHtml on the object registered under the name "android". loadHtml builds that markup
 * from the entity's title, introduction and content.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AdvisoryEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

public class AdvisoryActivity extends BaseActivity {
    private XNaviView nv_top = null;
    private WebView wv_html = null;
    private AdvisoryEntity entity = null;
    private WebViewClient mClient = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advisory_layout);
        // The entity is read before initData registers the bridge, so loadHtml has an article to
        // render.
        this.entity = (AdvisoryEntity) getIntent().getSerializableExtra("advisoryItem");
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);//  当前顶部白色，设置文字黑色
        setRootLayoutPadding();
        initView();
        initData();
    }

    private void initView() {
        this.nv_top = findViewById(R.id.nv_advisory_top);
        this.wv_html = findViewById(R.id.wv_advisory_html);
        WebSettings settings = this.wv_html.getSettings();
        // JavaScript must be on for the page to call the "android" bridge.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
    }

    private void initData() {
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onMiddleClick(View v) {
                return;
            }
        });
        // Setting a WebViewClient keeps link loads inside this WebView instead of handing them to
        // another app.
        this.mClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        this.wv_html.addJavascriptInterface(new AndroidInterface(), "android");
        this.wv_html.setWebViewClient(this.mClient);
        this.wv_html.loadUrl("file:///android_asset/html/advisory_detail.html");
    }

    class AndroidInterface {
        @JavascriptInterface
        public String loadHtml() {
            // The entity fields are inserted as raw markup. The title and the introduction share
            // one div, separated by four non-breaking spaces, and the content goes in the div
            // after it.
            return "<div>" +
                    "<div class='advisory_title'>" + entity.getArticleTitle() + "&nbsp;&nbsp;&nbsp;&nbsp;" + entity.getArticleIntroduction() + "</div>" +
                    "<div>" + entity.getArticleContent() + "</div>";
        }
    }

}
