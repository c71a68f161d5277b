/*
 * Stand-in for the app's own HTTP backend, which can't be had: a small server on 127.0.0.1 at the
 * port of the app's setting (hz.common.Config.HOST). It keeps its own store (accounts, SMS codes,
 * files, banners and news, releases, devices, shop and mall) in memory and answers the paths, parameters and
 * reply shapes the app's code uses; each area of the app registers its paths from its own class
 * (Accounts, Gateway, Releases, Devices, ...).
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.Gson;
import com.ixbebex.recorder2021.oss.ObjectStorage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {

    /** The port of the app's backend setting, http://127.0.0.1:18080. */
    public static final int PORT = 18080;
    public static final String HOST = "http://127.0.0.1:" + PORT;

    static final Gson GSON = new Gson();
    private static Backend running;

    /** Answers one request; returns the reply body (JSON unless the route says otherwise). */
    interface Route {
        Reply handle(Request request) throws IOException;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    final Accounts accounts = new Accounts(this);
    final Gateway gateway = new Gateway(this);
    final Releases releases = new Releases(this);
    final Devices devices = new Devices(this);
    final Community community = new Community(this);
    final Refuel refuel = new Refuel(this);
    final Feedback feedback = new Feedback(this);
    final WeChat weChat = new WeChat(this);
    /** GPS points, trips and alarms the devices report (a test reports them as a device would). */
    public final Tracking tracking = new Tracking(this);
    final Shop shop = new Shop(this);
    final Mall mall = new Mall(this);
    final CarRecords carRecords = new CarRecords(this);
    /** Damage reports; the insurer's assessor assesses them (assess). */
    public final Faults faults = new Faults(this);
    /** Service policies and subsidy applications; the insurer issues and audits (issuePolicy, audit). */
    public final Subsidies subsidies = new Subsidies(this);
    final Firmware firmware = new Firmware(this);
    final Map<String, byte[]> files = new HashMap<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        accounts.register();
        gateway.register();
        releases.register();
        devices.register();
        weChat.register();
        community.register();
        refuel.register();
        feedback.register();
        tracking.register();
        route("/anon/oss/sts.hz", request -> Reply.json(GSON.toJsonTree(ObjectStorage.start().assumeRole())));
        shop.register();
        mall.register();
        carRecords.register();
        faults.register();
        subsidies.register();
        firmware.register();
        route("/static/page/", request -> Reply.page(Pages.page(request.path)));
        route("/files/", request -> files.containsKey(request.path)
                ? new Reply(200, "application/octet-stream", files.get(request.path))
                : Reply.notFound());
        server.start();
    }

    /**
     * The running backend, started on first use; later calls return the same one.
     */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend();
        }
        return running;
    }

    /**
     * Forgets every account, code and file, as a freshly installed backend has none.
     */
    public synchronized Backend reset() {
        accounts.clear();
        files.clear();
        gateway.clear();
        devices.clear();
        community.clear();
        refuel.clear();
        feedback.clear();
        weChat.clear();
        tracking.clear();
        shop.clear();
        mall.clear();
        carRecords.clear();
        faults.clear();
        subsidies.clear();
        firmware.clear();
        releases.publish("1.1.0", "修复已知问题，提升稳定性");
        return this;
    }

    /**
     * Makes a box (in-car box or dashcam) with this IMEI, not yet bound to anyone, as a factory
     * does; returns its key.
     */
    public String makeDevice(String imei, String identityId) {
        return devices.make(imei, identityId).boxKeyid;
    }

    /**
     * Gives the user with this phone a deduction coupon, valid from validFrom to validTo (epoch
     * milliseconds), as the shop's promotions do.
     */
    public Backend giveCoupon(String phone, String description, float faceValue, long validFrom, long validTo) {
        shop.giveCoupon(accounts.byPhone(phone).id, description, faceValue, validFrom, validTo);
        return this;
    }

    /**
     * Awards points to the user with this phone, as the shop does for a seller's sales.
     */
    public Backend awardPoints(String phone, int score, String description) {
        mall.award(accounts.byPhone(phone).id, score, description);
        return this;
    }

    /**
     * Records a change of the wallet of the user with this phone: driving income paid out for an
     * event (income true) or a withdrawal, of money yuan (e.g. "12.50").
     */
    public Backend walletEntry(String phone, String eventCode, String money, boolean income) {
        shop.walletEntry(accounts.byPhone(phone).id, eventCode, money, income);
        return this;
    }

    /** A dealer sells the box with this IMEI; checkRealname 1 has its buyers verify their real name first. */
    public Backend sellDevice(String imei, String dealerName, int checkRealname) {
        shop.sell(imei, dealerName, checkRealname);
        return this;
    }

    /**
     * Makes version the newest release of the app (a fresh backend's newest is 1.1.0).
     */
    public Backend publishRelease(String version, String description) {
        releases.publish(version, description);
        return this;
    }

    /**
     * Makes versionNo the newest firmware of a dashcam model (otaTypeModel, such as
     * "HZA60-F3-V5.33P"), as the dashcams' maker publishes it.
     */
    public Backend publishFirmware(String otaTypeModel, String versionNo) {
        firmware.publish(otaTypeModel, versionNo);
        return this;
    }

    /** Takes a published firmware's image off the server while it stays the newest: its download answers 404. */
    public synchronized Backend removeFirmwareImage(String versionNo) {
        files.remove("/files/firmware/" + versionNo + ".bin");
        return this;
    }

    /** WeChat's web API (see WeChat), served here beside the backend. */
    public WeChat weChat() {
        return weChat;
    }

    /** The user with phone fanPhone follows the user with phone, as done in the community. */
    public Backend follow(String fanPhone, String phone) {
        community.follow(accounts.byPhone(fanPhone).id, accounts.byPhone(phone).id);
        return this;
    }

    /** The user with this phone posts text in the community. */
    public Backend post(String phone, String text) {
        community.post(accounts.byPhone(phone).id, text);
        return this;
    }

    /** The posts of the user with this phone (subject, content, labels, pictures), oldest first. */
    public List<Map<String, Object>> posts(String phone) {
        return community.posts(accounts.byPhone(phone).id);
    }

    /** The feedback the backend received (userId, content, contact), oldest first. */
    public List<Map<String, Object>> feedback() {
        return feedback.received();
    }

    /** The OBD box with this IMEI, in the car with this VIN, reports a refuel on day. */
    public Backend reportRefuel(String imei, String vin, LocalDate day) {
        refuel.reportRefuel(imei, vin, day);
        return this;
    }

    /**
     * The last SMS code the backend made for a phone, as the phone's owner would read it; null
     * when none was sent.
     */
    public String lastCode(String phone) {
        return accounts.lastCode(phone);
    }

    /**
     * The stored user with this phone as the backend's user-info call returns it (null when
     * there is none), plus its password as stored, for a test to check.
     */
    public Map<String, Object> user(String phone) {
        Accounts.Account account = accounts.byPhone(phone);
        if (account == null) {
            return null;
        }
        Map<String, Object> user = account.json();
        user.put("password", account.password);
        return user;
    }

    /** Registers a route for a path; a path ending in "/" takes every path under it. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.path);
            if (route == null) {
                for (Map.Entry<String, Route> entry : routes.entrySet()) {
                    if (entry.getKey().endsWith("/") && request.path.startsWith(entry.getKey())) {
                        route = entry.getValue();
                    }
                }
            }
            reply = route == null ? Reply.notFound() : route.handle(request);
        } catch (RuntimeException e) {
            reply = Reply.fail(500, "server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request: its path, its query and form fields, and its body. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        final String contentType;
        final String authorization;
        final Map<String, byte[]> uploads = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            URI uri = exchange.getRequestURI();
            method = exchange.getRequestMethod();
            path = uri.getPath().replaceAll("/+", "/");
            contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            body = readAll(exchange.getRequestBody());
            parseForm(uri.getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (contentType.startsWith("multipart/form-data")) {
                Multipart.parse(contentType, body, this);
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        JsonObject json() {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A reply: HTTP status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /**
         * The app's envelope: its REST services read code/success/msg/data, its own screens
         * status/success/msg/data; one reply serves both.
         */
        static Reply ok(Object data) {
            JsonObject json = new JsonObject();
            json.addProperty("code", 200);
            json.addProperty("status", 0);
            json.addProperty("success", true);
            json.addProperty("msg", "");
            json.add("data", GSON.toJsonTree(data));
            return json(json);
        }

        /** A refused request: the envelope with success false and the reason in msg. */
        static Reply fail(int code, String msg) {
            JsonObject json = new JsonObject();
            json.addProperty("code", code);
            json.addProperty("status", 1);
            json.addProperty("success", false);
            json.addProperty("msg", msg);
            return json(json);
        }

        /**
         * One page of records, as the request's "offset" and "limit" ask (all of them when it
         * names none), with their total: the app's paged lists read records and total.
         */
        static Reply page(List<?> records, Request request) {
            int offset = Math.min(records.size(), Math.max(0, number(request.param("offset"), 0)));
            int limit = Math.max(0, number(request.param("limit"), records.size()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("records", new ArrayList<>(records.subList(offset, Math.min(records.size(), offset + limit))));
            data.put("total", records.size());
            return ok(data);
        }

        private static int number(String text, int fallback) {
            try {
                return text == null ? fallback : Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        static Reply json(JsonElement json) {
            return new Reply(200, "application/json;charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply page(String html) {
            return html == null ? notFound()
                    : new Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }
}
