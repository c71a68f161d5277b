/*
 * Stand-in for Taobao third-party sign-in (com.ali.auth.third): signing in needs the Taobao app or
 * Taobao's servers, neither of which exists on this host. Receives the activity result of the sign-in screen; the stand-in
 * opens no such screen, so there is never a result to hand on.
 */
package com.ali.auth.third.ui.context;

import android.content.Intent;

public final class CallbackContext {

    private CallbackContext() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
