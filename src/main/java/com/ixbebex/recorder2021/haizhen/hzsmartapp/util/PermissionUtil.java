/*
 * Reports whether WRITE_EXTERNAL_STORAGE is granted right now, through one shared instance with no
 * fields, reached by getInstance.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks of runtime permissions.
 */
public class PermissionUtil {

    private static final PermissionUtil INSTANCE = new PermissionUtil();

    private PermissionUtil() {
    }

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the app may write to external storage.
     */
    public boolean hasWriteExternalPermission(Context context) {
        // A null context short-circuits to false before ContextCompat is reached, so callers get
        // "not granted" rather than an exception.
        return context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
