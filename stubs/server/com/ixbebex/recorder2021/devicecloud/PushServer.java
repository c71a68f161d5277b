/*
 * Part of the device SDK's cloud stand-in (see DeviceCloud): the long connection that pushes device
 * status, on 127.0.0.1:18082 (the SDK's setting utils.Constant.SOCKET_URLS), one JSON message per
 * line. A connection first authenticates ("auth" with the user's pin and, as ticket, a token of that
 * user; a wrong one closes it, and nothing before it is answered), then sends heartbeats and subscribes to the user's own devices
 * ("sub_snapshot" / "unsub_snapshot"); each answer is "<code>_resp" with the request's seq. A
 * device's new status goes to its subscribers as "snapshot".
 */
package com.ixbebex.recorder2021.devicecloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class PushServer {

    static final int PORT = 18082;

    private final DeviceCloud cloud;
    private final ServerSocket server;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    PushServer(DeviceCloud cloud) throws IOException {
        this.cloud = cloud;
        server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::accept, "device-cloud-push");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (true) {
            try {
                Connection connection = new Connection(server.accept());
                connections.add(connection);
                Thread thread = new Thread(connection::read, "device-cloud-push-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the feed's new status to every connection subscribed to it.
     */
    void publish(String feedId, JsonObject snapshot) {
        for (Connection connection : connections) {
            if (connection.feeds.contains(feedId)) {
                connection.send(message("snapshot", 0, feedId, snapshot));
            }
        }
    }

    void closeAll() {
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private static JsonObject message(String code, int seq, String feedId, JsonObject result) {
        JsonObject header = new JsonObject();
        header.addProperty("code", code);
        header.addProperty("seq", seq);
        JsonObject body = new JsonObject();
        if (feedId != null) {
            body.addProperty("feed_id", feedId);
        }
        if (result != null) {
            JsonObject data = new JsonObject();
            data.add("result", result);
            body.add("data", data);
        }
        JsonObject message = new JsonObject();
        message.add("header", header);
        message.add("body", body);
        return message;
    }

    private final class Connection {
        final Socket socket;
        final Set<String> feeds = ConcurrentHashMap.newKeySet();
        String user;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty() && !handle(JsonParser.parseString(line).getAsJsonObject())) {
                        break;
                    }
                }
            } catch (Exception e) {
                // the phone went away
            } finally {
                close();
            }
        }

        /**
         * Answers one message; false when the connection is to be closed.
         */
        private boolean handle(JsonObject message) {
            JsonObject header = message.getAsJsonObject("header");
            JsonObject body = message.getAsJsonObject("body");
            String code = header.get("code").getAsString();
            int seq = header.get("seq").getAsInt();
            JsonElement feed = body.get("feed_id");
            String feedId = feed == null ? null : feed.getAsString();
            if (code.equals("auth")) {
                String pin = body.get("pin").getAsString();
                if (!pin.equals(cloud.userOf(body.get("tgt").getAsString()))) {
                    return false;
                }
                user = pin;
                send(message("auth_resp", seq, null, null));
            } else if (user == null) {
                return true;
            } else if (code.equals("heartbeat")) {
                send(message("heartbeat_resp", seq, null, null));
            } else if (code.equals("sub_snapshot") && cloud.devices.owns(user, feedId)) {
                feeds.add(feedId);
                send(message("sub_snapshot_resp", seq, feedId, cloud.devices.snapshot(feedId)));
            } else if (code.equals("unsub_snapshot") && feedId != null) {
                feeds.remove(feedId);
                send(message("unsub_snapshot_resp", seq, feedId, null));
            }
            return true;
        }

        synchronized void send(JsonObject message) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((DeviceCloud.GSON.toJson(message) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
