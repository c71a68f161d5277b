/*
 * Runs the SoftAP handshake with a device over TCP port 3000 on a background thread, then asks
 * Android to re-enable a saved network. doInBackground makes a random value and an ECC key pair,
 * derives a shared key from the secretKey field and the new private key, encrypts the random with
 * it, and sends it with the packed public key in a framed packet. handleReply waits for the
 * device's answer, decrypts it with the random, derives a session key and sends the encrypted SSID
 * and password. The credentialsSent flag becomes the task result, and onPostExecute then enables
 * the saved network named in the listener's parameters.
 */
package app.smartconfig.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import app.text.TextUtil;

import com.jd.smart.jdlink.model.EccKeyInfo;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Iterator;

public final class SoftApConfigTask extends AsyncTask<String, Void, Boolean> {

    public final JDSmartConfig smartConfig;
    /**
     * Key passed to smartConfig.secretKey together with the new ECC private key; the result
     * encrypts the random value sent in the first packet.
     */
    public final byte[] secretKey;
    public final String host;
    public final ConfigHelper.ConfigListener callback;
    /**
     * Set only after the credentials packet is flushed in handleReply; doInBackground returns it,
     * so a closed connection or a short reply leaves the result false.
     */
    private boolean credentialsSent;

    public SoftApConfigTask(JDSmartConfig smartConfig, byte[] secretKey, String host, ConfigHelper.ConfigListener callback) {
        this.smartConfig = smartConfig;
        this.secretKey = secretKey;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(String... params) {
        boolean success = false;
        // params must hold the SSID at index 0 and the password at index 1; fewer elements throw
        // before any network work starts.
        String SSID = params[0];
        String pwd = params[1];
        byte[] random = this.smartConfig.random32();
        TextUtil.startBuilder("str_32 = ").append(ConfigHelper.toHex(random, random.length)).toString();
        EccKeyInfo keyInfo = new EccKeyInfo();
        EccKeyInfo eccKey = this.smartConfig.uEccMakeKey(keyInfo);
        byte[] sharedKey = this.smartConfig.secretKey(this.secretKey, eccKey.getPrikey());
        TextUtil.startBuilder("secret_key = ").append(ConfigHelper.toHex(sharedKey, sharedKey.length)).toString();
        // R1 is the random value encrypted under the shared key; handleReply later uses the plain
        // random as the key to decrypt the device's answer.
        byte[] r1 = this.smartConfig.aesEncode(random, sharedKey);
        TextUtil.startBuilder("R1 = ").append(ConfigHelper.toHex(r1, r1.length)).toString();
        // frame layout: magic(5) + payload length(1) + payload + crc(2)
        byte[] header = new byte[]{(byte) 74, (byte) 89, (byte) 65, (byte) 80, (byte) 2};
        byte[] lengthByte = new byte[1];
        // payloadLength counts R1 plus the packed public key; only its low 8 bits fit in the
        // single length byte.
        int payloadLength = r1.length + this.smartConfig.packCRCZoomIN(eccKey.getPubkey()).length;
        lengthByte[0] = (byte) payloadLength;
        byte[] payload = new byte[payloadLength];
        byte[] pubKey = this.smartConfig.packCRCZoomIN(eccKey.getPubkey());
        System.arraycopy(r1, 0, payload, 0, r1.length);
        System.arraycopy(pubKey, 0, payload, r1.length, payloadLength - r1.length);
        // The 6 covers the 5 header bytes and the length byte; the CRC is computed over these
        // frameLength bytes and appended as 2 more. For example, a 32-byte R1 and a 40-byte packed
        // key give payloadLength 72, frameLength 78 and an 80-byte packet.
        int frameLength = payloadLength + 6;
        byte[] frame = new byte[frameLength];
        System.arraycopy(header, 0, frame, 0, 5);
        System.arraycopy(lengthByte, 0, frame, 5, 1);
        System.arraycopy(payload, 0, frame, 6, payloadLength);
        byte[] crc = ConfigHelper.shortToBytes(this.smartConfig.packCRC(frame, frameLength));
        byte[] packet = new byte[frameLength + 2];
        System.arraycopy(frame, 0, packet, 0, frameLength);
        System.arraycopy(crc, 0, packet, frameLength, 2);

        try {
            // Connects to the device at host on port 3000; handleReply's finally block closes this
            // socket once the reply is handled.
            Socket socket = new Socket(this.host, 3000);
            BufferedOutputStream stream = new BufferedOutputStream(socket.getOutputStream());
            new StringBuilder().append("写入数据 ").append(ConfigHelper.toHex(packet, packet.length)).toString();
            stream.write(packet);
            stream.flush();
            // Blocks this background thread until the device replies, closes the stream, or an
            // error occurs.
            handleReply(socket, random, SSID, pwd);
            success = this.credentialsSent;
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
        return success;
    }

    @Override
    public void onPostExecute(Boolean result) {
        ConfigHelper.ConfigListener listener = this.callback;
        if (listener != null) {
            boolean succeeded = result;
            // The listener is cast to ApConnectTask to reach its stopped flag, context, config
            // parameters and WifiManager.
            ApConnectTask softApConfig = (ApConnectTask) listener;
            // If the owning task has been stopped, the phone's Wi-Fi settings are left untouched.
            if (!softApConfig.stopped) {
                String tag = softApConfig.tag;
                TextUtil.startBuilder("SoftAp配网").append(succeeded ? "成功" : "失败").toString();
                Context context = softApConfig.context;
                String wifiSSID = softApConfig.configParam.getWifiSSID();
                Iterator<WifiConfiguration> iterator = softApConfig.getWifiManager(context).getConfiguredNetworks().iterator();
                WifiConfiguration configuration = null;
                while (iterator.hasNext()) {
                    WifiConfiguration candidate = iterator.next();
                    // Saved configurations store the SSID wrapped in double quotes, so the quotes
                    // are added before comparing; the first match wins.
                    if (candidate.SSID.equals("\"" + wifiSSID + "\"")) {
                        configuration = candidate;
                        break;
                    }
                }
                if (configuration != null) {
                    WifiManager wifiManager = softApConfig.wifiManager;
                    if (wifiManager != null) {
                        // Passing true also disables the other saved networks so the phone joins
                        // this one; this runs whether the handshake succeeded or not.
                        wifiManager.enableNetwork(configuration.networkId, true);
                    }
                }
            }
        }
    }

    /**
     * Reads from the socket until one reply of at least 8 bytes arrives, answers it with the
     * credentials packet, and closes the socket on every exit path.
     */
    public final void handleReply(Socket socket, byte[] random, String SSID, String pwd) {
        try {
            InputStream inputStream = socket.getInputStream();
            DataInputStream stream = new DataInputStream(inputStream);
            byte[] buffer = new byte[10000];
            boolean waiting = true;
            while (waiting) {
                // A zero-byte read loops again; each read is treated as one whole reply of up to
                // 10000 bytes.
                int read = stream.read(buffer);
                if (read < 0) {
                    // connection closed by the device
                    break;
                }
                if (read > 0) {
                    if (read < 8) {
                        // reply shorter than header(6) + crc(2)
                        break;
                    }
                    byte[] reply = new byte[read];
                    System.arraycopy(buffer, 0, reply, 0, read);
                    // The encrypted part lies between the 6-byte header and the 2-byte CRC; for
                    // example, a 40-byte reply yields 32 bytes copied from offset 6. The reply's
                    // CRC bytes are not checked.
                    read -= 8;
                    byte[] encrypted = new byte[read];
                    System.arraycopy(reply, 6, encrypted, 0, read);
                    byte[] r2 = this.smartConfig.aesDecode(encrypted, random);
                    new StringBuilder().append("r2_decode ").append(ConfigHelper.toHex(r2, r2.length)).toString();
                    // The session key is derived from the local random and the decrypted R2 and
                    // encrypts the credentials below.
                    byte[] sessionKey = this.smartConfig.sessionKey(random, r2);
                    byte[] header = new byte[]{(byte) 74, (byte) 89, (byte) 65, (byte) 80, (byte) 4};
                    // getBytes uses the platform default charset, and each resulting length must
                    // fit in one byte.
                    byte[] ssidBytes = SSID.getBytes();
                    byte[] pwdBytes = pwd.getBytes();
                    // credentials: ssid length(1) + pwd length(1) + ssid + pwd
                    byte[] credentials = new byte[ssidBytes.length + 2 + pwdBytes.length];
                    byte[] ssidLength = new byte[]{(byte) ssidBytes.length};
                    byte[] pwdLength = new byte[]{(byte) pwdBytes.length};
                    System.arraycopy(ssidLength, 0, credentials, 0, 1);
                    System.arraycopy(pwdLength, 0, credentials, 1, 1);
                    System.arraycopy(ssidBytes, 0, credentials, 2, ssidBytes.length);
                    System.arraycopy(pwdBytes, 0, credentials, ssidBytes.length + 2, pwdBytes.length);
                    byte[] encoded = this.smartConfig.aesEncode(credentials, sessionKey);
                    byte[] encodedLength = new byte[]{(byte) encoded.length};
                    // Framed like the first packet: 5 header bytes, a length byte holding the
                    // ciphertext length, the ciphertext, then a 2-byte CRC over the first
                    // encoded.length + 6 bytes.
                    byte[] frame = new byte[encoded.length + 6];
                    System.arraycopy(header, 0, frame, 0, 5);
                    System.arraycopy(encodedLength, 0, frame, 5, 1);
                    System.arraycopy(encoded, 0, frame, 6, encoded.length);
                    byte[] crc = ConfigHelper.shortToBytes(this.smartConfig.packCRC(frame, encoded.length + 6));
                    byte[] packet = new byte[frame.length + 2];
                    System.arraycopy(frame, 0, packet, 0, frame.length);
                    System.arraycopy(crc, 0, packet, frame.length, 2);
                    BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
                    out.write(packet);
                    out.flush();
                    this.credentialsSent = true;
                    // Only one credentials packet is sent per connection; the loop ends right
                    // after it.
                    waiting = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
