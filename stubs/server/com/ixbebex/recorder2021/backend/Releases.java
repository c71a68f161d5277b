/*
 * Part of the backend stand-in (see Backend): the app's releases. The version check answers the
 * newest release for the phone's OS; its APK is served under /files/app/. A fresh backend has one
 * release newer than the app's own version; a test can publish another.
 */
package com.ixbebex.recorder2021.backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Releases {

    private final Backend backend;
    private Map<String, Object> latest;

    Releases(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("/api/app/versionCheck", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mark", "android".equals(request.param("os")) ? "update" : "");
            data.put("latest", latest());
            return Backend.Reply.ok(data);
        });
        backend.route("/appApi/version.json", request -> Backend.Reply.json(Backend.GSON.toJsonTree(latest())));
    }

    synchronized Map<String, Object> latest() {
        return latest;
    }

    /** Makes version the newest release, with its APK. */
    synchronized void publish(String version, String description) {
        String path = "/files/app/recorder-" + version + ".apk";
        synchronized (backend) {
            backend.files.put(path, ("APK " + version).getBytes(StandardCharsets.UTF_8));
        }
        latest = new LinkedHashMap<>();
        latest.put("id", latest.hashCode() & 0xffff);
        latest.put("name", "行车记录仪");
        latest.put("version", version);
        latest.put("description", description);
        latest.put("url", Backend.HOST + path);
        latest.put("os", "android");
        latest.put("available", true);
        latest.put("updateTime", System.currentTimeMillis());
        latest.put("createTime", System.currentTimeMillis());
    }
}
