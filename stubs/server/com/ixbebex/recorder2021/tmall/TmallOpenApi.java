/*
 * Stand-in for the Tmall Genie open platform's router, which can't be had: a small server on
 * 127.0.0.1:18433, the address of the app's setting hz.common.Config.TMALL_ROUTER_URL. It takes the
 * router's signed form posts: the app must be registered (registerApp, as its developer registers
 * it on the platform) and the "sign" must be the HMAC-MD5, with the app's secret, of the other
 * non-empty parameters sorted by name and joined as name1value1name2value2..., in upper-case hex;
 * else it answers the router's error_response. It keeps, per app and merchant user, the device
 * registered (alibaba.ai.user.quick.register), hands a registered user a token
 * (alibaba.ailab.user.token.get), which the Tmall Genie app takes to authorize the user
 * (authorize, as the person does there), and answers and cancels that authorization
 * (alibaba.ailab.user.authorized.query / .cancel).
 */
package com.ixbebex.recorder2021.tmall;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class TmallOpenApi {

    public static final int PORT = 18433;
    private static final Gson GSON = new Gson();
    private static final List<String> METHODS = Arrays.asList("alibaba.ai.user.quick.register",
            "alibaba.ailab.user.authorized.query", "alibaba.ailab.user.authorized.cancel", "alibaba.ailab.user.token.get");
    private static TmallOpenApi running;

    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    /** Per app key + "/" + merchant user id: the serial number registered. */
    private final Map<String, String> registered = new ConcurrentHashMap<>();
    /** The users (app key + "/" + merchant user id) who authorized in the Tmall Genie app. */
    private final Map<String, Boolean> authorized = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private TmallOpenApi() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/router/rest", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "tmall-open-api");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The running router, started on first use. */
    public static synchronized TmallOpenApi start() throws IOException {
        if (running == null) {
            running = new TmallOpenApi();
        }
        return running;
    }

    /** Forgets every app, registration, token and authorization. */
    public TmallOpenApi reset() {
        secrets.clear();
        registered.clear();
        authorized.clear();
        tokens.clear();
        return this;
    }

    /** Registers an app with its key and secret, as its developer does on the platform. */
    public TmallOpenApi registerApp(String appKey, String secret) {
        secrets.put(appKey, secret);
        return this;
    }

    /** The person authorizes in the Tmall Genie app with the token it was opened with. */
    public boolean authorize(String token) {
        String user = token == null ? null : tokens.remove(token);
        if (user != null) {
            authorized.put(user, true);
        }
        return user != null;
    }

    public boolean isAuthorized(String appKey, String merchantUserId) {
        return authorized.containsKey(appKey + "/" + merchantUserId);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (form + "&" + (query == null ? "" : query)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject reply;
        String secret = params.get("app_key") == null ? null : secrets.get(params.get("app_key"));
        String method = String.valueOf(params.get("method"));
        String user = params.get("app_key") + "/" + params.get("merchant_user_id");
        // The timestamp and v parameters are neither required nor checked in this stub, unlike the
        // router, which refuses a request whose timestamp is missing or too far from its clock.
        if (secret == null) {
            reply = error(29, "Invalid app Key");
        } else if (!"hmac".equals(params.get("sign_method"))) {
            reply = error(25, "Invalid signature method");
        } else if (!sign(params, secret).equals(params.get("sign"))) {
            reply = error(25, "Invalid signature");
        } else if (!METHODS.contains(method)) {
            reply = error(22, "Invalid method");
        } else if (params.get("merchant_user_id") == null || params.get("schema_key") == null
                || (method.endsWith("quick.register") && params.get("serial_no") == null)) {
            reply = error(40, "Missing required arguments");
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("status_code", 200);
            if (method.endsWith("quick.register")) {
                registered.put(user, params.get("serial_no"));
            } else if (method.endsWith("authorized.query")) {
                result.addProperty("result", authorized.containsKey(user));
            } else if (method.endsWith("authorized.cancel")) {
                authorized.remove(user);
            } else if (registered.containsKey(user)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                result.addProperty("token", token);
            } else {
                result.addProperty("status_code", 404);
                result.addProperty("msg", "user not registered");
            }
            result.addProperty("request_id", UUID.randomUUID().toString());
            reply = new JsonObject();
            reply.add(method.replace('.', '_') + "_response", result);
        }
        send(exchange, reply);
    }

    /** The router's signature of a request's parameters (sorted by name), with the app's secret. */
    private static String sign(Map<String, String> params, String secret) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!"sign".equals(param.getKey()) && !param.getValue().isEmpty()) {
                joined.append(param.getKey()).append(param.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(joined.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("msg", msg);
        error.addProperty("request_id", UUID.randomUUID().toString());
        JsonObject reply = new JsonObject();
        reply.add("error_response", error);
        return reply;
    }

    private static void send(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
