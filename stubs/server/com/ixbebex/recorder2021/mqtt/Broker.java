/*
 * Stand-in for the IoT platform's MQTT broker, which can't be had: a real broker (Moquette) on
 * 127.0.0.1:1883, the address of the app's setting hz.common.Config.MQTT_SERVER_URL. A client signs
 * in with a user's phone and password as the backend stand-in keeps them (the MD5 hex), or as an
 * in-car box with its IMEI and the secret the platform gave it; any other name or password is
 * refused. switchOn brings a box online: it signs in and subscribes to its command topic (see
 * CarBox).
 */
package com.ixbebex.recorder2021.mqtt;

import com.ixbebex.recorder2021.backend.Backend;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Broker {

    public static final int PORT = 1883;

    private static Broker running;

    private final Server server = new Server();
    /** The boxes switched on, by IMEI. */
    private final Map<String, CarBox> boxes = new ConcurrentHashMap<>();

    private Broker() throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(PORT));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "false");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("netty.epoll", "false");
        server.startServer(new MemoryConfig(properties), Collections.emptyList(), null, this::signIn,
                new PermitAllAuthorizatorPolicy());
    }

    /** The running broker, started on first use. */
    public static synchronized Broker start() throws IOException {
        if (running == null) {
            running = new Broker();
        }
        return running;
    }

    /** Switches every box off, as a platform with no box online. */
    public Broker reset() {
        for (CarBox box : boxes.values()) {
            box.switchOff();
        }
        boxes.clear();
        return this;
    }

    /** A box made with this identity and IMEI comes online on the platform. */
    public CarBox switchOn(String identityId, String imei) {
        CarBox box = new CarBox(identityId, imei, UUID.randomUUID().toString());
        boxes.put(imei, box);
        box.connect(PORT);
        return box;
    }

    private boolean signIn(String clientId, String userName, byte[] password) {
        if (userName == null || password == null) {
            return false;
        }
        String given = new String(password, StandardCharsets.UTF_8);
        CarBox box = boxes.get(userName);
        if (box != null) {
            return box.secret.equals(given);
        }
        try {
            Map<String, Object> user = Backend.start().user(userName);
            return user != null && given.equals(user.get("password"));
        } catch (IOException e) {
            return false;
        }
    }
}
