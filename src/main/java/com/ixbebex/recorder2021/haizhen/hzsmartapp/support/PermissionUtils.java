package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions of the remote live view.
 */
public class PermissionUtils {

    /**
     * The answer comes back to the activity's onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_PERMISSIONS = 1002;

    /**
     * Microphone (push-to-talk) and location (the user's marker on the map).
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Asks for those of the permissions above that are not granted yet; does nothing when all are.
     */
    public static void checkPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Only the missing permissions are requested, so ones already granted aren't asked
            // again.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }
}
