package com.jd.smartcloudmobilesdk.authorize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.authorize.web.FragmentAuthCallback;
import app.authorize.web.FragmentWebViewClient;
import app.authorize.web.SdkUtils;

/**
 * The authorize page inside the app's own screen: when it redirects to the redirect URL with a
 * code, the code is swapped for a token that goes to the AuthTokenCallback given to newInstance.
 * The callback is not kept across re-creation of the fragment; a re-created fragment just shows
 * the redirect page.
 */
public class AuthorizeFragment extends Fragment {

    private static final String ARG_REDIRECT_URL = "redirect_url";
    private static final String ARG_STATE = "state";

    private WebView webView;
    private AuthorizeCallback authorizeCallback;

    public static AuthorizeFragment newInstance(String redirectUrl, AuthTokenCallback callback) {
        AuthorizeFragment fragment = new AuthorizeFragment();
        String state = SdkUtils.randomUuid();
        Bundle args = new Bundle();
        args.putString(ARG_REDIRECT_URL, redirectUrl);
        args.putString(ARG_STATE, state);
        fragment.setArguments(args);
        fragment.authorizeCallback = new FragmentAuthCallback(fragment, state, callback);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new FragmentWebViewClient(this));
        String redirectUrl = getRedirectUrl(this);
        if (redirectUrl.length() > 0) {
            loadUrl(this, AuthorizeManager.authorizeUrl(redirectUrl, argument(ARG_STATE)));
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private String argument(String key) {
        Bundle args = getArguments();
        String value = args == null ? null : args.getString(key);
        return value == null ? "" : value;
    }

    public static String getRedirectUrl(AuthorizeFragment fragment) {
        return fragment.argument(ARG_REDIRECT_URL);
    }

    public static void loadUrl(AuthorizeFragment fragment, String url) {
        if (fragment.webView != null) {
            fragment.webView.loadUrl(url);
        }
    }

    public static AuthorizeCallback getAuthorizeCallback(AuthorizeFragment fragment) {
        return fragment.authorizeCallback;
    }
}
