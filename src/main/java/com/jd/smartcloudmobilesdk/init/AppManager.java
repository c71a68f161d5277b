/*
 * Holds the app and user identity the SDK signs requests with. Package facts such as the APK
 * digest, label, certificate fingerprint, device UUID, package name and version are cached in
 * static DeviceInfo fields: each getter returns the cached value if present, else derives it,
 * stores it and returns it, giving "" when it stays empty. Getters that read JDSmartSDK's context
 * yield nothing until init has stored one, and a failed lookup leaves the cache empty so the next
 * call retries. Credentials are plain fields with null-to-default getters, and the validated flag
 * is also persisted per app key.
 */
package com.jd.smartcloudmobilesdk.init;

import app.authorize.web.SdkUtils;
import core.sdk.internal.util.CodecUtil;
import core.sdk.internal.util.DeviceInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.utils.JLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class AppManager {

    public String userName;
    public String userPin;
    public String userTgt;
    public String channel;
    public String accessToken;
    public String appKey;

    public boolean validated;

    public AppManager() {
    }

    public static AppManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getAppDigest() {
        if (!TextUtils.isEmpty(DeviceInfo.appDigest)) {
            return DeviceInfo.appDigest;
        }
        Context appContext = JDSmartSDK.getInstance().getContext();
        if (appContext != null) {
            String apkPath = appContext.getPackageResourcePath();
            String sha256digest = null;
            File f = new File(apkPath);
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                FileInputStream fis = new FileInputStream(f);
                FileChannel fileChannel = fis.getChannel();
                // Maps the whole APK read-only and hashes it in one update; any I/O failure drops
                // to the catch with sha256digest still null.
                MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, f.length());
                messageDigest.update(buffer);
                fis.close();
                fileChannel.close();
                // Signum 1 keeps the value positive, and toString(16) drops leading zeros, so a
                // digest starting with byte 0x0A gives 63 characters starting with "A".
                sha256digest = new BigInteger(1, messageDigest.digest()).toString(16).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a failure and caches null, so the next call hashes the APK again.
            DeviceInfo.appDigest = sha256digest;
        }
        return DeviceInfo.appDigest == null ? "" : DeviceInfo.appDigest;
    }

    /**
     * Reads the label through the package manager, so a label set as a resource or as a literal
     * string is returned.
     */
    public String getAppName() {
        if (!TextUtils.isEmpty(DeviceInfo.appName)) {
            return DeviceInfo.appName;
        }
        Context appContext = JDSmartSDK.getInstance().getContext();
        PackageInfo pn = DeviceInfo.getPackageInfo(PackageManager.GET_CONFIGURATIONS);
        if (appContext != null && pn != null) {
            DeviceInfo.appName = pn.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
        }
        return DeviceInfo.appName == null ? "" : DeviceInfo.appName;
    }

    public String getAppSignature() {
        if (!TextUtils.isEmpty(DeviceInfo.appSignature)) {
            return DeviceInfo.appSignature;
        }
        try {
            PackageInfo pn = DeviceInfo.getPackageInfo(PackageManager.GET_SIGNATURES);
            if (pn != null) {
                // Only the first signer is used; SHA-1 over its certificate encoding gives 20
                // bytes, hence 40 hex digits.
                Signature signature = pn.signatures[0];
                byte[] signatureBytes = signature.toByteArray();
                ByteArrayInputStream certStream = new ByteArrayInputStream(signatureBytes);
                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(certStream);
                byte[] bytes = MessageDigest.getInstance("SHA1").digest(cert.getEncoded());
                DeviceInfo.appSignature = bytes2HexStr(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DeviceInfo.appSignature == null ? "" : DeviceInfo.appSignature;
    }

    public String getDeviceUUID() {
        if (!TextUtils.isEmpty(DeviceInfo.deviceUuid)) {
            return DeviceInfo.deviceUuid;
        }
        // A null result is stored too, so the next call tries to generate the UUID again.
        DeviceInfo.deviceUuid = DeviceInfo.generateDeviceUuid();
        return DeviceInfo.deviceUuid == null ? "" : DeviceInfo.deviceUuid;
    }


    public String getPackageName() {
        if (!TextUtils.isEmpty(DeviceInfo.packageName)) {
            return DeviceInfo.packageName;
        }
        Context appContext = JDSmartSDK.getInstance().getContext();
        if (appContext != null) {
            DeviceInfo.packageName = appContext.getPackageName();
        }
        return DeviceInfo.packageName == null ? "" : DeviceInfo.packageName;
    }

    public int getVersionCode() {
        // -1 is treated as unread; if the package info is unavailable the method keeps returning
        // -1.
        if (DeviceInfo.versionCode != -1) return DeviceInfo.versionCode;
        PackageInfo pn = DeviceInfo.getPackageInfo(PackageManager.GET_CONFIGURATIONS);
        if (pn != null) {
            DeviceInfo.versionCode = pn.versionCode;
        }
        return DeviceInfo.versionCode;
    }

    public String getVersionName() {
        if (!TextUtils.isEmpty(DeviceInfo.versionName)) {
            return DeviceInfo.versionName;
        }
        PackageInfo pn = DeviceInfo.getPackageInfo(PackageManager.GET_CONFIGURATIONS);
        if (pn != null) {
            DeviceInfo.versionName = pn.versionName;
        }
        return DeviceInfo.versionName == null ? "" : DeviceInfo.versionName;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
        JLog.log("JDSmartSDK", "setAccessToken accessToken ");
    }

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
        JLog.log("JDSmartSDK", "setAppKey appKey = " + this.appKey);
    }

    public String getAppKey() {
        return appKey == null ? "" : appKey;
    }

    public String getAuthIdentity(String time) {
        // The time surrounds the app key: for package "p", time "100" and key "k" the hashed input
        // is "p100k100", and unset parts add "" rather than "null".
        return CodecUtil.hash(getPackageName() + time + getAppKey() + time).toUpperCase();
    }

    public String getAuthSignature(String time) {
        // Same layout as getAuthIdentity with the certificate fingerprint in place of the package
        // name, so the value depends on the signing key.
        return CodecUtil.hash(getAppSignature() + time + getAppKey() + time).toUpperCase();
    }

    public String getChannel() {
        // Only null falls back to "jd"; an empty string set earlier is returned as is.
        return channel == null ? "jd" : channel;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getUserPin() {
        return userPin == null ? "" : userPin;
    }

    public String getUserTgt() {
        return userTgt == null ? "" : userTgt;
    }

    public boolean isValidated() {
        // Storage is read only while the in-memory flag is false, so once it is true it stays true
        // without further reads.
        if (!this.validated) {
            // Both storage identifiers are hashes and the first is built from the app key, so each
            // key has its own flag, defaulting to false.
            this.validated = SdkUtils.getPreference(JDSmartSDK.getInstance().getContext(), CodecUtil.hash(getAppKey() + "validated"), CodecUtil.hash("validated"), false);
        }
        return validated;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public void setUserTgt(String userTgt) {
        this.userTgt = userTgt;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
        // Writes the same per-key entry that isValidated reads, so the app key must be set before
        // this call.
        SdkUtils.putPreference(JDSmartSDK.getInstance().getContext(), CodecUtil.hash(getAppKey() + "validated"), CodecUtil.hash("validated"), this.validated);
    }

    private static String bytes2HexStr(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String chars = "0123456789ABCDEF";

        for (int i = 0; i < b.length; i++) {
            // Masking before the shift stops sign extension: byte -1 (0xFF) gives 0xF0 >> 4 = 15
            // and 0x0F = 15, which is "FF".
            sb.append(chars.charAt((b[i] & 0xF0) >> 4));
            sb.append(chars.charAt(b[i] & 0x0F));
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }

    /**
     * Class initialization creates the shared instance once, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final AppManager instance = new AppManager();
    }
}
