/*
 * Intercepts navigation in an AuthorizeActivity's authorization WebView. A URL that begins with
 * the activity's redirect URL and carries a non-empty code ends the flow: the code and state go to
 * the AuthorizeManager singleton, and the activity finishes.
 */
package app.authorize.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;

public class AuthWebViewClient extends WebViewClient {

    public final AuthorizeActivity activity;

    public AuthWebViewClient(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        String message = "shouldOverrideUrlLoading url = " + url;
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.startsWith(AuthorizeActivity.getRedirectUrl(activity))) {
            Uri uri = Uri.parse(url);
            String code = uri.getQueryParameter("code");
            String state = uri.getQueryParameter("state");
            if (!TextUtils.isEmpty(code)) {
                AuthorizeManager.SingletonHolder.INSTANCE.onAuthorizeResponse(code, state);
                activity.finish();
                return true;
            }
        }
        AuthorizeActivity.loadUrl(activity, url);
        return true;
    }
}
