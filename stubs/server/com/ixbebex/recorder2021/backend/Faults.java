/*
 * Part of the backend stand-in (see Backend): car damage reports. The app uploads the photos (kept
 * as files), then reports the accident of one of the user's cars with the cars involved and their
 * photos; the report gets an event code and waits for the insurer's assessor, who sets the loss
 * (assess, a test's call as the assessor's). The user's cars are listed with the state of their
 * last report and application; the reports are listed and read back with their assessment.
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Faults {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** One damage report: the body the app sent and what the assessor found. */
    static final class Fault {
        String id;
        String eventCode;
        String userId;
        String carId;
        long createTime;
        JsonObject body;
        boolean assessed;
        BigDecimal amount;
        /** The subsidy application on the report and its status (set by Subsidies), or null. */
        String subsidyId;
        String subsidyStatus;

        String text(String name) {
            return CarRecords.text(body, name);
        }

        /** The cars involved, the user's own (type 0) first. */
        List<JsonObject> cars() {
            List<JsonObject> cars = new ArrayList<>();
            if (body.get("lossList") instanceof JsonArray) {
                for (JsonElement car : body.getAsJsonArray("lossList")) {
                    cars.add(car.getAsJsonObject());
                }
            }
            return cars;
        }
    }

    private final Backend backend;
    private final List<Fault> faults = new ArrayList<>();
    private final Map<String, String[][]> types = new LinkedHashMap<>();
    private int nextId = 1;
    private int nextFile = 1;

    Faults(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("/api/file/upload", this::upload);
        backend.route("/api/fault/baseSysdis", this::types);
        backend.route("/api/fault/addfault", this::add);
        backend.route("/api/fault/accidentVehicleList", this::cars);
        backend.route("/api/fault/lossFaultList", this::list);
        backend.route("/api/fault/lossmsgDetail", this::detail);
    }

    synchronized void clear() {
        faults.clear();
        nextId = 1;
        nextFile = 1;
        types.clear();
        types.put("2", new String[][]{{"1", "单方事故"}, {"2", "多方事故"}, {"3", "其他"}});
        types.put("3", new String[][]{{"1", "城市道路"}, {"2", "高速公路"}, {"3", "停车场"}, {"4", "乡村道路"}});
    }

    static String time(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(TIME);
    }

    /** Keeps an uploaded picture; url is where it is shown from, postUrl what reports name. */
    private Backend.Reply upload(Backend.Request request) {
        byte[] file = request.uploads.get("file");
        if (file == null || file.length == 0) {
            return Backend.Reply.fail(400, "请选择图片");
        }
        String path;
        synchronized (backend) {
            path = "/files/upload/" + request.param("fileBType") + "-" + nextFile++ + ".jpg";
            backend.files.put(path, file);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", Backend.HOST + path);
        data.put("postUrl", path);
        return Backend.Reply.ok(data);
    }

    /** Accident types (parent 2) or kinds of place (parent 3). */
    private synchronized Backend.Reply types(Backend.Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String[] type : types.getOrDefault(request.param("parentId"), new String[0][])) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("typeCode", type[0]);
            json.put("typeName", type[1]);
            found.add(json);
        }
        return Backend.Reply.ok(found);
    }

    synchronized String typeName(String parent, String code) {
        for (String[] type : types.getOrDefault(parent, new String[0][])) {
            if (type[0].equals(code)) {
                return type[1];
            }
        }
        return "";
    }

    synchronized Fault byId(String id) {
        for (Fault fault : faults) {
            if (fault.id.equals(id)) {
                return fault;
            }
        }
        return null;
    }

    /** The user's reports, newest first. */
    private List<Fault> of(String user) {
        List<Fault> found = new ArrayList<>();
        for (Fault fault : faults) {
            if (fault.userId.equals(user)) {
                found.add(0, fault);
            }
        }
        return found;
    }

    /**
     * A report of one of the user's cars; every photo it names must have been uploaded. A report
     * naming one not yet assessed replaces it.
     */
    private Backend.Reply add(Backend.Request request) {
        JsonObject body = request.json();
        String user = CarRecords.text(body, "userKeyId");
        JsonObject car = backend.carRecords.byId(CarRecords.text(body, "carBoxVinId"));
        if (backend.accounts.byId(user) == null || car == null || !backend.carRecords.of(user).contains(car)) {
            return Backend.Reply.fail(404, "车辆不存在");
        }
        Fault fault = new Fault();
        fault.body = body;
        if (fault.cars().isEmpty()) {
            return Backend.Reply.fail(400, "请添加事故车辆");
        }
        for (JsonObject lossCar : fault.cars()) {
            for (JsonElement pic : lossCar.has("pics") ? lossCar.getAsJsonArray("pics") : new JsonArray()) {
                synchronized (backend) {
                    if (!backend.files.containsKey(CarRecords.text(pic.getAsJsonObject(), "uri"))) {
                        return Backend.Reply.fail(400, "照片未上传");
                    }
                }
            }
        }
        synchronized (this) {
            return Backend.Reply.ok(store(fault, byId(CarRecords.text(body, "faultId")), user, CarRecords.text(car, "id")));
        }
    }

    private String store(Fault fault, Fault earlier, String user, String carId) {
        if (earlier != null && !earlier.assessed && earlier.userId.equals(user)) {
            earlier.body = fault.body;
            return earlier.id;
        }
        fault.id = "F" + nextId;
        fault.userId = user;
        fault.carId = carId;
        fault.createTime = System.currentTimeMillis();
        fault.eventCode = "SG" + Instant.ofEpochMilli(fault.createTime).atZone(ZoneId.systemDefault()).format(DAY)
                + String.format("%04d", nextId++);
        faults.add(fault);
        return fault.id;
    }

    /**
     * The user's complete car records with the state of their last report: -1 none, 4 being
     * assessed, 5 assessed, 7 to 9 the subsidy applied for, granted or refused.
     */
    private synchronized Backend.Reply cars(Backend.Request request) {
        String user = request.param("userkeyId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonObject record : backend.carRecords.of(user)) {
            if (!CarRecords.complete(record)) {
                continue;
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("carBoxVinId", CarRecords.text(record, "id"));
            json.put("boxImei", CarRecords.text(record, "boxImei"));
            json.put("carUserName", CarRecords.text(record, "carDriverName"));
            json.put("plateNo", CarRecords.text(record, "carNumber"));
            json.put("vinNo", CarRecords.text(record, "carVin"));
            json.put("carBrand", CarRecords.text(record, "carBrand"));
            json.put("carType", CarRecords.text(record, "carSeries"));
            json.put("carModel", CarRecords.text(record, "carStyle"));
            int status = -1;
            for (Fault fault : of(user)) {
                if (fault.carId.equals(json.get("carBoxVinId"))) {
                    String applied = fault.subsidyStatus;
                    status = !fault.assessed ? 4 : applied == null ? 5 : applied.equals("1") ? 7 : applied.equals("4") ? 9 : 8;
                    if (fault.assessed) {
                        json.put("faultId", fault.id);
                        json.put("askId", fault.subsidyId);
                    }
                    break;
                }
            }
            json.put("status", status);
            found.add(json);
        }
        return Backend.Reply.ok(found);
    }

    /** A page (pageNo from 1) of the user's reports, newest first. */
    private synchronized Backend.Reply list(Backend.Request request) {
        List<Fault> all = of(request.param("userKeyId"));
        int size = Math.max(1, Integer.parseInt(request.param("pageSize")));
        int page = Math.max(1, Integer.parseInt(request.param("pageNo")));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Fault fault : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", fault.id);
            json.put("eventCode", fault.eventCode);
            json.put("plateNo", fault.text("plateNo"));
            json.put("createTime", time(fault.createTime));
            json.put("fixedLossAmount", fault.assessed ? fault.amount : BigDecimal.ZERO);
            json.put("hasSubidy", fault.subsidyId == null ? 1 : 2);
            json.put("handlerType", fault.assessed ? 25 : 0);
            json.put("lossResultType", fault.assessed ? 1 : 0);
            records.add(json);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("records", records);
        data.put("currentPage", page);
        data.put("totalPage", (all.size() + size - 1) / size);
        return Backend.Reply.ok(data);
    }

    /** The URLs of a car's photos of one kind (1 front, 2 rear, 5 detail, 6 VIN). */
    static List<String> pics(JsonObject car, String type) {
        List<String> found = new ArrayList<>();
        for (JsonElement pic : car.has("pics") ? car.getAsJsonArray("pics") : new JsonArray()) {
            if (type == null || type.equals(CarRecords.text(pic.getAsJsonObject(), "type"))) {
                found.add(Backend.HOST + CarRecords.text(pic.getAsJsonObject(), "uri"));
            }
        }
        return found;
    }

    /** A report with its assessment and each car's photos. */
    private synchronized Backend.Reply detail(Backend.Request request) {
        Fault fault = byId(request.param("id"));
        if (fault == null) {
            return Backend.Reply.fail(404, "定损记录不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("faultId", fault.id);
        data.put("eventCode", fault.eventCode);
        data.put("lossResultType", fault.assessed ? 1 : 0);
        data.put("handlerType", fault.assessed ? 1 : 0);
        data.put("fixedLossAmount", fault.amount);
        data.put("subsidyId", fault.subsidyId);
        data.put("remark", fault.text("remark"));
        List<Map<String, Object>> cars = new ArrayList<>();
        for (JsonObject car : fault.cars()) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("carFrom", car.has("type") ? car.get("type").getAsInt() : 0);
            for (String name : new String[]{"plateNo", "vinNo", "carBrand", "carModel", "carType", "gearBox", "carBody"}) {
                json.put(name, CarRecords.text(car, name));
            }
            json.put("carTime", time(fault.createTime));
            json.put("pics", pics(car, null));
            json.put("repairMoney", cars.isEmpty() ? fault.amount : null);
            cars.add(json);
        }
        data.put("list", cars);
        return Backend.Reply.ok(data);
    }

    /** The assessor assesses the newest report on the car with this plate: the loss is amount. */
    public synchronized void assess(String plateNo, double amount) {
        for (int i = faults.size() - 1; i >= 0; i--) {
            Fault fault = faults.get(i);
            if (fault.text("plateNo").equals(plateNo)) {
                fault.assessed = true;
                fault.amount = BigDecimal.valueOf(amount);
                return;
            }
        }
        throw new IllegalArgumentException("no report on " + plateNo);
    }
}
