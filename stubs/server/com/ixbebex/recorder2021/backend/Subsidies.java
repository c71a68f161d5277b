/*
 * Part of the backend stand-in (see Backend): insurance service policies and subsidy applications.
 * A policy covers one of a user's cars with a service (CXWY-01 travel cost subsidy, CXWY-02
 * depreciation loss subsidy) for a period, with its rules and the notice the customer signed; the
 * insurer issues it (issuePolicy, a test's call as the insurer's). The user applies for the loss
 * subsidy under a policy, or for the travel subsidy on an assessed damage report; an auditor
 * grants or refuses the application (audit, a test's call as the auditor's), and a refused one may
 * be changed and sent again.
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Subsidies {

    public static final String TRAVEL = "CXWY-01";
    public static final String LOSS = "CXWY-02";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** One service policy on one car. */
    private static final class Policy {
        String orderId;
        String code;
        String userId;
        JsonObject car;
        String service;
        long start;
        long end;
        String notice;

        boolean valid() {
            long now = System.currentTimeMillis();
            return now >= start && now <= end;
        }
    }

    /** One application: the body the app sent, and what became of it. */
    private static final class Application {
        String id;
        String type;
        String userId;
        String eventCode;
        String plateNo;
        Faults.Fault fault;
        Policy policy;
        long createTime;
        JsonObject body;
        String status = "1";
        long lastAuditTime;
        String lastAuditMsg;
    }

    private final Backend backend;
    private final List<Policy> policies = new ArrayList<>();
    private final List<Application> applications = new ArrayList<>();
    private final Map<String, String[]> services = new LinkedHashMap<>();
    private int nextId = 1;

    Subsidies(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("/anon/goods/order/list/insurance.dev", this::policies);
        backend.route("/anon/goods/order/selectByRuleCode.dev", this::rule);
        backend.route("/api/subsidy/orderservice", this::services);
        backend.route("/api/subsidy/ordernotice", this::notice);
        backend.route("/api/subsidy/addDiscountAsk", request -> apply(request, "2"));
        backend.route("/api/subsidy/addTravelAsk", request -> apply(request, "1"));
        backend.route("/api/subsidy/getLossCarInfo", this::lossCars);
        backend.route("/api/subsidy/subsidyList", this::list);
        backend.route("/api/subsidy/detail", this::detail);
        backend.route("/api/subsidy/editInfo", this::editInfo);
    }

    /** No policies or applications; the services (name, rule code, rules) the insurer offers. */
    synchronized void clear() {
        policies.clear();
        applications.clear();
        nextId = 1;
        services.clear();
        services.put(TRAVEL, new String[]{"出行费用补贴", "RULE-01", "车辆出险定损后，维修期间的出行费用按定损结果给予补贴。"});
        services.put(LOSS, new String[]{"折价损失补贴", "RULE-02", "车辆出险经商业车险赔付后，按车辆折价损失给予补贴。"});
    }

    /**
     * The insurer issues a policy of service (TRAVEL or LOSS) from start to end (ms) on the car
     * with this plate among the records of the user with this phone; returns its order id.
     */
    public synchronized String issuePolicy(String phone, String plateNo, String service, long start, long end) {
        Accounts.Account account = backend.accounts.byPhone(phone);
        Policy policy = new Policy();
        for (JsonObject car : backend.carRecords.of(account.id)) {
            if (CarRecords.text(car, "carNumber").equals(plateNo)) {
                policy.car = car;
            }
        }
        if (policy.car == null || !services.containsKey(service)) {
            throw new IllegalArgumentException("no car " + plateNo + " or service " + service);
        }
        policy.orderId = "O" + nextId++;
        policy.code = "FW" + policy.orderId;
        policy.userId = account.id;
        policy.service = service;
        policy.start = start;
        policy.end = end;
        policy.notice = picture("/files/notice/" + policy.orderId + ".png");
        policies.add(policy);
        return policy.orderId;
    }

    /** The auditor grants or refuses (with the reason) the newest application on this plate. */
    public synchronized void audit(String plateNo, boolean granted, String message) {
        for (int i = applications.size() - 1; i >= 0; i--) {
            Application application = applications.get(i);
            if (application.plateNo.equals(plateNo)) {
                status(application, granted ? "3" : "4");
                application.lastAuditMsg = message;
                application.lastAuditTime = System.currentTimeMillis();
                return;
            }
        }
        throw new IllegalArgumentException("no application on " + plateNo);
    }

    /** A plain picture of the signed notice, kept under path; returns its URL. */
    private String picture(String path) {
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        synchronized (backend) {
            backend.files.put(path, png.toByteArray());
        }
        return Backend.HOST + path;
    }

    private static String day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(DAY);
    }

    private Policy byOrder(String orderId) {
        for (Policy policy : policies) {
            if (policy.orderId.equals(orderId)) {
                return policy;
            }
        }
        return null;
    }

    private Application byId(String id) {
        for (Application application : applications) {
            if (application.id.equals(id)) {
                return application;
            }
        }
        return null;
    }

    /** Sets the status ("1" submitted, "3" granted, "4" refused), which the report it is on shows too. */
    private void status(Application application, String status) {
        application.status = status;
        if (application.fault != null) {
            synchronized (backend.faults) {
                application.fault.subsidyId = application.id;
                application.fault.subsidyStatus = status;
            }
        }
    }

    private List<Policy> of(String user) {
        List<Policy> found = new ArrayList<>();
        for (Policy policy : policies) {
            if (policy.userId.equals(user)) {
                found.add(policy);
            }
        }
        return found;
    }

    private static <T> List<T> page(List<T> all, Backend.Request request) {
        int size = Math.max(1, Integer.parseInt(request.param("pageSize")));
        int page = Math.max(1, Integer.parseInt(request.param("pageNo")));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    /** A page of the user's policies; a claim can be made ("0") within the policy's period. */
    private synchronized Backend.Reply policies(Backend.Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Policy policy : page(of(request.param("userid")), request)) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", policy.service);
            json.put("orderId", policy.orderId);
            json.put("ruleCode", services.get(policy.service)[1]);
            json.put("isClaim", policy.valid() ? "0" : "1");
            json.put("goodName", services.get(policy.service)[0]);
            json.put("carNumber", CarRecords.text(policy.car, "carNumber"));
            json.put("startData", day(policy.start));
            json.put("endData", day(policy.end));
            found.add(json);
        }
        return Backend.Reply.ok(found);
    }

    private synchronized Backend.Reply rule(Backend.Request request) {
        for (String[] service : services.values()) {
            if (service[1].equals(request.param("ruleCode"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ruleContent", service[2]);
                return Backend.Reply.ok(data);
            }
        }
        return Backend.Reply.fail(404, "规则不存在");
    }

    /** The service items of the user's cars: service number, car and period. */
    private synchronized Backend.Reply services(Backend.Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Policy policy : of(request.param("userId"))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("orderDetailId", policy.orderId);
            json.put("vinId", CarRecords.text(policy.car, "id"));
            json.put("code", policy.code);
            json.put("plateNo", CarRecords.text(policy.car, "carNumber"));
            json.put("carBrand", CarRecords.text(policy.car, "carBrand"));
            json.put("carModel", CarRecords.text(policy.car, "carStyle"));
            json.put("startTime", policy.start);
            json.put("endTime", policy.end);
            found.add(json);
        }
        return Backend.Reply.ok(found);
    }

    private synchronized Backend.Reply notice(Backend.Request request) {
        Policy policy = byOrder(request.param("orderDetailId"));
        List<String> found = new ArrayList<>();
        if (policy != null) {
            found.add(policy.notice);
        }
        return Backend.Reply.ok(found);
    }

    private static boolean missing(JsonObject body, String... names) {
        for (String name : names) {
            if (CarRecords.text(body, name).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new application of type "2" (loss, under a valid LOSS policy of the user) or "1" (travel,
     * on the user's assessed report not applied for before), or a refused or pending one sent
     * again (the body's id).
     */
    private synchronized Backend.Reply apply(Backend.Request request, String type) {
        JsonObject body = request.json();
        String user = CarRecords.text(body, "userId");
        Application application = byId(CarRecords.text(body, "id"));
        if (application == null) {
            application = new Application();
            application.type = type;
            application.userId = user;
        }
        if (backend.accounts.byId(user) == null || !application.userId.equals(user) || !application.type.equals(type)
                || application.status.equals("3")) {
            return Backend.Reply.fail(404, "申请不存在");
        }
        if (missing(body, "idFrontPic", "idBackPic", "drivingLicenseFrontPic", "drivingLicenseBackPic", "bankUser", "bankName", "backCard")) {
            return Backend.Reply.fail(400, "申请资料不全");
        }
        if (type.equals("2")) {
            Policy policy = byOrder(CarRecords.text(body, "goodOrderId"));
            if (policy == null || !policy.userId.equals(user) || !policy.service.equals(LOSS) || !policy.valid()) {
                return Backend.Reply.fail(400, "该服务不在有效期内");
            }
            application.policy = policy;
            application.plateNo = CarRecords.text(policy.car, "carNumber");
        } else {
            Faults.Fault fault = backend.faults.byId(CarRecords.text(body, "faultId"));
            if (fault == null || !fault.userId.equals(user) || !fault.assessed) {
                return Backend.Reply.fail(400, "定损未完成");
            }
            if (fault.subsidyId != null && !fault.subsidyId.equals(application.id)) {
                return Backend.Reply.fail(400, "该事故已申请补贴");
            }
            application.fault = fault;
            application.plateNo = fault.text("plateNo");
            application.eventCode = fault.eventCode;
        }
        application.body = body;
        if (application.id == null) {
            application.id = "A" + nextId++;
            application.createTime = System.currentTimeMillis();
            if (application.eventCode == null) {
                application.eventCode = "SQ" + day(application.createTime).replace("-", "") + application.id;
            }
            applications.add(application);
        }
        status(application, "1");
        return Backend.Reply.ok(new JsonObject());
    }

    /** The user's CXWY-01 policy on the car of a report, if any. */
    private Policy travelPolicy(Faults.Fault fault) {
        for (Policy policy : of(fault.userId)) {
            if (policy.service.equals(TRAVEL) && CarRecords.text(policy.car, "id").equals(fault.carId)) {
                return policy;
            }
        }
        return null;
    }

    private static void period(JsonObject json, Policy policy) {
        if (policy != null) {
            json.addProperty("ensureStartTime", String.valueOf(policy.start));
            json.addProperty("ensureEndTime", String.valueOf(policy.end));
        }
    }

    /** A new travel application on an assessed report: its cars with their photos. */
    private synchronized Backend.Reply lossCars(Backend.Request request) {
        Faults.Fault fault = backend.faults.byId(request.param("faultId"));
        if (fault == null || !fault.assessed) {
            return Backend.Reply.fail(400, "定损未完成");
        }
        JsonObject data = new JsonObject();
        data.addProperty("faultId", fault.id);
        data.addProperty("eventCode", fault.eventCode);
        period(data, travelPolicy(fault));
        JsonArray cars = new JsonArray();
        for (JsonObject car : fault.cars()) {
            JsonObject json = new JsonObject();
            json.addProperty("lossCardId", fault.eventCode);
            json.addProperty("type", CarRecords.text(car, "type"));
            json.addProperty("frontPic", first(Faults.pics(car, "1")));
            json.addProperty("backPic", first(Faults.pics(car, "2")));
            json.addProperty("vinNoPic", first(Faults.pics(car, "6")));
            json.add("otherPics", Backend.GSON.toJsonTree(Faults.pics(car, "5")));
            cars.add(json);
        }
        data.add("lossCars", cars);
        return Backend.Reply.ok(data);
    }

    private static String first(List<String> urls) {
        return urls.isEmpty() ? "" : urls.get(0);
    }

    private Map<String, Object> row(Application application, boolean detail) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", application.id);
        json.put("type", application.type);
        json.put("status", application.status);
        json.put("eventCode", application.eventCode);
        json.put("plateNo", application.plateNo);
        json.put("createTime", detail ? String.valueOf(application.createTime) : Faults.time(application.createTime));
        JsonObject scene = application.body.has("selfScenePhotoInfo") ? application.body.getAsJsonObject("selfScenePhotoInfo") : null;
        json.put("uri", scene == null ? null : CarRecords.text(scene, "frontPic"));
        json.put("lossOrderUpload", application.body.has("lossOrderPics") && application.body.getAsJsonArray("lossOrderPics").size() > 0 ? "1" : "0");
        json.put("responsibilityLetterUpload", application.body.has("responsibilityLetterPics")
                && application.body.getAsJsonArray("responsibilityLetterPics").size() > 0 ? "1" : "0");
        json.put("lastAuditTime", application.lastAuditTime);
        json.put("lastAuditMsg", application.lastAuditMsg);
        if (application.fault != null) {
            String faultType = application.fault.text("faultType");
            long faultTime = application.fault.body.get("faultTime").getAsLong();
            json.put("faultAddress", application.fault.text("faultAddress"));
            json.put("faultType", faultType);
            json.put("faultTypeName", backend.faults.typeName("2", faultType));
            json.put("faultTime", detail ? (Object) faultTime : Faults.time(faultTime));
        }
        return json;
    }

    /** A page of the user's applications, newest first. */
    private synchronized Backend.Reply list(Backend.Request request) {
        List<Application> all = new ArrayList<>();
        for (Application application : applications) {
            if (application.userId.equals(request.param("userId"))) {
                all.add(0, application);
            }
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (Application application : page(all, request)) {
            records.add(row(application, false));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("records", records);
        data.put("currentPage", Integer.parseInt(request.param("pageNo")));
        data.put("totalPage", (all.size() + 9) / 10);
        return Backend.Reply.ok(data);
    }

    private synchronized Backend.Reply detail(Backend.Request request) {
        Application application = byId(request.param("id"));
        return application == null ? Backend.Reply.fail(404, "申请不存在") : Backend.Reply.ok(row(application, true));
    }

    /** An application as it was sent, with its state and the policy's period, to read or change. */
    private synchronized Backend.Reply editInfo(Backend.Request request) {
        Application application = byId(request.param("id"));
        if (application == null) {
            return Backend.Reply.fail(404, "申请不存在");
        }
        JsonObject data = application.body.deepCopy();
        data.addProperty("id", application.id);
        data.addProperty("status", application.status);
        data.addProperty("eventCode", application.eventCode);
        if (!data.has("thirdCars")) {
            data.add("thirdCars", new JsonArray());
        }
        period(data, application.policy != null ? application.policy : travelPolicy(application.fault));
        return Backend.Reply.ok(data);
    }
}
