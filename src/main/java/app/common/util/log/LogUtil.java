/*
 * Thin static helpers that prefix every message with one shared tag and pass it to JLog, plus
 * small string joins and builders; none of them keep state, so they can be called from any code in
 * any order.
 */
package app.common.util.log;

import com.jd.smartcloudmobilesdk.utils.JLog;

/**
 * Log and string helpers of the SDK internals. Messages go through JLog, so they print only while
 * JDSmartSDK debug is on.
 */
public class LogUtil {

    private static final String TAG = "JDSmartSDK";

    /**
     * Logs label and value joined, for example ("validateApp response = ", body).
     */
    public static void debug(String label, String value) {
        JLog.d(TAG, label + value);
    }

    /**
     * Joins label and value like debug, but hands the text to JLog.log instead of JLog.d.
     */
    public static void log(String label, String value) {
        JLog.log(TAG, label + value);
    }

    /**
     * Returns a builder holding text, so callers can chain more appends.
     */
    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder().append(text);
    }

    public static String join(String a, String b) {
        return a + b;
    }
}
