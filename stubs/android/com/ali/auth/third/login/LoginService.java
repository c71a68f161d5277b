/*
 * Stand-in for Taobao third-party sign-in (com.ali.auth.third): signing in needs the Taobao app or
 * Taobao's servers, neither of which exists on this host. Starts a sign-in; got from MemberSDK.getService.
 */
package com.ali.auth.third.login;

import com.ali.auth.third.core.callback.LoginCallback;

public interface LoginService {
    void auth(LoginCallback callback);
}
