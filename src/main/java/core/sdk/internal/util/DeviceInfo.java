package core.sdk.internal.util;

import android.content.pm.PackageInfo;

import app.device.identity.DeviceIdentity;

/**
 * Process-wide cache of app and device identity, filled lazily by AppManager's getters; the
 * values outlive AppManager and JDSmartSDK.release.
 */
public class DeviceInfo {

    /**
     * Plain statics with no synchronization. A null value means not read yet.
     */
    public static String appDigest;
    public static String appName;
    public static String appSignature;
    public static String deviceUuid;
    public static String packageName;
    public static String versionName;

    /**
     * -1 means not read yet.
     */
    public static int versionCode = -1;

    /**
     * This app's PackageInfo with the given PackageManager flags; null before JDSmartSDK.init or
     * when the lookup fails.
     */
    public static PackageInfo getPackageInfo(int flags) {
        // flags go to DeviceIdentity unchanged.
        return DeviceIdentity.getPackageInfo2(flags);
    }

    /**
     * The "IMEI-MAC" identifier, reused from preferences when saved before. It may wait for the
     * Wi-Fi MAC, so call it off the main thread.
     */
    public static String generateDeviceUuid() {
        // Each call goes to DeviceIdentity. Storing the result in deviceUuid is up to the caller.
        return DeviceIdentity.getDeviceUuid();
    }
}
