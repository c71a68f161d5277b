package app.device.connection;

import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge;

/**
 * Runs a "javascript:" command in the bridge's page; posted to the UI thread.
 */
public class JsEvaluateTask implements Runnable {

    public final WebViewJavascriptBridge bridge;
    public final String javascript;

    public JsEvaluateTask(WebViewJavascriptBridge bridge, String javascript) {
        this.bridge = bridge;
        this.javascript = javascript;
    }

    @Override
    public void run() {
        // The bridge's webView is read when this runs, not when it was posted; without one by
        // then, the command is dropped.
        WebView webView = bridge.webView;
        if (webView != null) {
            webView.loadUrl(javascript);
        }
    }
}
