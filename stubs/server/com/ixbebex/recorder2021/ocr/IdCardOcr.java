/*
 * Stand-in for the ID-card recognition service (a cloud OCR API), which can't be had: a small
 * server on 127.0.0.1:18432, the address of the app's setting hz.common.Config.OCR_IDCARD_URL. It
 * takes the service's request (an "APPCODE ..." Authorization header; a JSON body with the picture
 * as Base64 in "image" and {"side": "face"|"back"} as a JSON string in "configure"), reads the
 * picture and answers with the fields it finds on it. A card carries its printed fields in a QR
 * code, one "field=value" per line (name, num, sex, nationality, birth, address on the face; issue,
 * start_date, end_date on the back), which the stand-in reads with ZXing. A picture with no
 * readable code, or without the side's fields (name and num; issue and end_date), is refused with
 * HTTP 400 and the reason in X-Ca-Error-Message, as the service does.
 */
package com.ixbebex.recorder2021.ocr;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class IdCardOcr {

    public static final int PORT = 18432;
    private static final Gson GSON = new Gson();
    private static IdCardOcr running;

    private IdCardOcr() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/rest/160601/ocr/ocr_idcard.json", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "id-card-ocr");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The running service, started on first use. */
    public static synchronized IdCardOcr start() throws IOException {
        if (running == null) {
            running = new IdCardOcr();
        }
        return running;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Any code after "APPCODE " is accepted in this stub, unlike the service's API gateway,
        // which refuses with 401 an AppCode it did not issue.
        if (authorization == null || !authorization.startsWith("APPCODE ")) {
            refuse(exchange, 401, "Invalid AppCode");
            return;
        }
        JsonObject request;
        String side;
        BufferedImage picture;
        try {
            request = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            side = GSON.fromJson(request.get("configure").getAsString(), JsonObject.class).get("side").getAsString();
            picture = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(request.get("image").getAsString())));
        } catch (RuntimeException e) {
            refuse(exchange, 400, "Invalid Input - " + e.getMessage());
            return;
        }
        JsonObject result = new JsonObject();
        String text = picture == null ? null : code(picture);
        if (text != null) {
            for (String line : text.split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    result.addProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
        String[] needed = "face".equals(side) ? new String[]{"name", "num"} : new String[]{"issue", "end_date"};
        for (String field : needed) {
            if (!result.has(field)) {
                refuse(exchange, 400, "Invalid Result - no " + field + " found on the " + side + " side");
                return;
            }
        }
        result.addProperty("config_str", request.get("configure").getAsString());
        result.addProperty("request_id", UUID.randomUUID().toString());
        result.addProperty("success", true);
        byte[] body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The text of the QR code on the picture; null when there is none that can be read. */
    private static String code(BufferedImage picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = picture.getRGB(0, 0, width, height, null, 0, width);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE, DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private static void refuse(HttpExchange exchange, int status, String reason) throws IOException {
        exchange.getResponseHeaders().set("X-Ca-Error-Message", reason);
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
