package com.jd.smartcloudmobilesdk.utils;

/**
 * SDK-wide settings: which cloud the SDK talks to and whether this is an internal build.
 */
public class Constant {

    /**
     * Index into SERVER_URLS, set by JDSmartSDK.setServer/init; 0 is the production cloud.
     */
    public static int SERVER_ADDRESS = 0;

    /**
     * Internal builds mark the app validated without asking the cloud; this build is not one.
     */
    public static final boolean IS_INNER = false;

    /**
     * Cloud base URL for each SERVER_ADDRESS value. Relative request paths are resolved against
     * the selected entry at request time, so setServer takes effect for later requests. The
     * default entry is the cloud stand-in on this machine.
     */
    public static String[] SERVER_URLS = {"http://127.0.0.1:18081"};

    /**
     * Long-connection (device status push) address for each SERVER_ADDRESS value, as
     * "ssl://host:port" (TLS checked against the asset server.cer) or "tcp://host:port" (plain, as
     * the stand-in on this machine speaks).
     */
    public static String[] SOCKET_URLS = {"tcp://127.0.0.1:18082"};

    /**
     * Base URL for the current SERVER_ADDRESS; a value outside SERVER_URLS falls back to index 0.
     */
    public static String getServerUrl() {
        // Read once into a local, so a change to SERVER_ADDRESS between the check and the lookup
        // cannot go out of range.
        int index = SERVER_ADDRESS;
        // For example, SERVER_ADDRESS 3 with one entry uses index 0 instead of throwing.
        if (index < 0 || index >= SERVER_URLS.length) {
            index = 0;
        }
        return SERVER_URLS[index];
    }

    /**
     * Long-connection address for the current SERVER_ADDRESS; a value outside SOCKET_URLS falls
     * back to index 0.
     */
    public static String getSocketUrl() {
        int index = SERVER_ADDRESS;
        // Checked against SOCKET_URLS on its own, since the two arrays need not be the same
        // length.
        if (index < 0 || index >= SOCKET_URLS.length) {
            index = 0;
        }
        return SOCKET_URLS[index];
    }
}
