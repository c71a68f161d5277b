/*
 * Stand-in for the smart devices near the phone and the home Wi-Fi they join, which can't be had
 * on this host. The devices listen on 127.0.0.1, UDP port 4320 (where the SDK's device-link
 * library stand-in sends). A device waiting to be configured hears the smart-config and one-step
 * broadcasts and joins the home Wi-Fi when the credentials are the network's; once on it, it
 * answers the SDK's LAN commands: scan (cmd 2) and write activation data (cmd 3); a gateway also
 * syncs a sub-device near it (cmd 6) and then stores that sub-device's activation data (cmd 3).
 * A device in soft-AP mode opens its own access point ("JYAP", the MAC's last 8 hex digits, the
 * product UUID), where it is the gateway (127.0.0.1 here, so one access point is reachable at a
 * time, the first open one): it announces its packed public key to the phone (UDP port 9999, from
 * 4320) and takes the soft-AP handshake on TCP port 3000 with its own copy of the device-link
 * library (JDSmartConfig), then joins the home Wi-Fi when the credentials are the network's.
 */
package com.ixbebex.recorder2021.devicecloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.smart.jdlink.model.EccKeyInfo;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HomeLan {

    public static final int PORT = 4320;
    private static final int PHONE_PORT = 9999;
    private static final int HANDSHAKE_PORT = 3000;

    private static HomeLan running;

    private final DatagramSocket socket;
    private final ServerSocket handshakes;
    private final JDSmartConfig link = new JDSmartConfig();
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private volatile String ssid = "";
    private volatile String password = "";

    private HomeLan() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        handshakes = new ServerSocket(HANDSHAKE_PORT, 50, InetAddress.getLoopbackAddress());
        for (Runnable part : new Runnable[]{this::serve, this::announce, this::configure}) {
            Thread thread = new Thread(part, "home-lan");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public static synchronized HomeLan start() throws IOException {
        if (running == null) {
            running = new HomeLan();
        }
        return running;
    }

    /**
     * The home Wi-Fi is ssid with password, and no device is near.
     */
    public HomeLan reset(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        devices.clear();
        return this;
    }

    /**
     * A Wi-Fi device (or gateway) of the product, fresh from the factory: waiting to be configured.
     */
    public Device addDevice(String mac, String productUuid) {
        Device device = new Device(mac, productUuid, null);
        devices.add(device);
        return device;
    }

    /**
     * The SSIDs of the access points the phone's radio finds: those the devices in soft-AP mode open.
     */
    public static List<String> accessPoints() {
        List<String> ssids = new ArrayList<>();
        for (Device device : running == null ? new ArrayList<Device>() : running.devices) {
            if (device.apKey != null && !device.joined) {
                ssids.add(device.apSsid());
            }
        }
        return ssids;
    }

    public static final class Device {
        public final String mac;
        public final String productUuid;
        final Device gateway;
        final List<Device> subDevices = new CopyOnWriteArrayList<>();
        final String devSn = UUID.randomUUID().toString().substring(0, 8);
        volatile boolean joined;
        volatile boolean synced;
        volatile String feedId = "";
        volatile String accessKey = "";
        volatile EccKeyInfo apKey;

        Device(String mac, String productUuid, Device gateway) {
            this.mac = mac;
            this.productUuid = productUuid;
            this.gateway = gateway;
        }

        /**
         * The device is on the home Wi-Fi already (configured on an earlier run).
         */
        public Device join() {
            joined = true;
            return this;
        }

        /**
         * A sub-device of the product near this gateway, in pairing mode.
         */
        public Device addSubDevice(String mac, String productUuid) {
            Device sub = new Device(mac, productUuid, this);
            subDevices.add(sub);
            return sub;
        }

        /**
         * The device waits for configuration in soft-AP mode, its own access point open.
         */
        public Device openAp() {
            apKey = new JDSmartConfig().uEccMakeKey(new EccKeyInfo());
            return this;
        }

        public String apSsid() {
            return "JYAP" + mac.replace(":", "").substring(4) + productUuid;
        }

        public boolean joined() {
            return joined;
        }

        /**
         * The feed id the cloud gave this device on activation ("" before).
         */
        public String feedId() {
            return feedId;
        }

        JsonObject describe(String appRand) {
            JsonObject idt = new JsonObject();
            idt.addProperty("d_sn", devSn);
            idt.addProperty("app_rand", appRand);
            JsonObject json = new JsonObject();
            json.addProperty("mac", mac);
            json.addProperty("productuuid", productUuid);
            json.addProperty("feedid", feedId);
            json.addProperty("joySdkVersion", "2.0");
            json.addProperty("devSn", devSn);
            json.add("d_idt", idt);
            json.addProperty("ip", "127.0.0.1");
            json.addProperty("port", PORT);
            json.addProperty("lancon", 1);
            json.addProperty("trantype", 1);
            json.addProperty("version", 1);
            json.addProperty("devtype", gateway != null ? 2 : subDevices.isEmpty() ? 0 : 1);
            json.addProperty("parentmac", gateway == null ? "" : gateway.mac);
            json.addProperty("state", 1);
            json.addProperty("protocol", 1);
            json.addProperty("devkey", devSn);
            return json;
        }
    }

    private void serve() {
        byte[] buffer = new byte[65535];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                handle(JsonParser.parseString(text).getAsJsonObject(), packet.getSocketAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handle(JsonObject message, SocketAddress from) throws IOException {
        if (message.has("smartconfig")) {
            JsonObject config = message.getAsJsonObject("smartconfig");
            hear(config.get("ssid").getAsString(), config.get("pwd").getAsString(), null, null);
        } else if (message.has("onestep")) {
            hearOneStep(Base64.getDecoder().decode(message.get("onestep").getAsString()));
        } else {
            switch (message.get("cmd").getAsInt()) {
                case 2:
                    scan(message, from);
                    break;
                case 3:
                    write(message, from);
                    break;
                case 6:
                    sync(message, from);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Devices waiting for configuration (of the product and MAC, when named) join the home Wi-Fi
     * when the credentials are its own.
     */
    private void hear(String ssid, String password, String productUuid, String mac) {
        if (!ssid.equals(this.ssid) || !password.equals(this.password)) {
            return;
        }
        for (Device device : devices) {
            if ((productUuid == null || productUuid.equals(device.productUuid))
                    && (mac == null || mac.equalsIgnoreCase(device.mac))) {
                device.joined = true;
            }
        }
    }

    /**
     * The one-step message: config type, SSID and password each as a one-byte length and its bytes,
     * then the rule JSON as a two-byte length and its bytes.
     */
    private void hearOneStep(byte[] message) {
        ByteBuffer in = ByteBuffer.wrap(message);
        field(in, 1);
        String ssid = field(in, 1);
        String password = field(in, 1);
        JsonObject rule = JsonParser.parseString(field(in, 2)).getAsJsonObject();
        hear(ssid, password, rule.get("pro_uuid").getAsString(), rule.has("mac_id") ? rule.get("mac_id").getAsString() : null);
    }

    private static String field(ByteBuffer in, int lengthBytes) {
        int length = lengthBytes == 1 ? in.get() & 0xFF : in.getShort() & 0xFFFF;
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Each device on the network of the product asked for (any, when none is named) answers with
     * itself; a gateway also with its sub-devices.
     */
    private void scan(JsonObject command, SocketAddress from) throws IOException {
        String productUuid = command.has("productuuid") ? command.get("productuuid").getAsString() : "";
        String appRand = command.getAsJsonObject("idt").get("app_rand").getAsString();
        for (Device device : devices) {
            if (!device.joined || !(productUuid.isEmpty() || productUuid.equals(device.productUuid))) {
                continue;
            }
            JsonArray found = new JsonArray();
            found.add(device.describe(appRand));
            for (Device sub : device.subDevices) {
                found.add(sub.describe(appRand));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("device", found);
            reply(answer, from);
        }
    }

    /**
     * Activation data for the device the command names: a device on the network stores it; a
     * gateway stores it for a sub-device synced to it.
     */
    private void write(JsonObject command, SocketAddress from) throws IOException {
        String mac = command.getAsJsonObject("device").get("mac").getAsString();
        JsonObject data = command.getAsJsonObject("data");
        for (Device device : all()) {
            boolean reachable = device.gateway == null ? device.joined : device.gateway.joined && device.synced;
            if (device.mac.equalsIgnoreCase(mac) && reachable) {
                device.feedId = data.get("feedid").getAsString();
                device.accessKey = data.get("accesskey").getAsString();
                reply(answer(0, "written"), from);
            }
        }
    }

    /**
     * The gateway near the sub-device the command names learns of it: code 0, or 1 when that
     * sub-device is bound already.
     */
    private void sync(JsonObject command, SocketAddress from) throws IOException {
        String mac = command.getAsJsonObject("data").get("mac").getAsString();
        for (Device gateway : devices) {
            for (Device sub : gateway.subDevices) {
                if (gateway.joined && sub.mac.equalsIgnoreCase(mac)) {
                    sub.synced = sub.feedId.isEmpty();
                    reply(sub.synced ? answer(0, "synced") : answer(1, "bound already"), from);
                }
            }
        }
    }

    /**
     * The reachable device in soft-AP mode, if any, announces its public key every round.
     */
    private void announce() {
        while (true) {
            try {
                Device device = openAp();
                if (device != null) {
                    byte[] hello = frame(1, link.packCRCZoomIN(device.apKey.getPubkey()));
                    socket.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), PHONE_PORT));
                }
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The soft-AP handshake: the phone's frame 2 (R1, its random encoded with the ECDH secret of
     * both keys, then its packed public key), the device's frame 3 (R2, encoded with that random),
     * the phone's frame 4 (SSID and password lengths, SSID, password, encoded with the session key
     * of both randoms).
     */
    private void configure() {
        while (true) {
            try (Socket phone = handshakes.accept()) {
                Device device = openAp();
                DataInputStream in = new DataInputStream(phone.getInputStream());
                byte[] hello = readFrame(in, 2);
                if (device == null || hello.length <= 33) {
                    continue;
                }
                byte[] phoneKey = link.packCRCZoomOUT(Arrays.copyOfRange(hello, hello.length - 33, hello.length));
                byte[] random = link.aesDecode(Arrays.copyOf(hello, hello.length - 33),
                        link.secretKey(phoneKey, device.apKey.getPrikey()));
                if (random.length == 0) {
                    continue;
                }
                byte[] reply = link.random32();
                phone.getOutputStream().write(frame(3, link.aesEncode(reply, random)));
                byte[] credentials = link.aesDecode(readFrame(in, 4), link.sessionKey(random, reply));
                if (credentials.length >= 2) {
                    int ssidLength = credentials[0] & 0xFF;
                    hear(new String(credentials, 2, ssidLength, StandardCharsets.UTF_8),
                            new String(credentials, 2 + ssidLength, credentials[1] & 0xFF, StandardCharsets.UTF_8),
                            device.productUuid, device.mac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Device openAp() {
        for (Device device : devices) {
            if (device.apKey != null && !device.joined) {
                return device;
            }
        }
        return null;
    }

    /**
     * A soft-AP frame: "JYAP", its type, the payload's length, the payload, the CRC (low byte first).
     */
    private byte[] frame(int type, byte[] payload) {
        byte[] frame = Arrays.copyOf(new byte[]{'J', 'Y', 'A', 'P', (byte) type, (byte) payload.length}, payload.length + 8);
        System.arraycopy(payload, 0, frame, 6, payload.length);
        short crc = link.packCRC(frame, payload.length + 6);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        return frame;
    }

    /**
     * The payload of the next frame, empty when it is not a frame of the type.
     */
    private byte[] readFrame(DataInputStream in, int type) throws IOException {
        byte[] frame = new byte[6];
        in.readFully(frame);
        frame = Arrays.copyOf(frame, (frame[5] & 0xFF) + 8);
        in.readFully(frame, 6, frame.length - 6);
        return Arrays.equals(frame, frame(type, Arrays.copyOfRange(frame, 6, frame.length - 2)))
                ? Arrays.copyOfRange(frame, 6, frame.length - 2) : new byte[0];
    }

    private List<Device> all() {
        List<Device> all = new ArrayList<>(devices);
        for (Device device : devices) {
            all.addAll(device.subDevices);
        }
        return all;
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private void reply(JsonObject answer, SocketAddress to) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(bytes, bytes.length, to));
    }
}
