/*
 * Stand-in for the cloud of the app's device SDK (com.jd.smartcloudmobilesdk), which can't be had:
 * an HTTP server on 127.0.0.1 at the SDK's setting utils.Constant.SERVER_URLS (port 18081), with
 * the long connection (PushServer) at SOCKET_URLS. Its store is its own and in memory: the apps
 * developers registered (app key, package, signing certificate), users with their passwords and
 * tokens, OAuth codes, products and devices (CloudDevices), scenes and rules (CloudScenes), goods
 * for the shopping skill. Every SDK request must carry the identity and signature headers that the
 * SDK's AppManager computes for a registered app key; requests for a user carry that user's token.
 * App validation is a licence check: it always refuses.
 */
package com.ixbebex.recorder2021.devicecloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class DeviceCloud {

    public static final int PORT = 18081;
    public static final String HOST = "http://127.0.0.1:" + PORT;

    static final Gson GSON = new Gson();

    private static DeviceCloud running;

    /** One answer of a route: the "result" of the cloud's envelope. */
    interface Route {
        JsonElement handle(Call call) throws IOException;
    }

    /** A refused request: the status and reason go back in the envelope (HTTP 200 unless set). */
    static final class Refusal extends RuntimeException {
        final int status;
        final int http;

        Refusal(int status, String info) {
            this(status, info, 200);
        }

        Refusal(int status, String info, int http) {
            super(info);
            this.status = status;
            this.http = http;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String[]> apps = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private int validationsRefused;
    final PushServer push;
    final CloudDevices devices = new CloudDevices(this);
    final CloudScenes scenes = new CloudScenes(this);

    private DeviceCloud() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "device-cloud");
            thread.setDaemon(true);
            return thread;
        }));
        push = new PushServer(this);
        route("/app/validate", call -> {
            synchronized (this) {
                validationsRefused++;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 403);
            answer.addProperty("msg", "app key not licensed for this package and certificate");
            return answer;
        });
        route("/open/api", this::openApi);
        devices.register();
        scenes.register();
        server.start();
    }

    public static synchronized DeviceCloud start() throws IOException {
        if (running == null) {
            running = new DeviceCloud();
        }
        return running;
    }

    /**
     * Forgets every app, user, token, device, scene and rule.
     */
    public synchronized DeviceCloud reset() {
        apps.clear();
        passwords.clear();
        tokens.clear();
        codes.clear();
        goods.clear();
        validationsRefused = 0;
        devices.clear();
        scenes.clear();
        push.closeAll();
        return this;
    }

    /**
     * A developer registers an app: its key, package name and the SHA1 of its signing certificate
     * (uppercase hex; "" for an unsigned build, as on this host).
     */
    public synchronized void registerApp(String appKey, String packageName, String certificateSha1) {
        apps.put(appKey, new String[]{packageName, certificateSha1});
    }

    public synchronized void addUser(String pin, String password) {
        passwords.put(pin, password);
    }

    /**
     * Logs the user in as the cloud's own log-in does; the new token, or null for a wrong password.
     */
    public synchronized String signIn(String pin, String password) {
        if (password == null || !password.equals(passwords.get(pin))) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, pin);
        return token;
    }

    /**
     * How many times an app asked to be validated (and was refused).
     */
    public synchronized int validationsRefused() {
        return validationsRefused;
    }

    /**
     * Goods the shopping skill can offer.
     */
    public synchronized void addGoods(String sku, String name, String price) {
        JsonObject item = new JsonObject();
        item.addProperty("sku", sku);
        item.addProperty("name", name);
        item.addProperty("price", price);
        goods.put(sku, item);
    }

    public void addProduct(String uuid, String name, String configType, String... streams) {
        devices.addProduct(uuid, name, configType, null, streams);
    }

    /**
     * A gateway product, whose sub-devices are of subProductUuid.
     */
    public void addGatewayProduct(String uuid, String name, String subProductUuid) {
        devices.addProduct(uuid, name, "1113", subProductUuid);
    }

    /**
     * A device of the product that the user activated and bound on an earlier run; its feed id.
     */
    public String addDevice(String pin, String productUuid, String mac) {
        return devices.activate(pin, productUuid, mac.replace(":", "")).feedId;
    }

    synchronized String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int http = 200;
        String type = "application/json;charset=utf-8";
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/oauth/authorize")) {
                authorizePage(exchange);
                return;
            } else if (path.startsWith("/h5/")) {
                type = "text/html;charset=utf-8";
                body = devices.page(path.substring("/h5/".length()));
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    throw new Refusal(404, "no such path " + path, 404);
                }
                Call call = new Call(exchange);
                checkApp(call);
                JsonElement result = route.handle(call);
                body = GSON.toJson(path.equals("/app/validate") || path.equals("/open/api") ? result : envelope(0, null, result));
            }
        } catch (Refusal refusal) {
            http = refusal.http;
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", refusal.status);
            error.addProperty("errorInfo", refusal.getMessage());
            body = GSON.toJson(envelope(refusal.status, error, JsonNull.INSTANCE));
        } catch (RuntimeException e) {
            http = 500;
            body = GSON.toJson(envelope(500, null, JsonNull.INSTANCE));
        }
        send(exchange, http, type, body);
    }

    private static JsonObject envelope(int status, JsonElement error, JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.add("error", error == null ? JsonNull.INSTANCE : error);
        json.add("result", result);
        return json;
    }

    private static void send(HttpExchange exchange, int http, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(http, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The app key must be registered, and identity and signature must be the MD5 (uppercase hex)
     * of package + time + app key + time and of certificate + time + app key + time.
     */
    private synchronized void checkApp(Call call) {
        String appKey = call.header("appkey");
        String time = call.header("time");
        String[] app = apps.get(appKey);
        if (app == null || time.isEmpty()
                || !md5(app[0] + time + appKey + time).equalsIgnoreCase(call.header("identity"))
                || !md5(app[1] + time + appKey + time).equalsIgnoreCase(call.header("signature"))) {
            throw new Refusal(401, "app key, identity or signature refused", 401);
        }
        call.appKey = appKey;
        call.pin = tokens.get(call.header("accesstoken"));
    }

    /**
     * Open API methods, form fields "path" (the method) and "params" (its JSON); each answers in its
     * own shape.
     */
    private JsonElement openApi(Call call) {
        String method = call.form().getOrDefault("path", "");
        String paramsText = call.form().getOrDefault("params", "");
        JsonObject params = paramsText.isEmpty() ? new JsonObject() : JsonParser.parseString(paramsText).getAsJsonObject();
        JsonObject answer = new JsonObject();
        switch (method) {
            case "jingdong.smart.api.auth.codeExchangeToken": {
                JsonObject response = new JsonObject();
                String pin;
                synchronized (this) {
                    pin = codes.remove(call.appKey + "/" + params.get("code").getAsString());
                }
                if (pin == null) {
                    response.addProperty("code", 1001);
                    response.addProperty("msg", "invalid code");
                } else {
                    JsonObject token = new JsonObject();
                    token.addProperty("access_token", issueToken(pin));
                    token.addProperty("token_type", "bearer");
                    token.addProperty("expires_in", 86400);
                    token.addProperty("user_pin", pin);
                    response.addProperty("code", 0);
                    response.addProperty("result", GSON.toJson(token));
                }
                answer.add("jingdong_smart_api_auth_codeExchangeToken_response", response);
                return answer;
            }
            case "jd.smart.open.alpha.car.skillRequest":
            case "jd.smart.open.alpha.pageRequestHandle": {
                String text = method.endsWith("skillRequest")
                        ? params.getAsJsonObject("payload").get("text").getAsString() : "";
                String sku = params.has("extend") && params.getAsJsonObject("extend").has("curSku")
                        ? params.getAsJsonObject("extend").get("curSku").getAsString() : null;
                JsonArray found = new JsonArray();
                synchronized (this) {
                    for (JsonObject item : goods.values()) {
                        String name = item.get("name").getAsString();
                        if (item.get("sku").getAsString().equals(sku) || (!text.isEmpty() && text.contains(name))) {
                            found.add(item);
                        }
                    }
                }
                answer.addProperty("code", found.size() == 0 ? 404 : 0);
                answer.add("goods", found);
                return answer;
            }
            default:
                throw new Refusal(404, "no such method " + method, 404);
        }
    }

    private synchronized String issueToken(String pin) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, pin);
        return token;
    }

    /**
     * The log-in page of the authorization: GET shows it for the app key (client_id), the redirect
     * URL and the state; POST logs in with pin and password and redirects with a one-time code.
     */
    private void authorizePage(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        Map<String, String> form = call.form();
        String appKey = form.getOrDefault("client_id", "");
        String redirect = form.getOrDefault("redirect_uri", "");
        String state = form.getOrDefault("state", "");
        boolean known;
        synchronized (this) {
            known = apps.containsKey(appKey);
        }
        if (!known || redirect.isEmpty()) {
            send(exchange, 400, "text/html;charset=utf-8", "<html><body>未知的应用</body></html>");
            return;
        }
        String message = "";
        if ("POST".equals(exchange.getRequestMethod())) {
            String pin = form.getOrDefault("pin", "");
            String token = signIn(pin, form.getOrDefault("password", ""));
            if (token != null) {
                String code = UUID.randomUUID().toString().replace("-", "");
                synchronized (this) {
                    tokens.remove(token);
                    codes.put(appKey + "/" + code, pin);
                }
                exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?")
                        + "code=" + code + "&state=" + URLEncoder.encode(state, "UTF-8"));
                send(exchange, 302, "text/plain", "");
                return;
            }
            message = "<p>账号或密码错误</p>";
        }
        send(exchange, 200, "text/html;charset=utf-8", "<html><body><h3>授权登录</h3>" + message
                + "<form method=\"post\" action=\"/oauth/authorize\">"
                + hidden("client_id", appKey) + hidden("redirect_uri", redirect) + hidden("state", state)
                + "<input name=\"pin\" placeholder=\"账号\"><input name=\"password\" type=\"password\" placeholder=\"密码\">"
                + "<button type=\"submit\">登录并授权</button></form></body></html>");
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value.replace("&", "&amp;").replace("\"", "&quot;") + "\">";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.US, "%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One SDK request: its headers, body and form fields, and who sent it. */
    static final class Call {
        final HttpExchange exchange;
        final String body;
        String appKey;
        String pin;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /**
         * The query's and the form body's fields.
         */
        Map<String, String> form() {
            Map<String, String> form = new HashMap<>();
            String type = header("Content-Type");
            String query = exchange.getRequestURI().getRawQuery();
            for (String text : new String[]{query, type.startsWith("application/x-www-form-urlencoded") ? body : null}) {
                if (text == null || text.isEmpty()) {
                    continue;
                }
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return form;
        }

        JsonObject json() {
            JsonElement element = body.isEmpty() ? null : JsonParser.parseString(body);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /**
         * The user whose token came with the request; refused (HTTP 401) without a valid one.
         */
        String user() {
            if (pin == null) {
                throw new Refusal(401, "access token refused", 401);
            }
            return pin;
        }
    }
}
