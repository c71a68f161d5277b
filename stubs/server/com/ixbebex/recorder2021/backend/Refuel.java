/*
 * Part of the backend stand-in (see Backend): group refuel. Its store holds gas stations (place,
 * brand, prices and guns per oil), the refuel ads, the users' refuel orders and the refuels the
 * cars' OBD boxes report. It answers ciot/tuanyou/* (stations near a point, filter options, a
 * station's detail, payment address, the user's orders, who is known by the service-platform token
 * of sso/dvrLogin), the payment page (payment answers unpaid) and the gateway op ObdOilWearListQue
 * (refuels per month).
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Refuel {

    /** One gas station; prices holds per oil {oilNo, oilType, discount price, gun price, official price, guns}. */
    private static final class Station {
        final String id;
        final String name;
        final String brandId;
        final String city;
        final String district;
        final String address;
        final double latitude;
        final double longitude;
        final List<String[]> prices;

        Station(String id, String name, String brandId, String city, String district, String address,
                double latitude, double longitude, String[]... prices) {
            this.id = id;
            this.name = name;
            this.brandId = brandId;
            this.city = city;
            this.district = district;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.prices = Arrays.asList(prices);
        }

        String[] price(String oilNo) {
            for (String[] price : prices) {
                if (price[0].equals(oilNo)) {
                    return price;
                }
            }
            return null;
        }
    }

    private static final String[][] BRANDS = {{"1", "中国石化"}, {"2", "中国石油"}, {"3", "壳牌"}};
    private static final String UNPAID = "待支付";

    private final Backend backend;
    private final List<Station> stations = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    /** Refuels the OBD boxes reported, each {obdKey, carId, date}. */
    private final List<Object[]> refuels = new ArrayList<>();
    private String ad;

    Refuel(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("/public/show/advertisement", request -> Backend.Reply.ok(ads()));
        backend.route("/ciot/tuanyou/gasStation/filter/options", request -> Backend.Reply.ok(options()));
        backend.route("/ciot/tuanyou/gasStation/list", this::list);
        backend.route("/ciot/tuanyou/gasStation/detail", this::detail);
        backend.route("/ciot/tuanyou/payment/url", this::paymentUrl);
        backend.route("/ciot/tuanyou/payment/page", request -> Backend.Reply.page(paymentPage(request.param("orderId"), null)));
        backend.route("/ciot/tuanyou/payment/pay", this::pay);
        backend.route("/ciot/tuanyou/user/order/list", this::orderList);
        backend.route("/ciot/tuanyou/user/order/detail", this::orderDetail);
        backend.gateway.ops.put("ObdOilWearListQue", this::refuelsPerMonth);
    }

    /** A fresh backend's store: three stations (two in Shenzhen, one in Guangzhou), one ad, no orders or refuels. */
    synchronized void clear() {
        stations.clear();
        orders.clear();
        refuels.clear();
        stations.add(new Station("ty1", "中国石化福田加油站", "1", "深圳市", "福田区", "深南大道1001号", 22.5431, 114.0579,
                new String[]{"92#", "汽油", "7.35", "7.85", "7.95", "1,2"}, new String[]{"95#", "汽油", "7.86", "8.36", "8.46", "3"},
                new String[]{"0#", "柴油", "7.10", "7.50", "7.62", "5"}));
        stations.add(new Station("ty2", "中国石油车公庙加油站", "2", "深圳市", "福田区", "泰然九路8号", 22.5350, 114.0300,
                new String[]{"92#", "汽油", "7.30", "7.80", "7.95", "1,2,3"}, new String[]{"95#", "汽油", "7.82", "8.32", "8.46", "4"}));
        stations.add(new Station("ty3", "壳牌天河加油站", "3", "广州市", "天河区", "天河路385号", 23.1291, 113.2644,
                new String[]{"92#", "汽油", "7.50", "7.90", "7.95", "1"}));
        ad = Backend.HOST + backend.gateway.picture("/files/refuel/ad.png", 0xE53935);
        int[] colours = {0xFF7043, 0x1E88E5, 0xFDD835};
        for (int i = 0; i < stations.size(); i++) {
            backend.gateway.picture(picture(stations.get(i)), colours[i]);
        }
    }

    /** Where the station's picture is kept. */
    private static String picture(Station station) {
        return "/files/refuel/" + station.id + ".png";
    }

    private synchronized List<Map<String, Object>> ads() {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("picUrl", ad);
        return new ArrayList<>(List.of(banner));
    }

    private static Map<String, Object> options() {
        Map<String, Object> options = new LinkedHashMap<>();
        options.put("distanceList", List.of(3, 5, 10, 20, 50));
        options.put("oilNoList", List.of(Map.of("oilType", "汽油", "noList", List.of("92#", "95#")),
                Map.of("oilType", "柴油", "noList", List.of("0#"))));
        List<Map<String, Object>> brands = new ArrayList<>();
        for (String[] brand : BRANDS) {
            brands.add(Map.of("id", brand[0], "name", brand[1]));
        }
        options.put("gasBrandList", brands);
        return options;
    }

    /** Metres between two points on the earth (haversine). */
    private static long metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long metres(Station station, Backend.Request request) {
        return metres(number(request.param("latitude"), 0), number(request.param("longitude"), 0), station.latitude, station.longitude);
    }

    /**
     * The stations selling the oil (92# unless named) of the brands named (all unless named),
     * within distance km of the point when a distance is named, nearest first, one page of them.
     */
    private synchronized Backend.Reply list(Backend.Request request) {
        String oilNo = request.param("oilNo") == null ? "92#" : request.param("oilNo");
        List<String> brands = request.param("brandId") == null ? null : Arrays.asList(request.param("brandId").split(","));
        double distance = number(request.param("distance"), -1);
        List<Station> found = new ArrayList<>();
        for (Station station : stations) {
            if (station.price(oilNo) != null && (brands == null || brands.contains(station.brandId))
                    && (distance <= 0 || metres(station, request) <= distance * 1000)) {
                found.add(station);
            }
        }
        found.sort(Comparator.comparingLong(station -> metres(station, request)));
        int pageSize = (int) number(request.param("pageSize"), 10);
        int from = Math.min(found.size(), ((int) number(request.param("pageNum"), 1) - 1) * pageSize);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Station station : found.subList(from, Math.min(found.size(), from + pageSize))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", station.id);
            json.put("name", station.name);
            json.put("pic", Backend.HOST + picture(station));
            json.put("address", station.city + station.district + station.address);
            json.put("priceYfq", station.price(oilNo)[2]);
            json.put("priceGun", station.price(oilNo)[3]);
            json.put("distance", String.valueOf(metres(station, request)));
            page.add(json);
        }
        return Backend.Reply.ok(page);
    }

    private synchronized Station station(String id) {
        for (Station station : stations) {
            if (station.id.equals(id)) {
                return station;
            }
        }
        return null;
    }

    /** A station's place, its distance from the point and its prices and guns per oil. */
    private Backend.Reply detail(Backend.Request request) {
        Station station = station(request.param("productId"));
        if (station == null) {
            return Backend.Reply.fail(404, "油站不存在");
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", station.id);
        json.put("gasId", station.id);
        json.put("name", station.name);
        json.put("albumPics", Backend.HOST + picture(station));
        json.put("province", "广东省");
        json.put("city", station.city);
        json.put("district", station.district);
        json.put("address", station.city + station.district + station.address);
        json.put("latitude", String.valueOf(station.latitude));
        json.put("longitude", String.valueOf(station.longitude));
        json.put("distance", String.valueOf(metres(station, request)));
        json.put("businessHours", "00:00-24:00");
        List<Map<String, Object>> prices = new ArrayList<>();
        for (String[] price : station.prices) {
            List<Map<String, String>> guns = new ArrayList<>();
            for (String gun : price[5].split(",")) {
                guns.add(Map.of("gunNo", gun));
            }
            Map<String, Object> oil = new LinkedHashMap<>();
            oil.put("oilNo", price[0]);
            oil.put("oilName", price[0]);
            oil.put("oilType", price[1]);
            oil.put("priceYfq", price[2]);
            oil.put("priceGun", price[3]);
            oil.put("priceOfficial", price[4]);
            oil.put("gunNos", guns);
            prices.add(oil);
        }
        json.put("oilPriceList", prices);
        return Backend.Reply.ok(json);
    }

    /** Places an unpaid order for the token's user at the station's gun; answers its payment page. */
    private Backend.Reply paymentUrl(Backend.Request request) {
        Accounts.Account user = backend.accounts.byToken(request.authorization);
        Station station = station(request.param("productId"));
        if (user == null) {
            return Backend.Reply.fail(401, "请先登录");
        }
        String[] oil = null;
        for (String[] price : station == null ? List.<String[]>of() : station.prices) {
            oil = Arrays.asList(price[5].split(",")).contains(request.param("gunNo")) ? price : oil;
        }
        if (oil == null) {
            return Backend.Reply.fail(400, "油枪不存在");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        synchronized (this) {
            order.put("orderId", "TY" + (100001 + orders.size()));
            order.put("userId", user.id);
            order.put("orderStatusName", UNPAID);
            order.put("gasName", station.name);
            order.put("gunNo", request.param("gunNo"));
            order.put("oilNo", oil[0].replace("#", ""));
            order.put("priceYfq", oil[2]);
            order.put("priceGun", oil[3]);
            order.put("amountGun", "0.00");
            order.put("amountDiscounts", "0.00");
            order.put("amountPay", "0.00");
            order.put("payTime", System.currentTimeMillis());
            order.put("payType", "");
            orders.add(0, order);
        }
        return Backend.Reply.ok(Map.of("payUrl", Backend.HOST + "/ciot/tuanyou/payment/page?orderId=" + order.get("orderId")));
    }

    private synchronized Map<String, Object> order(String orderId) {
        for (Map<String, Object> order : orders) {
            if (order.get("orderId").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** The payment page of an order: what is bought, and a form for the amount the gun shows. */
    private synchronized String paymentPage(String orderId, String note) {
        Map<String, Object> order = order(orderId);
        if (order == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>团油支付</title></head><body>"
                + "<h1>" + order.get("gasName") + "</h1><p>" + order.get("oilNo") + "# " + order.get("gunNo") + "号枪 ¥"
                + order.get("priceYfq") + "/升</p><p>订单 " + orderId + " " + order.get("orderStatusName") + " ¥" + order.get("amountPay") + "</p>"
                + (note == null ? "" : "<p>" + note + "</p>")
                + "<form action=\"/ciot/tuanyou/payment/pay\"><input type=\"hidden\" name=\"orderId\" value=\"" + orderId + "\">"
                + "<input name=\"amount\" placeholder=\"加油金额\"><button>支付</button></form></body></html>";
    }

    /**
     * The payment form: the amount the gun shows, paid at the station's discount price. The
     * payment itself answers unpaid (no payment service here), so the order stays unpaid.
     */
    private synchronized Backend.Reply pay(Backend.Request request) {
        Map<String, Object> order = order(request.param("orderId"));
        double amount = number(request.param("amount"), 0);
        if (order == null || amount <= 0) {
            return Backend.Reply.page(paymentPage(request.param("orderId"), "请输入加油金额"));
        }
        double pay = amount / number((String) order.get("priceGun"), 1) * number((String) order.get("priceYfq"), 1);
        order.put("amountGun", money(amount));
        order.put("amountPay", money(pay));
        order.put("amountDiscounts", money(amount - pay));
        return Backend.Reply.page(paymentPage(request.param("orderId"), "支付未完成"));
    }

    private static Map<String, Object> listed(Map<String, Object> order) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (String key : new String[]{"orderId", "orderStatusName", "gasName", "payTime", "amountPay"}) {
            json.put(key, order.get(key));
        }
        return json;
    }

    /** One page of the token's user's orders, newest first. */
    private synchronized Backend.Reply orderList(Backend.Request request) {
        Accounts.Account user = backend.accounts.byToken(request.authorization);
        if (user == null) {
            return Backend.Reply.fail(401, "请先登录");
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (order.get("userId").equals(user.id)) {
                mine.add(listed(order));
            }
        }
        int pageSize = (int) number(request.param("pageSize"), 10);
        int from = Math.min(mine.size(), ((int) number(request.param("pageNum"), 1) - 1) * pageSize);
        return Backend.Reply.ok(mine.subList(from, Math.min(mine.size(), from + pageSize)));
    }

    private synchronized Backend.Reply orderDetail(Backend.Request request) {
        Accounts.Account user = backend.accounts.byToken(request.authorization);
        Map<String, Object> order = order(request.param("orderId"));
        if (user == null || order == null || !order.get("userId").equals(user.id)) {
            return Backend.Reply.fail(404, "订单不存在");
        }
        return Backend.Reply.ok(order);
    }

    synchronized void reportRefuel(String obdKey, String carId, LocalDate day) {
        refuels.add(new Object[]{obdKey, carId, day});
    }

    /**
     * The box's refuels in the year, per month up to this one (none when there were none): that
     * month's count and the year's count up to that month.
     */
    private synchronized Gateway.Answer refuelsPerMonth(JsonObject query) {
        String obdKey = Gateway.condition(query, "obdKey");
        String carId = Gateway.condition(query, "carId");
        int year = (int) number(Gateway.condition(query, "staticYear"), 0);
        int[] perMonth = new int[13];
        for (Object[] refuel : refuels) {
            LocalDate day = (LocalDate) refuel[2];
            if (Objects.equals(obdKey, refuel[0]) && (carId == null || carId.equals(refuel[1])) && day.getYear() == year) {
                perMonth[day.getMonthValue()]++;
            }
        }
        List<Map<String, Object>> months = new ArrayList<>();
        int total = 0;
        int last = year == LocalDate.now().getYear() ? LocalDate.now().getMonthValue() : 12;
        for (int month = 1; month <= last; month++) {
            total += perMonth[month];
            if (Arrays.stream(perMonth).sum() > 0) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("obdKey", obdKey);
                json.put("carId", carId);
                json.put("staticYear", year);
                json.put("staticMonth", month);
                json.put("currentRecordAddoilTimes", perMonth[month]);
                json.put("addoilTimes", total);
                months.add(json);
            }
        }
        return new Gateway.Answer(months, months.size());
    }
}
