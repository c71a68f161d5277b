package com.jd.smartcloudmobilesdk.adapter;

import com.jd.smart.jdlink.model.EccKeyInfo;
import com.jd.smartcloudmobilesdk.utils.JLog;

/**
 * JNI wrapper of the SDK's native device-link library (smart-config, device commands, the soft-AP
 * and BLE crypto). When the library cannot be loaded (as on a JVM host) every call reports
 * failure through its return value: CmdExec a JSON error with a non-zero code, init a 0 handle,
 * byte results an empty array, the CRC 0.
 */
public class JDSmartConfig {

    private static final String TAG = "JDSmartConfig";

    /**
     * Code and message CmdExec returns without the native library; callers treat any code other
     * than "0" as failure.
     */
    private static final String NOT_LOADED = "{\"code\":-1,\"msg\":\"native library not loaded\"}";

    private static final byte[] EMPTY = new byte[0];

    private static boolean loaded;

    static {
        try {
            System.loadLibrary("jdsmartconfig");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
            JLog.d(TAG, "native library not loaded: " + e);
        }
    }

    private static JDSmartConfig instance;

    public static synchronized JDSmartConfig getInstance() {
        if (instance == null) {
            instance = new JDSmartConfig();
        }
        return instance;
    }

    /**
     * Runs a device command (JSON with "cmd": 2 scan, 3 write activation data, 6 sync a
     * sub-device) and returns the JSON reply, whose "code" is "0" on success.
     */
    public String CmdExec(String cmd) {
        if (!loaded) {
            return NOT_LOADED;
        }
        return nativeCmdExec(cmd);
    }

    /**
     * Opens a smart-config session; the handle is 0 when none could be opened.
     */
    public long init(int mode, int port) {
        if (!loaded) {
            return 0L;
        }
        return nativeInit(mode, port);
    }

    /**
     * Starts broadcasting the Wi-Fi credentials on an open session; returns 0 on success.
     */
    public int startWifiConfig(long handle, String ssid, int ssidLength, String pwd, int pwdLength,
                               String secretKey, int secretKeyLength, byte[] extra) {
        if (!loaded || handle == 0L) {
            return -1;
        }
        return nativeStartWifiConfig(handle, ssid, ssidLength, pwd, pwdLength, secretKey, secretKeyLength, extra);
    }

    /**
     * One step of the session's send loop; returns 0 while the session runs.
     */
    public int loop(long handle) {
        if (!loaded || handle == 0L) {
            return -1;
        }
        return nativeLoop(handle);
    }

    public void release(long handle) {
        if (loaded && handle != 0L) {
            nativeRelease(handle);
        }
    }

    /**
     * Sends one round of an encoded one-step configuration message; returns 0 on success.
     */
    public int OneStepConfig(byte[] message) {
        if (!loaded || message == null) {
            return -1;
        }
        return nativeOneStepConfig(message);
    }

    /**
     * 32 random bytes for the soft-AP handshake.
     */
    public byte[] random32() {
        return loaded ? orEmpty(nativeRandom32()) : EMPTY;
    }

    /**
     * Fills keyInfo with a new ECC key pair and returns it; without the library it comes back
     * unfilled.
     */
    public EccKeyInfo uEccMakeKey(EccKeyInfo keyInfo) {
        if (!loaded) {
            return keyInfo;
        }
        return nativeEccMakeKey(keyInfo);
    }

    /**
     * The shared secret of the device's public key and our private key.
     */
    public byte[] secretKey(byte[] publicKey, byte[] privateKey) {
        return loaded ? orEmpty(nativeSecretKey(publicKey, privateKey)) : EMPTY;
    }

    public byte[] aesEncode(byte[] data, byte[] key) {
        return loaded ? orEmpty(nativeAesEncode(data, key)) : EMPTY;
    }

    public byte[] aesDecode(byte[] data, byte[] key) {
        return loaded ? orEmpty(nativeAesDecode(data, key)) : EMPTY;
    }

    /**
     * The session key of the soft-AP handshake, from our random bytes and the device's reply.
     */
    public byte[] sessionKey(byte[] random, byte[] reply) {
        return loaded ? orEmpty(nativeSessionKey(random, reply)) : EMPTY;
    }

    /**
     * CRC of the first length bytes of frame.
     */
    public short packCRC(byte[] frame, int length) {
        return loaded ? nativePackCRC(frame, length) : 0;
    }

    /**
     * Packs a key for sending (compressed form).
     */
    public byte[] packCRCZoomIN(byte[] data) {
        return loaded ? orEmpty(nativePackCRCZoomIN(data)) : EMPTY;
    }

    /**
     * Unpacks a key received from the device; empty when it cannot be unpacked.
     */
    public byte[] packCRCZoomOUT(byte[] data) {
        return loaded ? orEmpty(nativePackCRCZoomOUT(data)) : EMPTY;
    }

    /**
     * Encodes one BLE configuration packet; empty when it cannot be encoded.
     */
    public byte[] encodeForJdJoylink2Ble(byte[] packet) {
        return loaded ? orEmpty(nativeEncodeForBle(packet)) : EMPTY;
    }

    private static byte[] orEmpty(byte[] bytes) {
        return bytes == null ? EMPTY : bytes;
    }

    private native String nativeCmdExec(String cmd);

    private native long nativeInit(int mode, int port);

    private native int nativeStartWifiConfig(long handle, String ssid, int ssidLength, String pwd, int pwdLength,
                                             String secretKey, int secretKeyLength, byte[] extra);

    private native int nativeLoop(long handle);

    private native void nativeRelease(long handle);

    private native int nativeOneStepConfig(byte[] message);

    private native byte[] nativeRandom32();

    private native EccKeyInfo nativeEccMakeKey(EccKeyInfo keyInfo);

    private native byte[] nativeSecretKey(byte[] publicKey, byte[] privateKey);

    private native byte[] nativeAesEncode(byte[] data, byte[] key);

    private native byte[] nativeAesDecode(byte[] data, byte[] key);

    private native byte[] nativeSessionKey(byte[] random, byte[] reply);

    private native short nativePackCRC(byte[] frame, int length);

    private native byte[] nativePackCRCZoomIN(byte[] data);

    private native byte[] nativePackCRCZoomOUT(byte[] data);

    private native byte[] nativeEncodeForBle(byte[] packet);
}
