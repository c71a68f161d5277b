/*
 * Part of the backend stand-in (see Backend): the points mall. Sellers (a user signs up with a
 * phone and gets a referral code), each user's points and their history, delivery addresses, and
 * exchanging a mall product (Shop's goodsCategory 1) for points, delivered to one of the user's
 * addresses. Gateway ops: QuerySales, SalesAdd, QueryScoreDetail, ScoreGoodsOrder.
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mall {

    /** A seller, with the fields the app's HZSalerInfoEntity reads. */
    static final class Seller {
        String id;
        String userId;
        String name;
        String mobile;
        String company;
        String promotionCode;
    }

    /** A change of a user's points: businessType "reward" adds, "exchange" spends. */
    static final class PointsEntry {
        String userId;
        String businessType;
        String description;
        int score;
        long updateTs;
    }

    private final Backend backend;
    private final List<Seller> sellers = new ArrayList<>();
    private final Map<String, Integer> points = new HashMap<>();
    private final List<PointsEntry> history = new ArrayList<>();
    private final List<Map<String, Object>> addresses = new ArrayList<>();
    private int nextId = 1;

    Mall(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.gateway.ops.put("QuerySales", query -> {
            Map<String, Object> seller = seller(Shop.conditionText(query));
            return seller == null ? null : new Gateway.Answer(seller, 1);
        });
        backend.gateway.ops.put("SalesAdd", this::salesAdd);
        backend.gateway.ops.put("QueryScoreDetail", this::scoreDetail);
        backend.gateway.ops.put("ScoreGoodsOrder", this::scoreGoodsOrder);
        backend.route("/anon/useraddress/get_list.hz", this::addressList);
        backend.route("/anon/useraddress/save.hz", this::saveAddress);
        backend.route("/anon/useraddress/delete.hz", this::deleteAddress);
    }

    synchronized void clear() {
        sellers.clear();
        points.clear();
        history.clear();
        addresses.clear();
        nextId = 1;
    }

    /** The seller record of a user with its usable points; null when the user is no seller. */
    private synchronized Map<String, Object> seller(String userId) {
        for (Seller seller : sellers) {
            if (seller.userId.equals(userId)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", seller.id);
                json.put("userId", seller.userId);
                json.put("name", seller.name);
                json.put("mobile", seller.mobile);
                json.put("company", seller.company);
                json.put("promotionCode", seller.promotionCode);
                json.put("usableScore", points.getOrDefault(userId, 0));
                return json;
            }
        }
        return null;
    }

    /**
     * Makes the user a seller, or changes the user's seller record. The referral code is the one
     * given when no other seller has it, else the one the seller has, else a new one.
     */
    private synchronized Gateway.Answer salesAdd(JsonObject query) {
        JsonObject data = Shop.data(query);
        String userId = Shop.text(data, "userId");
        String mobile = Shop.text(data, "mobile");
        String name = Shop.text(data, "name");
        String code = Shop.text(data, "promotionCode");
        if (backend.accounts.byId(userId) == null || name == null || name.isEmpty() || mobile == null || !mobile.matches("1\\d{10}")) {
            return null;
        }
        Seller seller = null;
        for (Seller each : sellers) {
            if (each.userId.equals(userId)) {
                seller = each;
            } else if (code != null && code.equals(each.promotionCode)) {
                return null;
            }
        }
        if (seller == null) {
            seller = new Seller();
            seller.id = "s" + nextId++;
            seller.userId = userId;
            seller.promotionCode = "HZ" + userId;
            sellers.add(seller);
        }
        seller.name = name;
        seller.mobile = mobile;
        seller.company = Shop.text(data, "company");
        if (code != null && !code.isEmpty()) {
            seller.promotionCode = code;
        }
        return new Gateway.Answer(seller(userId), 1);
    }

    synchronized void award(String userId, int score, String description) {
        change(userId, "reward", score, description);
    }

    private void change(String userId, String type, int score, String description) {
        points.put(userId, points.getOrDefault(userId, 0) + ("exchange".equals(type) ? -score : score));
        PointsEntry entry = new PointsEntry();
        entry.userId = userId;
        entry.businessType = type;
        entry.description = description;
        entry.score = score;
        entry.updateTs = System.currentTimeMillis();
        history.add(0, entry);
    }

    /** One page of the user's points history, newest first. */
    private synchronized Gateway.Answer scoreDetail(JsonObject query) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (PointsEntry entry : history) {
            if (entry.userId.equals(Shop.conditionText(query))) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("businessType", entry.businessType);
                json.put("description", entry.description);
                json.put("score", entry.score);
                json.put("updateTs", entry.updateTs);
                rows.add(json);
            }
        }
        return Shop.page(query, rows);
    }

    /**
     * Exchanges a mall product for points: the user must have the points and the address must be
     * the user's. The order is paid (with points) and waits to be sent.
     */
    private Gateway.Answer scoreGoodsOrder(JsonObject query) {
        JsonObject data = Shop.data(query);
        String userId = Shop.text(data, "orderTrader");
        Shop.Goods goods = backend.shop.goodsById(Shop.text(data, "goodsId"));
        int count = data.has("orderCount") ? Math.max(1, data.get("orderCount").getAsInt()) : 1;
        synchronized (this) {
            if (goods == null || goods.category != 1 || goods.isDeleted != 0 || address(userId, Shop.text(data, "addressId")).isEmpty()
                    || points.getOrDefault(userId, 0) < goods.price * count) {
                return null;
            }
            change(userId, "exchange", (int) (goods.price * count), "兑换" + goods.name);
        }
        Shop.Order order = backend.shop.order(goods, userId, count);
        synchronized (backend.shop) {
            order.paymentWay = "score";
            order.addressId = Shop.text(data, "addressId");
            order.status = "TRADE_SUCCESS";
            order.paidTs = order.createTs;
        }
        return new Gateway.Answer(order.json(), 1);
    }

    /** The user's addresses, or the one with the id given. */
    private synchronized List<Map<String, Object>> address(String userId, String id) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> address : addresses) {
            if (address.get("userId").equals(userId) && (id == null || id.equals(address.get("id")))) {
                found.add(new LinkedHashMap<>(address));
            }
        }
        return found;
    }

    private Backend.Reply addressList(Backend.Request request) {
        if (backend.accounts.byId(request.param("userId")) == null) {
            return Backend.Reply.fail(404, "用户不存在");
        }
        return Backend.Reply.ok(address(request.param("userId"), request.param("id")));
    }

    /** Adds an address, or changes the user's address whose id the body carries. */
    private synchronized Backend.Reply saveAddress(Backend.Request request) {
        JsonObject body = request.json();
        String userId = Shop.text(body, "userId");
        String mobile = Shop.text(body, "mobile");
        if (backend.accounts.byId(userId) == null) {
            return Backend.Reply.fail(404, "用户不存在");
        }
        for (String key : new String[]{"name", "province", "city", "address"}) {
            String value = Shop.text(body, key);
            if (value == null || value.isEmpty()) {
                return Backend.Reply.fail(400, key + " is required");
            }
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.Reply.fail(400, "手机号格式不正确");
        }
        Map<String, Object> address = null;
        String id = Shop.text(body, "id");
        if (id == null) {
            address = new LinkedHashMap<>();
            address.put("id", "a" + nextId++);
            address.put("userId", userId);
            addresses.add(address);
        } else {
            for (Map<String, Object> each : addresses) {
                if (each.get("id").equals(id) && each.get("userId").equals(userId)) {
                    address = each;
                }
            }
            if (address == null) {
                return Backend.Reply.fail(404, "地址不存在");
            }
        }
        for (String key : new String[]{"name", "mobile", "province", "city", "distincts", "address"}) {
            address.put(key, Shop.text(body, key));
        }
        address.put("isDefault", body.has("isDefault") ? body.get("isDefault").getAsInt() : 0);
        return Backend.Reply.ok(new LinkedHashMap<>(address));
    }

    private synchronized Backend.Reply deleteAddress(Backend.Request request) {
        String id = Shop.text(request.json(), "id");
        return addresses.removeIf(address -> address.get("id").equals(id)) ? Backend.Reply.ok(id) : Backend.Reply.fail(404, "地址不存在");
    }
}
