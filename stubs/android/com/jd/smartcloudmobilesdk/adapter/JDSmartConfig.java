/*
 * Stand-in for the SDK's native device-link library (loaded through JNI), which can't load on this
 * JVM host. It does the library's LAN work with the devices on the network (on this host the device
 * stand-ins, at lanAddress), one JSON datagram per message to their UDP port 4320: device commands
 * (CmdExec), the smart-config session (init, startWifiConfig, loop, release) and one-step
 * configuration (OneStepConfig). The soft-AP handshake crypto and the BLE packet encoding are not
 * played: those calls report failure (empty bytes, CRC 0) as the library's wrapper did without it.
 */
package com.jd.smartcloudmobilesdk.adapter;

import com.jd.smart.jdlink.model.EccKeyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class JDSmartConfig {

    /**
     * Where the LAN's devices listen: the network's broadcast address on a phone, this machine here.
     */
    public static String lanAddress = "127.0.0.1";

    /**
     * The devices' command port, the one a smart-config session opens (init(0, 4320)).
     */
    public static final int LAN_PORT = 4320;

    /**
     * How long a scan gathers answers, and how long another command waits for its device.
     */
    private static final long SCAN_MS = 400L;
    private static final long ANSWER_MS = 1500L;

    /**
     * Pause between two rounds of a configuration broadcast.
     */
    private static final long ROUND_MS = 200L;

    private static final byte[] EMPTY = new byte[0];

    private static JDSmartConfig instance;

    private final Map<Long, JSONObject> sessions = new ConcurrentHashMap<>();
    private final AtomicLong handles = new AtomicLong();

    public static synchronized JDSmartConfig getInstance() {
        if (instance == null) {
            instance = new JDSmartConfig();
        }
        return instance;
    }

    /**
     * Sends a device command (JSON with "cmd": 2 scan, 3 write activation data, 6 sync a
     * sub-device) and returns the JSON answer, whose "code" is 0 on success. A scan gathers every
     * device's answer into one "device" list; any other command takes the answer of the device it
     * names, or code 4 when none answers.
     */
    public String CmdExec(String cmd) {
        try (DatagramSocket socket = new DatagramSocket()) {
            boolean scan = new JSONObject(cmd).optInt("cmd") == 2;
            send(socket, cmd, LAN_PORT);
            JSONArray devices = new JSONArray();
            long until = System.currentTimeMillis() + (scan ? SCAN_MS : ANSWER_MS);
            byte[] buffer = new byte[65535];
            while (System.currentTimeMillis() < until) {
                socket.setSoTimeout((int) Math.max(1, until - System.currentTimeMillis()));
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!scan) {
                    return answer;
                }
                JSONArray found = new JSONObject(answer).optJSONArray("device");
                for (int i = 0; found != null && i < found.length(); i++) {
                    devices.put(found.get(i));
                }
            }
            return scan ? new JSONObject().put("code", 0).put("device", devices).toString()
                    : "{\"code\":4,\"msg\":\"no device answered\"}";
        } catch (Exception e) {
            return "{\"code\":-1,\"msg\":" + JSONObject.quote(e.toString()) + "}";
        }
    }

    /**
     * Opens a smart-config session broadcasting to port; the handle is never 0.
     */
    public long init(int mode, int port) {
        long handle = handles.incrementAndGet();
        sessions.put(handle, new JSONObject());
        return handle;
    }

    /**
     * Sets the Wi-Fi credentials (and the product's secret key) the session broadcasts; returns 0
     * on success.
     */
    public int startWifiConfig(long handle, String ssid, int ssidLength, String pwd, int pwdLength,
                               String secretKey, int secretKeyLength, byte[] extra) {
        JSONObject session = sessions.get(handle);
        if (session == null || ssid == null || pwd == null) {
            return -1;
        }
        try {
            session.put("ssid", ssid.substring(0, ssidLength)).put("pwd", pwd.substring(0, pwdLength))
                    .put("secret_key", secretKey == null ? "" : secretKey.substring(0, secretKeyLength));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * One round of the session's broadcast (nothing before startWifiConfig); returns 0 while the
     * session runs.
     */
    public int loop(long handle) {
        JSONObject session = sessions.get(handle);
        int result = -1;
        if (session != null && session.has("ssid")) {
            result = broadcast("{\"smartconfig\":" + session + "}");
        }
        pause();
        return session == null ? -1 : result;
    }

    public void release(long handle) {
        sessions.remove(handle);
    }

    /**
     * Broadcasts one round of an encoded one-step configuration message; returns 0 on success.
     */
    public int OneStepConfig(byte[] message) {
        if (message == null) {
            return -1;
        }
        int result = broadcast("{\"onestep\":\"" + Base64.getEncoder().encodeToString(message) + "\"}");
        pause();
        return result;
    }

    private static int broadcast(String message) {
        try (DatagramSocket socket = new DatagramSocket()) {
            send(socket, message, LAN_PORT);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static void send(DatagramSocket socket, String message, int port) throws java.io.IOException {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(lanAddress), port));
    }

    private static void pause() {
        try {
            Thread.sleep(ROUND_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 32 random bytes for the soft-AP handshake.
     */
    public byte[] random32() {
        return EMPTY;
    }

    /**
     * Fills keyInfo with a new ECC key pair and returns it; here it comes back unfilled (the
     * soft-AP handshake is not played).
     */
    public EccKeyInfo uEccMakeKey(EccKeyInfo keyInfo) {
        return keyInfo;
    }

    /**
     * The shared secret of the device's public key and our private key.
     */
    public byte[] secretKey(byte[] publicKey, byte[] privateKey) {
        return EMPTY;
    }

    public byte[] aesEncode(byte[] data, byte[] key) {
        return EMPTY;
    }

    public byte[] aesDecode(byte[] data, byte[] key) {
        return EMPTY;
    }

    /**
     * The session key of the soft-AP handshake, from our random bytes and the device's reply.
     */
    public byte[] sessionKey(byte[] random, byte[] reply) {
        return EMPTY;
    }

    /**
     * CRC of the first length bytes of frame.
     */
    public short packCRC(byte[] frame, int length) {
        return 0;
    }

    /**
     * Packs a key for sending (compressed form).
     */
    public byte[] packCRCZoomIN(byte[] data) {
        return EMPTY;
    }

    /**
     * Unpacks a key received from the device; empty when it cannot be unpacked.
     */
    public byte[] packCRCZoomOUT(byte[] data) {
        return EMPTY;
    }

    /**
     * Encodes one BLE configuration packet; empty when it cannot be encoded (not played here).
     */
    public byte[] encodeForJdJoylink2Ble(byte[] packet) {
        return EMPTY;
    }
}
