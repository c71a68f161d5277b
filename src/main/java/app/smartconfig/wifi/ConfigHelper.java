/*
 * Static helpers for the soft-AP setup flow: hex-encoding bytes, splitting a short into bytes, and
 * starting the UDP receive task or the soft-AP config task with a caller's listener.
 */
package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.util.Locale;

public class ConfigHelper {
    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public interface ConfigListener {
    }

    public static String toHex(byte[] input, int len) {
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < len; j++) {
            // Masking with 0xff keeps a negative byte from shifting to a negative index, so byte
            // 0xAB gives "A" then "B"; only the first len bytes are read.
            sb.append(hexDigits[(input[j] & 0xff) >> 4]);
            sb.append(hexDigits[input[j] & 15]);
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }

    public static byte[] shortToBytes(short s) {
        byte[] buffer = new byte[2];
        for (int i = 0; i < 2; i++) {
            int offset = i * 8;
            // Low byte first: 0x1234 gives {0x34, 0x12}.
            buffer[i] = (byte) (s >>> offset);
        }
        return buffer;
    }

    public static void startSoftAp(ConfigListener listener, JDSmartConfig smartConfig) {
        new UdpReceiveTask(smartConfig, listener).execute();
    }

    public static void startSoftApTask(ConfigListener listener, byte[] secretKey, String host, String[] info, JDSmartConfig smartConfig) {
        new SoftApConfigTask(smartConfig, secretKey, host, listener).execute(info);
    }
}
