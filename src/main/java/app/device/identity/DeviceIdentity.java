/*
 * Builds a device identifier from the phone's IMEI and Wi-Fi MAC address, joined by a dash, and
 * keeps it in stored preferences. getDeviceUuid first tries the in-memory value, then the stored
 * preference, and only then reads the IMEI and MAC. When no MAC is found it calls fetchMacAddress
 * and waits on pendingCallback until AddressCallbackImpl reports one, either at once or from a
 * MacAddressFetcher thread. The static fields macAddress and macReady are the state shared with
 * that callback, guarded by the pendingCallback monitor.
 */
package app.device.identity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.authorize.web.SdkUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceIdentity {

    private final static String UNKNOW = "";

    public static int mode = -1;

    public static String cachedImei ;
    public static String cachedAndroidId;
    public static String cachedModel;
    public static String cachedVersion;
    public static String cachedSerial ;
    public static String macAddress;

    /**
     * Only ever set from the stored preference, so a newly built id reaches it on a later call
     * through that preference.
     */
    public static String deviceUuid = null;

    /**
     * Serves both as the callback given to fetchMacAddress and as the monitor getDeviceUuid waits
     * on; AddressCallbackImpl synchronizes on itself, which is this same object.
     */
    public static final AddressCallback pendingCallback = new AddressCallbackImpl();
    /**
     * Set true by the callback before it notifies, so a waiter can tell that the notification
     * already happened.
     */
    public static boolean macReady;

    /**
     * 生成手机唯一标识
     * @return
     */
    public static String getDeviceUuid(){
        // A stored value is accepted only when isValidUuid passes, so an id without an IMEI part
        // is ignored.
        if(TextUtils.isEmpty(deviceUuid)){ // 第一： 从进程内存中获取。
            // 第二： 从SharePref中获取。
            String spDeviceUuid = SdkUtils.getPreference(JDSmartSDK.getInstance().getContext() , null, DEVICE_UUID, null) ;
            if(isValidUuid(spDeviceUuid)){
                deviceUuid = spDeviceUuid;
            }

        }

        // 重新生成设备UUID
        if (!TextUtils.isEmpty(deviceUuid)) {
            return deviceUuid;
        }
        String deviceImei = UNKNOW;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) JDSmartSDK.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Any exception here is caught below and leaves the IMEI empty.
                deviceImei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(deviceImei == null){
            deviceImei = UNKNOW;
        }
        if (!TextUtils.isEmpty(deviceImei)) {
            // Removing the IMEI's own dashes keeps the joining dash as the only one, which
            // isValidUuid relies on when it splits.
            deviceImei = deviceImei.trim().replaceAll("-", "");
        }
        String macAddress = UNKNOW;
        try {
            WifiManager wifiMgr = (WifiManager) JDSmartSDK.getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                // From API 23 the address is read from the network interfaces instead of WifiInfo;
                // a null result is handled below.
                if (Build.VERSION.SDK_INT >= 23) {
                    macAddress = DeviceIdentity.getWlanMacAddress();
                } else {
                    macAddress = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (macAddress == null) {
            macAddress = UNKNOW;
        }
        // Seeds the shared field; if it is empty, the callback overwrites it with the fetched
        // value.
        DeviceIdentity.macAddress = macAddress;
        if (TextUtils.isEmpty(macAddress)) {
            DeviceIdentity.macReady = false;
            // fetchMacAddress may call notifyMacAddress on this same thread before returning, or
            // start a thread that calls it later.
            DeviceIdentity.fetchMacAddress(DeviceIdentity.pendingCallback);
            synchronized (DeviceIdentity.pendingCallback) {
                try {
                    // Without this check, a notification sent before the wait, synchronously or by
                    // a fast fetcher thread, would be missed and wait() would never return. The
                    // wait can last as long as the fetcher polls, up to 60 waits of 500 ms.
                    if (!DeviceIdentity.macReady) {
                        DeviceIdentity.pendingCallback.wait();
                    }
                } catch (InterruptedException e) {
                    // On interruption the code goes on with whatever the shared field holds,
                    // possibly null.
                    e.printStackTrace();
                }
            }
            macAddress = DeviceIdentity.macAddress;
            if (macAddress == null) {
                macAddress = UNKNOW;
            }
        }
        if (!TextUtils.isEmpty(macAddress)) {
            // Strips dashes, dots and colons, e.g. "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
            macAddress = macAddress.trim().replaceAll("-|\\.|:", "");
        }
        // The result is "imei-mac", "imei-" when no MAC was found, or just "mac" when there is no
        // IMEI.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(deviceImei)) {
            sb.append(deviceImei);
            sb.append("-");
        }
        if (!TextUtils.isEmpty(macAddress)) {
            sb.append(macAddress);
        }
        String uuid = sb.toString();

        // Only the "imei-mac" form is saved; the other forms are still returned but rebuilt on
        // every call.
        if(isValidUuid(uuid)){
            // Save UUID to SharePref
            SdkUtils.putPreference(JDSmartSDK.getInstance().getContext() , null , DEVICE_UUID , uuid) ;
        }

        return uuid ;
    }

    private static final String DEVICE_UUID = "device_uuid";

    /**
     * Returns null when there is no context or the lookup throws.
     */
    public static PackageInfo getPackageInfo2(int flag) {

        PackageInfo packageInfo = null;
        try {
            Context context = JDSmartSDK.getInstance().getContext();
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                packageInfo = pm.getPackageInfo(context.getPackageName(), flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Android 6.0之后需要获取网络Mac地址的方法
     *
     * @return
     * @throws SocketException
     */
    @SuppressWarnings("unchecked")
    public static String getWlanMacAddress() throws SocketException {
        // Formats each interface's hardware address as colon-separated two-digit uppercase hex,
        // e.g. bytes 0x0A and 0xFF give "0A:FF", and keeps only the interface named wlan0; returns
        // null when no wlan0 has an address.
        String WifiAddress = null;
        String strMacAddr = null;
        Enumeration<NetworkInterface> en = null;
        en = NetworkInterface.getNetworkInterfaces();
        while (en.hasMoreElements()) {
            NetworkInterface nwi = en.nextElement();

            byte[] buffer = nwi.getHardwareAddress();
            if (buffer == null || 0 == buffer.length) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : buffer) {
                sb.append(String.format("%02X:", b));
            }
            if (sb.length() > 0) {
                // Drops the trailing colon left by the loop.
                sb.deleteCharAt(sb.length() - 1);
            }

            strMacAddr = sb.toString();
            if (null != strMacAddr) {
                if (nwi.getName().equals("wlan0")) {
                    if (!TextUtils.isEmpty(strMacAddr)) {
                        WifiAddress = strMacAddr;
                        break;
                    } else {
                        WifiAddress = strMacAddr;
                    }
                }
            }
        }

        return WifiAddress;
    }

    /**
     * Static synchronized, so concurrent calls run one at a time; a missing WifiManager or any
     * exception reports null to the callback.
     */
    public static synchronized void fetchMacAddress(final AddressCallback callback) {
        try {
            WifiManager wifiMgr = (WifiManager) JDSmartSDK.getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                final String mac = info.getMacAddress();
                if (null != callback && null != mac) {
                    ((AddressCallbackImpl) callback).notifyMacAddress(mac);
                } else {
                    // This lock belongs to the fetcher thread alone and serves only its timed
                    // waits.
                    final Object lock = new Object();
                    // step 1 - init task
                    Thread macTask = new MacAddressFetcher(wifiMgr, lock, callback);
                    macTask.start();
                }
            } else if (null != callback) {
                ((AddressCallbackImpl) callback).notifyMacAddress(null);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (null != callback) {
                ((AddressCallbackImpl) callback).notifyMacAddress(null);
            }
        }
    }

    /**
     * Declares no methods; callers cast to AddressCallbackImpl to deliver the address.
     */
    interface AddressCallback {

    }

    /**
     * Valid means a non-empty second dash-separated part: "1234-AABB" passes, "AABB" fails, and
     * "1234-" fails because split drops the trailing empty string.
     */
    public static boolean isValidUuid(String uuid){
        if(TextUtils.isEmpty(uuid)){
            return false ;
        }
        String[] uuidParts = uuid.split("-") ;
        if(uuidParts.length > 1){
            if(!TextUtils.isEmpty(uuidParts[1])){
                return true ;
            }
        }
        return false ;
    }
}
