/*
 * Part of the device SDK's cloud stand-in (see DeviceCloud): products and devices. A device gets a
 * feed (its id in the cloud) when it is activated, and belongs to the user who activated it; a
 * gateway's sub-devices are activated in a batch and hang under it once reported. Each feed keeps
 * its data streams; a control command changes them and is pushed to the subscribers (PushServer).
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
import java.util.UUID;

final class CloudDevices {

    static final class Product {
        String uuid;
        String name;
        String configType;
        String secretKey;
        String productId;
        String subProductUuid;
        String[] streams;
    }

    static final class Feed {
        String feedId;
        String deviceId;
        Product product;
        String name;
        String owner;
        String accessKey;
        Feed gateway;
        Feed pendingGateway;
        final List<Feed> subDevices = new ArrayList<>();
        final Map<String, String> streams = new LinkedHashMap<>();
    }

    private final DeviceCloud cloud;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Feed> feeds = new LinkedHashMap<>();
    private long nextFeed;

    CloudDevices(DeviceCloud cloud) {
        this.cloud = cloud;
        clear();
    }

    synchronized void clear() {
        products.clear();
        feeds.clear();
        nextFeed = 100000001L;
    }

    synchronized void addProduct(String uuid, String name, String configType, String subProductUuid, String... streams) {
        Product product = new Product();
        product.uuid = uuid;
        product.name = name;
        product.configType = configType;
        product.secretKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        product.productId = String.valueOf(1000 + products.size());
        product.subProductUuid = subProductUuid;
        product.streams = streams;
        products.put(uuid, product);
    }

    void register() {
        cloud.route("/product/query", call -> {
            Product product = product(call.json().get("puid").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("product_uuid", product.uuid);
            result.addProperty("secret_key", product.secretKey);
            result.addProperty("config_type", product.configType);
            result.addProperty("challenge_c2d", "");
            result.addProperty("is_iot_alpha", "0");
            return result;
        });
        cloud.route("/device/activate", call -> {
            JsonObject json = JsonParser.parseString(call.json().get("json").getAsString()).getAsJsonObject();
            Feed feed = activate(call.user(), json.get("product_uuid").getAsString(), json.get("device_id").getAsString());
            JsonObject result = new JsonObject();
            result.add("activate", activation(feed));
            JsonObject auth = new JsonObject();
            auth.addProperty("expire_in", 86400);
            auth.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            auth.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            auth.addProperty("token_type", "bearer");
            result.add("auth", auth);
            JsonObject bind = new JsonObject();
            bind.addProperty("device_name", feed.name);
            result.add("bind", bind);
            return result;
        });
        cloud.route("/device/bind/status", call -> {
            String user = call.user();
            JsonArray result = new JsonArray();
            for (JsonElement id : call.json().getAsJsonArray("feed_id")) {
                Feed feed = feedOrNull(id.getAsString());
                if (feed != null) {
                    JsonObject status = new JsonObject();
                    status.addProperty("feed_id", feed.feedId);
                    status.addProperty("bind_status", user.equals(feed.owner) ? 1 : 0);
                    status.addProperty("device_name", feed.name);
                    result.add(status);
                }
            }
            return result;
        });
        cloud.route("/device/bind/remove", call -> {
            JsonObject json = JsonParser.parseString(call.json().get("json").getAsString()).getAsJsonObject();
            unbind(own(call, json.get("feed_id").getAsString()));
            return new JsonObject();
        });
        cloud.route("/device/unbind", call -> {
            unbind(own(call, call.json().get("feed_id").getAsString()));
            return new JsonObject();
        });
        cloud.route("/device/batch/active", this::batchActive);
        cloud.route("/device/subdevices/report", this::reportSubDevices);
        cloud.route("/device/list", call -> {
            String user = call.user();
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (Feed feed : feeds.values()) {
                    if (user.equals(feed.owner) && feed.gateway == null) {
                        list.add(summary(feed));
                    }
                }
            }
            return list;
        });
        cloud.route("/device/detail", call -> detail(own(call, call.json().get("feed_id").getAsString())));
        cloud.route("/device/subdevices", call -> {
            JsonArray list = new JsonArray();
            for (Feed sub : own(call, call.json().get("feed_id").getAsString()).subDevices) {
                list.add(summary(sub));
            }
            return list;
        });
        cloud.route("/device/snapshot", call -> snapshot(own(call, call.json().get("feed_id").getAsString())));
        cloud.route("/device/name/edit", call -> {
            Feed feed = own(call, call.json().get("feed_id").getAsString());
            synchronized (this) {
                feed.name = call.json().get("device_name").getAsString();
            }
            return summary(feed);
        });
        cloud.route("/device/control", call -> {
            Feed feed = own(call, call.json().get("feed_id").getAsString());
            JsonObject snapshot;
            synchronized (this) {
                JsonArray command = call.json().getAsJsonArray("command");
                for (JsonElement element : command) {
                    String stream = element.getAsJsonObject().get("stream_id").getAsString();
                    if (!feed.streams.containsKey(stream)) {
                        throw new Refusal(3001, "设备没有数据流 " + stream);
                    }
                }
                for (JsonElement element : command) {
                    JsonObject setting = element.getAsJsonObject();
                    feed.streams.put(setting.get("stream_id").getAsString(), setting.get("current_value").getAsString());
                }
                snapshot = snapshot(feed);
            }
            cloud.push.publish(feed.feedId, snapshot);
            return snapshot;
        });
    }

    /**
     * The device's feed, activated (anew) and bound to user; refused when another user has it.
     */
    synchronized Feed activate(String user, String productUuid, String deviceId) {
        Product product = product(productUuid);
        Feed feed = byDevice(deviceId);
        if (feed != null && feed.owner != null && !feed.owner.equals(user)) {
            throw new Refusal(4003, "设备已被其他用户绑定");
        }
        if (feed == null) {
            feed = newFeed(product, deviceId);
        }
        feed.owner = user;
        feed.accessKey = UUID.randomUUID().toString().replace("-", "");
        return feed;
    }

    /**
     * Activates the sub-devices of the user's gateway named in main_device: each one of the
     * gateway's sub-device product gets its feed (success_list), any other fails (fail_list).
     */
    private JsonElement batchActive(Call call) {
        JsonObject body = call.json();
        Feed gateway = own(call, body.getAsJsonObject("main_device").get("feed_id").getAsString());
        JsonArray succeeded = new JsonArray();
        JsonArray failed = new JsonArray();
        synchronized (this) {
            for (JsonElement element : body.getAsJsonArray("devices")) {
                JsonObject device = element.getAsJsonObject();
                String productUuid = device.get("product_uuid").getAsString();
                String deviceId = device.get("device_id").getAsString();
                Feed feed = byDevice(deviceId);
                if (!productUuid.equals(gateway.product.subProductUuid) || (feed != null && feed.gateway != null && feed.gateway != gateway)) {
                    JsonObject failure = new JsonObject();
                    failure.addProperty("feed_id", feed == null ? "0" : feed.feedId);
                    failure.addProperty("error_code", "202");
                    failure.addProperty("error_msg", "该网关不能添加此设备");
                    failure.addProperty("product_name", products.containsKey(productUuid) ? products.get(productUuid).name : "");
                    failed.add(failure);
                    continue;
                }
                if (feed == null) {
                    feed = newFeed(product(productUuid), deviceId);
                    feed.accessKey = UUID.randomUUID().toString().replace("-", "");
                }
                feed.pendingGateway = gateway;
                JsonObject success = activation(feed);
                success.addProperty("cloud_auth_value", DeviceCloud.md5(feed.accessKey + feed.feedId));
                succeeded.add(success);
            }
        }
        JsonObject result = new JsonObject();
        result.add("success_list", succeeded);
        result.add("fail_list", failed);
        return result;
    }

    /**
     * The gateway's sub-devices written to it: each activated for this gateway now hangs under it
     * and belongs to the user.
     */
    private JsonElement reportSubDevices(Call call) {
        JsonObject body = call.json();
        Feed gateway = own(call, body.getAsJsonObject("main_device").get("feed_id").getAsString());
        synchronized (this) {
            for (JsonElement element : body.getAsJsonArray("sub_devices")) {
                Feed sub = feedOrNull(element.getAsJsonObject().get("feed_id").getAsString());
                if (sub == null || sub.pendingGateway != gateway) {
                    throw new Refusal(4005, "子设备未在此网关激活");
                }
                sub.gateway = gateway;
                sub.owner = gateway.owner;
                if (!gateway.subDevices.contains(sub)) {
                    gateway.subDevices.add(sub);
                }
            }
        }
        return new JsonObject();
    }

    /**
     * The device's control page.
     */
    synchronized String page(String name) {
        Product product = products.get(name.replace(".html", ""));
        if (product == null) {
            throw new Refusal(404, "no such page", 404);
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + product.name + "</title></head><body>"
                + "<button onclick=\"WebViewJavascriptBridge.send(JSON.stringify({type:'controlDevice',"
                + "data:JSON.stringify([{stream_id:'" + product.streams[0] + "',current_value:'1'}])}),function(r){})\">"
                + product.name + "</button></body></html>";
    }

    private synchronized Product product(String uuid) {
        Product product = products.get(uuid);
        if (product == null) {
            throw new Refusal(2001, "产品不存在 " + uuid);
        }
        return product;
    }

    private Feed newFeed(Product product, String deviceId) {
        Feed feed = new Feed();
        feed.feedId = String.valueOf(nextFeed++);
        feed.deviceId = deviceId;
        feed.product = product;
        feed.name = product.name;
        for (String stream : product.streams) {
            feed.streams.put(stream, "0");
        }
        feeds.put(feed.feedId, feed);
        return feed;
    }

    private Feed byDevice(String deviceId) {
        for (Feed feed : feeds.values()) {
            if (feed.deviceId.equalsIgnoreCase(deviceId)) {
                return feed;
            }
        }
        return null;
    }

    private synchronized Feed feedOrNull(String feedId) {
        return feeds.get(feedId);
    }

    /**
     * The feed, when it belongs to the request's user; refused otherwise.
     */
    private synchronized Feed own(Call call, String feedId) {
        String user = call.user();
        Feed feed = feeds.get(feedId);
        if (feed == null || !user.equals(feed.owner)) {
            throw new Refusal(4004, "设备不存在或不属于此用户");
        }
        return feed;
    }

    private synchronized void unbind(Feed feed) {
        feed.owner = null;
        for (Feed sub : feed.subDevices) {
            sub.owner = null;
            sub.gateway = null;
        }
        feed.subDevices.clear();
    }

    /**
     * Whether the user may follow the feed's pushes.
     */
    synchronized boolean owns(String user, String feedId) {
        Feed feed = feeds.get(feedId);
        return feed != null && user != null && user.equals(feed.owner);
    }

    synchronized JsonObject snapshot(String feedId) {
        return snapshot(feeds.get(feedId));
    }

    private JsonObject activation(Feed feed) {
        JsonObject activate = new JsonObject();
        activate.addProperty("feed_id", feed.feedId);
        activate.addProperty("access_key", feed.accessKey);
        activate.addProperty("server_ip", "127.0.0.1:" + PushServer.PORT);
        activate.addProperty("aes_server_ip", "127.0.0.1:" + PushServer.PORT);
        activate.addProperty("joylink_server", "127.0.0.1:" + PushServer.PORT);
        JsonObject idt = new JsonObject();
        idt.addProperty("cloud_sig", DeviceCloud.md5(feed.feedId + feed.accessKey));
        activate.add("c_idt", idt);
        return activate;
    }

    private JsonObject summary(Feed feed) {
        JsonObject json = new JsonObject();
        json.addProperty("feed_id", feed.feedId);
        json.addProperty("device_id", feed.deviceId);
        json.addProperty("device_name", feed.name);
        json.addProperty("product_uuid", feed.product.uuid);
        json.addProperty("status", feed.owner == null ? "1" : "0");
        if (feed.product.subProductUuid != null) {
            JsonObject sub = new JsonObject();
            sub.addProperty("product_uuid", feed.product.subProductUuid);
            json.add("sub_device", sub);
        }
        return json;
    }

    private JsonObject detail(Feed feed) {
        JsonObject device = summary(feed);
        device.addProperty("main_sub_type", feed.gateway == null ? 1 : 2);
        JsonArray subs = new JsonArray();
        for (Feed sub : feed.subDevices) {
            subs.add(detail(sub));
        }
        device.add("sub_devices", subs);
        JsonObject product = new JsonObject();
        product.addProperty("product_id", feed.product.productId);
        product.addProperty("product_uuid", feed.product.uuid);
        JsonObject h5 = new JsonObject();
        h5.addProperty("url", DeviceCloud.HOST + "/h5/" + feed.product.uuid + ".html");
        JsonObject result = new JsonObject();
        result.add("device", device);
        result.add("product", product);
        result.add("h5", h5);
        return result;
    }

    private static JsonObject snapshot(Feed feed) {
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("feed_id", feed.feedId);
        snapshot.addProperty("status", feed.owner == null ? "1" : "0");
        JsonArray streams = new JsonArray();
        for (Map.Entry<String, String> entry : feed.streams.entrySet()) {
            JsonObject stream = new JsonObject();
            stream.addProperty("stream_id", entry.getKey());
            stream.addProperty("current_value", entry.getValue());
            streams.add(stream);
        }
        snapshot.add("streams", streams);
        return snapshot;
    }
}
