/*
 * Part of the backend stand-in (see Backend): the dashcams' firmware. The newest firmware of a
 * model (the app's otaTypeModel) with its image under /files/firmware/; a fresh backend has none,
 * a test publishes one as the dashcams' maker does. An image's first line names its version
 * ("FWversion=..."), which is how the dashcam stand-in reads the image it is sent.
 */
package com.ixbebex.recorder2021.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Firmware {

    /** The size of an image, enough for its download and upload to be seen going on. */
    private static final int IMAGE_SIZE = 256 * 1024;

    private final Backend backend;
    private final Map<String, Map<String, Object>> newest = new HashMap<>();

    Firmware(Backend backend) {
        this.backend = backend;
    }

    synchronized void clear() {
        newest.clear();
    }

    void register() {
        // the newest firmware of a model; data is null when it has none
        backend.route("/anon/version/select_last_one.hz", request -> Backend.Reply.ok(newest(request.param("otaTypeModel"))));
    }

    private synchronized Map<String, Object> newest(String model) {
        return newest.get(model);
    }

    /** Makes versionNo the newest firmware of the model, with its image. */
    synchronized void publish(String model, String versionNo) {
        String fileName = versionNo + ".bin";
        byte[] head = ("FWversion=" + versionNo + "\n").getBytes(StandardCharsets.ISO_8859_1);
        byte[] image = Arrays.copyOf(head, IMAGE_SIZE);
        for (int i = head.length; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        synchronized (backend) {
            backend.files.put("/files/firmware/" + fileName, image);
        }
        Map<String, Object> firmware = new LinkedHashMap<>();
        firmware.put("versionNo", versionNo);
        firmware.put("fileName", fileName);
        firmware.put("fileUrl", Backend.HOST + "/files/firmware/" + fileName);
        firmware.put("otaTypeModel", model);
        newest.put(model, firmware);
    }
}
