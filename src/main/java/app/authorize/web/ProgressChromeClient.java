/*
 * Leaves page title and loading progress events to WebChromeClient's default handling. The
 * constructor keeps nothing from the activity it receives.
 */
package app.authorize.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;

public class ProgressChromeClient extends WebChromeClient {

    public ProgressChromeClient(AuthorizeActivity activity) {

    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
    }
}
