/*
 * Stand-in for JPush (cn.jpush.android.service): the push channel runs in JPush's native library
 * against JPush's servers, neither of which exists on this host. The base of the app's push
 * service; it offers no binding and receives nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
