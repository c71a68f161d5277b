/*
 * Handles navigation for an AuthorizeFragment the same way as the activity flow. The difference is
 * that a redirect URL with a non-empty code goes to the fragment's AuthorizeCallback rather than
 * the manager, and the fragment stays open.
 */
package app.authorize.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeFragment;

public class FragmentWebViewClient extends WebViewClient {

    public final AuthorizeFragment fragment;

    public FragmentWebViewClient(AuthorizeFragment fragment) {
        this.fragment = fragment;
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
        if (url.startsWith(AuthorizeFragment.getRedirectUrl(fragment))) {
            Uri uri = Uri.parse(url);
            String code = uri.getQueryParameter("code");
            String state = uri.getQueryParameter("state");
            if (!TextUtils.isEmpty(code)) {
                if (null != AuthorizeFragment.getAuthorizeCallback(fragment)) {
                    AuthorizeFragment.getAuthorizeCallback(fragment).onResponse(code, state);
                    return true;
                }
            }
        }
        AuthorizeFragment.loadUrl(fragment, url);
        return true;
    }
}
