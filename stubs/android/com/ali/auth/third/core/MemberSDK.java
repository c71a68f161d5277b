/*
 * Stand-in for Taobao third-party sign-in (com.ali.auth.third): signing in needs the Taobao app or
 * Taobao's servers, neither of which exists on this host. Hands out the sign-in service. Its auth fails (code 10003 with a
 * message), posted on the main looper, unless a test has set a session with setTestSession;
 * then it succeeds with that session.
 */
package com.ali.auth.third.core;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;

public final class MemberSDK {

    /** Failure code: sign-in is not available. */
    private static final int CODE_UNAVAILABLE = 10003;

    private static volatile Session testSession;

    private static final LoginService LOGIN_SERVICE = new LoginService() {
        @Override
        public void auth(final LoginCallback callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Session session = testSession;
                    if (session != null) {
                        callback.onSuccess(session);
                    } else {
                        callback.onFailure(CODE_UNAVAILABLE,
                                "Taobao sign-in is not available: no Taobao app or sign-in server on this host");
                    }
                }
            });
        }
    };

    private MemberSDK() {
    }

    /** Test hook: the session auth signs in with from now on; null makes auth fail again. */
    public static void setTestSession(Session session) {
        testSession = session;
    }

    /** The service of the given type, or null for a type the stand-in does not offer. */
    public static <T> T getService(Class<T> type) {
        if (type == LoginService.class) {
            return type.cast(LOGIN_SERVICE);
        }
        return null;
    }
}
