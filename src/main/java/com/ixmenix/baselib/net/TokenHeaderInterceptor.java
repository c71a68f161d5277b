package com.ixmenix.baselib.net;

import android.text.TextUtils;

import com.ixmenix.baselib.user.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored login token (token head + token, as saved after the DVR login) in the
 * Authorization header of every request that doesn't carry one of its own.
 */
public class TokenHeaderInterceptor implements Interceptor {

    /**
     * Only this header name is checked and set; a request carrying its own value under this exact
     * name keeps it.
     */
    private static final String HEADER_TOKEN = "Authorization";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so a token saved or cleared after login applies from the next
        // call on.
        String token = UserManager.getInstance().getUserToken();
        // A request that names its own authorization (e.g. a cloud service's app code) keeps it.
        if (TextUtils.isEmpty(token) || request.header(HEADER_TOKEN) != null) {
            return chain.proceed(request);
        }
        // Request is immutable, so a copy is built with the header; the original request never
        // carries it.
        return chain.proceed(request.newBuilder().header(HEADER_TOKEN, token).build());
    }
}
