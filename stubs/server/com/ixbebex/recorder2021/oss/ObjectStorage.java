/*
 * Stand-in for the object-storage service (Aliyun OSS) and its token service (STS), which can't be
 * had: a small OSS-compatible server on 127.0.0.1:18431, the address of the app's setting
 * hz.common.Config.OSS_PROXY_HOST/PORT, through which the OSS client sends its requests as through
 * an HTTP proxy. It keeps the objects in memory, by bucket and key: PUT stores one, GET and HEAD
 * read it (buckets are public-read, as the app hands out unsigned object addresses), DELETE drops
 * it. The bucket is the first label of the Host (virtual-hosted style, as the client sends it) or
 * the first path segment when the Host is this machine (path style). Writes must be signed (OSS
 * signature version 1, in the Authorization header or as a presigned URL's query) with temporary
 * credentials that assumeRole handed out (the app's backend relays them, as its STS route does);
 * a bad signature, an unknown or expired key or a wrong security token is refused with OSS's
 * error XML. Replies carry the ETag and the CRC-64 the client checks.
 */
package com.ixbebex.recorder2021.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ObjectStorage {

    public static final int PORT = 18431;

    /** Query parameters that are part of the signed resource (OSS's sub-resources). */
    private static final List<String> SUB_RESOURCES = Arrays.asList("acl", "append", "position", "uploads",
            "uploadId", "partNumber", "security-token", "symlink", "tagging", "objectMeta", "x-oss-process",
            "response-content-type", "response-content-disposition", "response-cache-control", "response-expires");

    private static ObjectStorage running;

    /** One stored object. */
    private static final class StoredObject {
        final byte[] data;
        final String contentType;

        StoredObject(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    /** Temporary credentials: secret, security token and when they expire. */
    private static final class Credentials {
        final String secret;
        final String token;
        final long expires;

        Credentials(String secret, String token, long expires) {
            this.secret = secret;
            this.token = token;
            this.expires = expires;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    private final Map<String, Credentials> credentials = new ConcurrentHashMap<>();

    private ObjectStorage() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "object-storage");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The running service, started on first use. */
    public static synchronized ObjectStorage start() throws IOException {
        if (running == null) {
            running = new ObjectStorage();
        }
        return running;
    }

    /** Forgets every object and every credential handed out. */
    public ObjectStorage reset() {
        objects.clear();
        credentials.clear();
        return this;
    }

    /**
     * STS AssumeRole: new temporary credentials for one hour, in the shape an STS server hands to
     * the OSS client (StatusCode, AccessKeyId, AccessKeySecret, SecurityToken, Expiration).
     */
    public Map<String, Object> assumeRole() {
        String id = "STS." + Long.toHexString(random.nextLong());
        long expires = System.currentTimeMillis() + 3600_000L;
        Credentials issued = new Credentials(Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()),
                UUID.randomUUID().toString(), expires);
        credentials.put(id, issued);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("StatusCode", 200);
        reply.put("AccessKeyId", id);
        reply.put("AccessKeySecret", issued.secret);
        reply.put("SecurityToken", issued.token);
        reply.put("Expiration", iso.format(new Date(expires)));
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String bucket;
            String key;
            if (host.matches("[\\d.]+|localhost")) {
                int slash = path.indexOf('/', 1);
                bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
                key = slash < 0 ? "" : path.substring(slash + 1);
            } else {
                bucket = host.contains(".") ? host.substring(0, host.indexOf('.')) : host;
                key = path.substring(1);
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            String refused = authorize(exchange, method, bucket, key, query);
            if (refused != null) {
                error(exchange, 403, refused, requestId);
                return;
            }
            // Any bucket name counts as existing in this stub, whereas OSS answers NoSuchBucket
            // (404) for a bucket that was never created.
            StoredObject object = objects.get(bucket + "/" + key);
            if ("PUT".equals(method)) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                object = new StoredObject(exchange.getRequestBody().readAllBytes(), type == null ? "application/octet-stream" : type);
                objects.put(bucket + "/" + key, object);
                describe(exchange, object);
                reply(exchange, 200, new byte[0]);
            } else if ("DELETE".equals(method)) {
                objects.remove(bucket + "/" + key);
                reply(exchange, 204, new byte[0]);
            } else if (object == null) {
                error(exchange, 404, "NoSuchKey", requestId);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Content-Type", object.contentType);
                describe(exchange, object);
                reply(exchange, 200, "HEAD".equals(method) ? new byte[0] : object.data);
            } else {
                error(exchange, 405, "MethodNotAllowed", requestId);
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            error(exchange, 500, "InternalError", requestId);
        }
    }

    /**
     * Null when the request may go ahead, else OSS's error code. Reads need no signature; a
     * signature, where one is given, is checked against the credentials it names.
     */
    private String authorize(HttpExchange exchange, String method, String bucket, String key, Map<String, String> query)
            throws GeneralSecurityException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String keyId;
        String signature;
        String date;
        if (authorization != null && authorization.startsWith("OSS ") && authorization.contains(":")) {
            keyId = authorization.substring(4, authorization.lastIndexOf(':'));
            signature = authorization.substring(authorization.lastIndexOf(':') + 1);
            // The Date header is taken at any value, even a missing one. OSS refuses a
            // header-signed request whose Date is more than 15 minutes off its clock, with
            // RequestTimeTooSkewed.
            date = exchange.getRequestHeaders().getFirst("Date");
        } else if (query.containsKey("OSSAccessKeyId") && query.containsKey("Signature")) {
            keyId = query.get("OSSAccessKeyId");
            signature = query.get("Signature");
            date = query.get("Expires");
            if (date == null || Long.parseLong(date) * 1000 < System.currentTimeMillis()) {
                return "AccessDenied";
            }
        } else {
            return "GET".equals(method) || "HEAD".equals(method) ? null : "AccessDenied";
        }
        Credentials issued = credentials.get(keyId);
        if (issued == null || issued.expires < System.currentTimeMillis()) {
            return "InvalidAccessKeyId";
        }
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            String name = header.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) {
                ossHeaders.put(name, header.getValue().get(0).trim());
            }
        }
        String token = ossHeaders.containsKey("x-oss-security-token") ? ossHeaders.get("x-oss-security-token") : query.get("security-token");
        if (!issued.token.equals(token)) {
            return "InvalidSecurityToken";
        }
        StringBuilder canonical = new StringBuilder(method).append('\n');
        canonical.append(header(exchange, "Content-MD5")).append('\n');
        canonical.append(header(exchange, "Content-Type")).append('\n');
        canonical.append(date == null ? "" : date).append('\n');
        for (Map.Entry<String, String> header : ossHeaders.entrySet()) {
            canonical.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        canonical.append('/').append(bucket).append('/').append(key);
        char separator = '?';
        for (Map.Entry<String, String> parameter : new TreeMap<>(query).entrySet()) {
            if (SUB_RESOURCES.contains(parameter.getKey())) {
                canonical.append(separator).append(parameter.getKey());
                if (!parameter.getValue().isEmpty()) {
                    canonical.append('=').append(parameter.getValue());
                }
                separator = '&';
            }
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(issued.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(canonical.toString().getBytes(StandardCharsets.UTF_8)));
        return expected.equals(signature) ? null : "SignatureDoesNotMatch";
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value.trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        return java.net.URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** The ETag (the content's MD5) and the CRC-64 (ECMA-182) of an object, as OSS sends them. */
    private static void describe(HttpExchange exchange, StoredObject object) throws GeneralSecurityException {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(object.data)) {
            md5.append(String.format("%02X", b & 0xff));
        }
        long crc = -1L;
        for (byte b : object.data) {
            crc ^= b & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        exchange.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(~crc));
    }

    private static void error(HttpExchange exchange, int status, String code, String requestId) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        reply(exchange, status, xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        boolean empty = body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
