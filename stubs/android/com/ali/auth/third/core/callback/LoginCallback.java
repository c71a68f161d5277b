/*
 * Stand-in for Taobao third-party sign-in (com.ali.auth.third): signing in needs the Taobao app or
 * Taobao's servers, neither of which exists on this host. Outcome of LoginService.auth.
 */
package com.ali.auth.third.core.callback;

import com.ali.auth.third.core.model.Session;

public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String message);
}
