/*
 * Part of the Android host stand-in (see AppHost): binding to one of the app's services creates the
 * service on first bind and hands over its binder, and starting one creates it and hands it the
 * start, as the system does (Robolectric alone does neither). Registered in
 * src/test/resources/robolectric.properties.
 */
package com.ixbebex.recorder2021.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostContextImpl extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
        AppHost.createServiceFor(intent);
        return super.bindService(intent, serviceConnection, flags);
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        Service service = AppHost.createServiceFor(intent);
        if (service != null) {
            service.onStartCommand(intent, 0, 1);
        }
        return super.startService(intent);
    }
}
