/*
 * Stand-in for the SDK's native device-link library (loaded through JNI), which can't load on this
 * JVM host. It does the library's LAN work with the devices on the network (on this host the device
 * stand-ins, at lanAddress), one JSON datagram per message to their UDP port 4320: device commands
 * (CmdExec), the smart-config session (init, startWifiConfig, loop, release) and one-step
 * configuration (OneStepConfig). The soft-AP handshake's crypto is done with the JDK's: ECDH on
 * P-256 (public keys as X and Y, 32 bytes each, packed to 33 bytes for sending), AES-GCM, SHA-256
 * and CRC-16/CCITT; the device stand-ins use the same scheme. The BLE packet encoding is not
 * played: it reports failure (empty bytes) as the library's wrapper did without it.
 */
package com.jd.smartcloudmobilesdk.adapter;

import com.jd.smart.jdlink.model.EccKeyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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
    private static final SecureRandom RANDOM = new SecureRandom();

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
        byte[] random = new byte[32];
        RANDOM.nextBytes(random);
        return random;
    }

    /**
     * Fills keyInfo with a new ECC key pair (the private key's 32 bytes, the public key's X and Y)
     * and returns it; unfilled when no key can be made.
     */
    public EccKeyInfo uEccMakeKey(EccKeyInfo keyInfo) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(curve());
            KeyPair pair = generator.generateKeyPair();
            ECPoint point = ((ECPublicKey) pair.getPublic()).getW();
            keyInfo.setPrikey(bytes32(((ECPrivateKey) pair.getPrivate()).getS()));
            keyInfo.setPubkey(ByteBuffer.allocate(64).put(bytes32(point.getAffineX())).put(bytes32(point.getAffineY())).array());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return keyInfo;
    }

    /**
     * The shared secret (ECDH) of the device's public key and our private key; empty when either
     * is not a key.
     */
    public byte[] secretKey(byte[] publicKey, byte[] privateKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance("EC");
            ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(publicKey, 0, 32)),
                    new BigInteger(1, Arrays.copyOfRange(publicKey, 32, 64)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(factory.generatePrivate(new ECPrivateKeySpec(new BigInteger(1, privateKey), curve())));
            agreement.doPhase(factory.generatePublic(new ECPublicKeySpec(point, curve())), true);
            return agreement.generateSecret();
        } catch (GeneralSecurityException | RuntimeException e) {
            return EMPTY;
        }
    }

    public byte[] aesEncode(byte[] data, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, data, key);
    }

    /**
     * The data aesEncode encoded with key; empty when key is not the one it was encoded with.
     */
    public byte[] aesDecode(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    /**
     * AES-GCM with a zero nonce: in the handshake each key (the ECDH secret, the random, the
     * session key) encodes one message only.
     */
    private static byte[] aes(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, new byte[12]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return EMPTY;
        }
    }

    /**
     * The session key of the soft-AP handshake, from our random bytes and the device's reply.
     */
    public byte[] sessionKey(byte[] random, byte[] reply) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(random);
            return digest.digest(reply);
        } catch (GeneralSecurityException e) {
            return EMPTY;
        }
    }

    /**
     * CRC (CRC-16/CCITT) of the first length bytes of frame.
     */
    public short packCRC(byte[] frame, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (frame[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) crc;
    }

    /**
     * Packs a public key for sending (compressed form: 2 or 3 for Y's parity, then X); empty when
     * it is not one.
     */
    public byte[] packCRCZoomIN(byte[] data) {
        if (data.length != 64) {
            return EMPTY;
        }
        byte[] packed = new byte[33];
        packed[0] = (byte) (2 + (data[63] & 1));
        System.arraycopy(data, 0, packed, 1, 32);
        return packed;
    }

    /**
     * Unpacks a key received from the device (X and Y again); empty when it cannot be unpacked.
     */
    public byte[] packCRCZoomOUT(byte[] data) {
        try {
            if (data.length != 33 || (data[0] & 0xFE) != 2) {
                return EMPTY;
            }
            EllipticCurve curve = curve().getCurve();
            BigInteger p = ((ECFieldFp) curve.getField()).getP();
            BigInteger x = new BigInteger(1, Arrays.copyOfRange(data, 1, 33));
            BigInteger y = x.pow(3).add(curve.getA().multiply(x)).add(curve.getB()).mod(p)
                    .modPow(p.add(BigInteger.ONE).shiftRight(2), p); // a square root, as p = 3 (mod 4)
            if (y.testBit(0) != (data[0] == 3)) {
                y = p.subtract(y);
            }
            return ByteBuffer.allocate(64).put(bytes32(x)).put(bytes32(y)).array();
        } catch (GeneralSecurityException e) {
            return EMPTY;
        }
    }

    /**
     * The curve of the soft-AP keys, P-256.
     */
    private static ECParameterSpec curve() throws GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        return parameters.getParameterSpec(ECParameterSpec.class);
    }

    private static byte[] bytes32(BigInteger value) {
        byte[] bytes = value.toByteArray();
        int length = Math.min(bytes.length, 32);
        byte[] fixed = new byte[32];
        System.arraycopy(bytes, bytes.length - length, fixed, 32 - length, length);
        return fixed;
    }

    /**
     * Encodes one BLE configuration packet; empty when it cannot be encoded (not played here).
     */
    public byte[] encodeForJdJoylink2Ble(byte[] packet) {
        return EMPTY;
    }
}
