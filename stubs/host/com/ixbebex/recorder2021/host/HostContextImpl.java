/*
 * Part of the Android host stand-in (see AppHost): binding to one of the app's services creates the
 * service on first bind and hands over its binder, and starting one creates it on first use and
 * delivers the intent, as the system does (Robolectric alone hands over none). Registered in
 * src/test/resources/robolectric.properties.
 */
package com.ixbebex.recorder2021.host;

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
        ComponentName name = super.startService(intent);
        AppHost.startServiceFor(intent);
        return name;
    }
}
