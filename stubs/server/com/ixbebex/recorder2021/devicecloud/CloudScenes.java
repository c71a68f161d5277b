/*
 * Part of the device SDK's cloud stand-in (see DeviceCloud): each user's scenes (with the record of
 * their runs) and IFTTT rules ("scripts", with their log). A scene or rule is the JSON the app
 * posted, plus the id and state the cloud gives it.
 */
package com.ixbebex.recorder2021.devicecloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ixbebex.recorder2021.devicecloud.DeviceCloud.Call;
import com.ixbebex.recorder2021.devicecloud.DeviceCloud.Refusal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudScenes {

    private final DeviceCloud cloud;
    private final Map<String, JsonObject> scenes = new LinkedHashMap<>();
    private final Map<String, JsonObject> scripts = new LinkedHashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private int nextId;

    CloudScenes(DeviceCloud cloud) {
        this.cloud = cloud;
    }

    synchronized void clear() {
        scenes.clear();
        scripts.clear();
        records.clear();
        nextId = 1;
    }

    void register() {
        cloud.route("/scene/create", call -> create(call, scenes, "scene_id", "stopped"));
        cloud.route("/scene/update", call -> update(call, scenes, "scene_id"));
        cloud.route("/scene/list", call -> list(call, scenes));
        cloud.route("/scene/detail", call -> find(call, scenes, "scene_id", id(call, "scene_id")));
        cloud.route("/scene/delete", call -> remove(call, scenes, "scene_id"));
        cloud.route("/scene/execute", call -> run(call, "running"));
        cloud.route("/scene/stop", call -> run(call, "stopped"));
        cloud.route("/scene/record", call -> log(call, "scene_id"));
        cloud.route("/ifttt/script/create", call -> create(call, scripts, "script_id", "0"));
        cloud.route("/ifttt/list", call -> list(call, scripts));
        cloud.route("/ifttt/script/remove", call -> remove(call, scripts, "script_id"));
        cloud.route("/ifttt/script/start", call -> setScript(call, "1"));
        cloud.route("/ifttt/script/stop", call -> setScript(call, "0"));
        cloud.route("/ifttt/check/status", call -> find(call, scripts, "script_id", id(call, "script_id")));
        cloud.route("/ifttt/user/logs", call -> log(call, "script_id"));
    }

    private synchronized JsonElement create(Call call, Map<String, JsonObject> store, String idName, String status) {
        String owner = call.user();
        JsonObject item = call.json();
        String id = String.valueOf(nextId++);
        item.addProperty(idName, id);
        item.addProperty("status", status);
        item.addProperty("owner", owner);
        store.put(id, item);
        return item;
    }

    private synchronized JsonElement update(Call call, Map<String, JsonObject> store, String idName) {
        JsonObject item = find(call, store, idName, id(call, idName));
        for (Map.Entry<String, JsonElement> entry : call.json().entrySet()) {
            if (!entry.getKey().equals("owner") && !entry.getKey().equals("status")) {
                item.add(entry.getKey(), entry.getValue());
            }
        }
        return item;
    }

    private synchronized JsonElement list(Call call, Map<String, JsonObject> store) {
        String user = call.user();
        JsonArray list = new JsonArray();
        for (JsonObject item : store.values()) {
            if (item.get("owner").getAsString().equals(user)) {
                list.add(item);
            }
        }
        return list;
    }

    private synchronized JsonObject find(Call call, Map<String, JsonObject> store, String idName, String id) {
        JsonObject item = store.get(id);
        if (item == null || !item.get("owner").getAsString().equals(call.user())) {
            throw new Refusal(5001, "不存在 " + idName + " " + id);
        }
        return item;
    }

    /**
     * The id the request names: its field of that name, or the whole body when it is only the id.
     */
    private static String id(Call call, String idName) {
        JsonElement body = call.body.isEmpty() ? null : JsonParser.parseString(call.body);
        if (body != null && body.isJsonObject()) {
            JsonElement id = body.getAsJsonObject().get(idName);
            return id == null ? "" : id.getAsString();
        }
        return body == null ? "" : body.getAsString();
    }

    private synchronized JsonElement remove(Call call, Map<String, JsonObject> store, String idName) {
        return store.remove(find(call, store, idName, id(call, idName)).get(idName).getAsString());
    }

    private synchronized JsonElement run(Call call, String status) {
        JsonObject scene = find(call, scenes, "scene_id", id(call, "scene_id"));
        scene.addProperty("status", status);
        return record(call, scene, "scene_id", status);
    }

    private synchronized JsonElement setScript(Call call, String status) {
        JsonObject script = find(call, scripts, "script_id", id(call, "script_id"));
        script.addProperty("status", status);
        return record(call, script, "script_id", status);
    }

    private JsonObject record(Call call, JsonObject item, String idName, String status) {
        JsonObject record = new JsonObject();
        record.addProperty("record_id", String.valueOf(nextId++));
        record.add(idName, item.get(idName));
        record.addProperty("status", status);
        record.addProperty("time", System.currentTimeMillis());
        record.addProperty("owner", call.user());
        records.add(record);
        return record;
    }

    private synchronized JsonElement log(Call call, String idName) {
        String user = call.user();
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            if (record.has(idName) && record.get("owner").getAsString().equals(user)) {
                list.add(record);
            }
        }
        return list;
    }
}
