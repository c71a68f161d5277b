/*
 * Part of the backend stand-in (see Backend): the owners' and cars' records (one record a car: its
 * plate, VIN, engine, brand, owner, insurer, home region), kept for the user who fills it in or for
 * the box it is fitted with, and the catalogues the record forms choose from: car brands with their
 * series and models, the regions (province, city, district) and the insurance companies.
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CarRecords {

    /** One entry of a catalogue: id, name, the parent it is listed under, and for brands an initial. */
    private static final class Entry {
        final String id;
        final String name;
        final String parent;
        final String initial;

        Entry(String id, String name, String parent, String initial) {
            this.id = id;
            this.name = name;
            this.parent = parent;
            this.initial = initial;
        }
    }

    private final Backend backend;
    private final List<JsonObject> records = new ArrayList<>();
    private final List<Entry> cars = new ArrayList<>();
    private final List<Entry> regions = new ArrayList<>();
    private final Map<String, String> insurers = new LinkedHashMap<>();
    private int nextId = 1;

    CarRecords(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("/anon/carboxvin/checkUserInfo.hz", this::check);
        backend.route("/anon/carboxvin/save.dev", this::save);
        backend.route("/anon/carboxvin/get.dev", request -> reply(byId(request.param("id"))));
        backend.route("/anon/carboxvin/select_detail_by_boxKeyid.dev", this::ofBox);
        backend.route("/api/fault/carBrand", request -> Backend.Reply.ok(list(cars, "", "brandName")));
        backend.route("/api/fault/carSegment", request -> Backend.Reply.ok(list(cars, request.param("brandId"), "segmentName")));
        backend.route("/api/fault/carModel", request -> Backend.Reply.ok(list(cars, request.param("segmentId"), "modelName")));
        backend.route("/anon/AppUser/areaList.hz", request -> Backend.Reply.ok(list(regions, request.param("parentId"), "areaName")));
        backend.route("/api/subsidy/getCompanyMsg", request -> Backend.Reply.ok(companies()));
    }

    /** No records; the catalogues a freshly installed backend ships with. */
    synchronized void clear() {
        records.clear();
        nextId = 1;
        cars.clear();
        brand("b1", "奥迪", "A", "s1", "A4L", "2020款 40 TFSI", "2021款 45 TFSI");
        brand("b2", "本田", "B", "s2", "雅阁", "2022款 260TURBO");
        brand("b3", "丰田", "F", "s3", "卡罗拉", "2021款 1.2T");
        regions.clear();
        region("0", "330000", "浙江省", "330100", "杭州市", "330106", "西湖区", "330102", "上城区");
        region("330000", "330200", "宁波市", "330212", "鄞州区");
        region("0", "370000", "山东省", "370200", "青岛市", "370214", "城阳区", "370202", "市南区");
        insurers.clear();
        insurers.put("中国人民财产保险", "95518");
        insurers.put("中国平安财产保险", "95511");
        insurers.put("中国太平洋财产保险", "95500");
    }

    private void brand(String id, String name, String initial, String segmentId, String segment, String... models) {
        cars.add(new Entry(id, name, "", initial));
        cars.add(new Entry(segmentId, segment, id, null));
        for (int i = 0; i < models.length; i++) {
            cars.add(new Entry(segmentId + "m" + (i + 1), models[i], segmentId, null));
        }
    }

    /** A province (or city) under parent and one child under it, then that child's children. */
    private void region(String parent, String id, String name, String childId, String child, String... grandChildren) {
        regions.add(new Entry(id, name, parent, null));
        regions.add(new Entry(childId, child, id, null));
        for (int i = 0; i + 1 < grandChildren.length; i += 2) {
            regions.add(new Entry(grandChildren[i], grandChildren[i + 1], childId, null));
        }
    }

    private List<Map<String, Object>> list(List<Entry> entries, String parent, String nameKey) {
        String under = parent == null ? "" : parent;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.parent.equals(under)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", entry.id);
                json.put(nameKey, entry.name);
                if (entry.initial != null) {
                    json.put("initial", entry.initial);
                }
                found.add(json);
            }
        }
        return found;
    }

    private List<Map<String, Object>> companies() {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map.Entry<String, String> insurer : insurers.entrySet()) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("company", insurer.getKey());
            json.put("phone", insurer.getValue());
            found.add(json);
        }
        return found;
    }

    private static Backend.Reply reply(JsonObject record) {
        return record == null ? Backend.Reply.fail(404, "车辆档案不存在") : Backend.Reply.ok(record);
    }

    synchronized JsonObject byId(String id) {
        for (JsonObject record : records) {
            if (record.get("id").getAsString().equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** The record of a box; with no box, the one the user filled in without a box. */
    private JsonObject byBox(String boxKeyid, String user) {
        for (JsonObject record : records) {
            if (boxKeyid != null && boxKeyid.equals(text(record, "boxKeyid"))
                    && (!boxKeyid.isEmpty() || text(record, "createUserId").equals(user))) {
                return record;
            }
        }
        return null;
    }

    static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The app's own rule of a complete record (CarInfoEntity.isDataComplete). */
    static boolean complete(JsonObject record) {
        for (String name : new String[]{"carVin", "carDriverName", "mobile", "province", "carNumber"}) {
            if (text(record, name).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The records of a user: those the user filled in and those of the boxes bound to the user. */
    synchronized List<JsonObject> of(String user) {
        List<String> boxes = new ArrayList<>();
        for (Devices.Box box : backend.devices.boxesOf(user)) {
            boxes.add(box.boxKeyid);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (text(record, "createUserId").equals(user) || boxes.contains(text(record, "boxKeyid"))) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * Whether the user's record still needs filling in (ifneedPerfet -1) and the records to fill:
     * the incomplete ones, or with none a new one for the user (or the user's first box).
     */
    private synchronized Backend.Reply check(Backend.Request request) {
        String user = request.param("userKeyId");
        if (backend.accounts.byId(user) == null) {
            return Backend.Reply.fail(404, "用户不存在");
        }
        List<JsonObject> toFill = new ArrayList<>();
        boolean done = false;
        for (JsonObject record : of(user)) {
            if (complete(record)) {
                done = true;
            } else {
                toFill.add(record);
            }
        }
        if (toFill.isEmpty() && !done) {
            JsonObject blank = new JsonObject();
            blank.addProperty("createUserId", user);
            List<Devices.Box> boxes = backend.devices.boxesOf(user);
            if (!boxes.isEmpty()) {
                blank.addProperty("boxKeyid", boxes.get(0).boxKeyid);
                blank.addProperty("boxImei", boxes.get(0).boxImei);
            }
            toFill.add(blank);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ifneedPerfet", done ? 1 : -1);
        data.put("carBoxVins", toFill);
        return Backend.Reply.ok(data);
    }

    /**
     * Saves a record: the one with the body's id, else the one of its box (with no box, the one of
     * the user named by createUserId), else a new one for its box or for that user; the body's
     * fields replace the stored ones.
     */
    private synchronized Backend.Reply save(Backend.Request request) {
        JsonObject body = request.json();
        String id = text(body, "id");
        String box = text(body, "boxKeyid");
        String user = text(body, "createUserId");
        JsonObject record = !id.isEmpty() ? byId(id) : byBox(box, user);
        if (record == null && !id.isEmpty()) {
            return Backend.Reply.fail(404, "车辆档案不存在");
        }
        if (record == null) {
            if (box.isEmpty() && backend.accounts.byId(user) == null) {
                return Backend.Reply.fail(400, "车辆档案缺少车主");
            }
            record = new JsonObject();
            record.addProperty("id", "V" + nextId++);
            records.add(record);
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getKey().equals("id") && field.getValue().isJsonPrimitive()) {
                record.add(field.getKey(), field.getValue());
            }
        }
        return Backend.Reply.ok(record);
    }

    /** The record of a box; a box nobody described yet has an empty one. */
    private synchronized Backend.Reply ofBox(Backend.Request request) {
        JsonObject record = byBox(request.param("boxKeyid"), null);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("boxKeyid", request.param("boxKeyid"));
        }
        return Backend.Reply.ok(record);
    }
}
