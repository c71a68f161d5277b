/*
 * Part of the backend stand-in (see Backend): the shop. Its catalogue (data and service packages,
 * goodsCategory 0; points-mall products, goodsCategory 1), the orders placed for them, the
 * payment of an order (Alipay tells the backend's notify address when an order is paid; nothing
 * else marks an order paid), the package each SIM card has from its paid orders, the users'
 * coupons and their wallets, the dealer each box was sold through. Gateway ops: GetGoods,
 * GetGoodsSingle, GoodsOrder, GetOrders, BindDeviceOrder, GetCardInfo, QueryDealer.
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Shop {

    static final long DAY = 86_400_000L;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.ofHours(8));

    /** One article of the catalogue, with the fields the app's PackageEntity / MallProductEntity read. */
    static final class Goods {
        String id;
        String name;
        int category;
        int bagType;
        float price;
        int validPeriod;
        /** 1 day, 2 month, 3 year. */
        int validPeriodUnit;
        int isDeleted;

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("goodsName", name);
            json.put("goodsCategory", category);
            json.put("goodsBagType", bagType);
            json.put("goodsPrice", price);
            json.put("goodsValidPeriod", validPeriod);
            json.put("goodsValidPeriodUnit", validPeriodUnit);
            json.put("goodsDetail", name);
            json.put("isDeleted", isDeleted);
            return json;
        }

        long validMillis() {
            return validPeriod * (validPeriodUnit == 3 ? 365 * DAY : validPeriodUnit == 2 ? 30 * DAY : DAY);
        }
    }

    /** One order, with the fields the app's PayOrderEntity / HZOrderInfoEntity / ExchangeRecordEntity read. */
    static final class Order {
        int id;
        String orderId;
        Goods goods;
        String trader;
        String cardIccid;
        String subject;
        String paymentWay;
        String promotionCode;
        String addressId;
        int count;
        float amount;
        long createTs;
        long paidTs;
        String status = "WAIT_BUYER_PAY";

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("orderId", orderId);
            json.put("goodsId", goods.id);
            json.put("goodsCategory", goods.category);
            json.put("orderTrader", trader);
            json.put("createUserId", trader);
            json.put("cardIccid", cardIccid);
            json.put("orderSubject", subject);
            json.put("orderBody", subject);
            json.put("orderPaymentWay", paymentWay);
            json.put("orderCount", count);
            json.put("orderTotalAmount", amount);
            json.put("orderTradeStatus", status);
            json.put("createTs", createTs);
            json.put("addressId", addressId);
            json.put("orderLogisticsStatus", addressId == null ? null : "WAIT_SEND");
            return json;
        }
    }

    /** A deduction coupon of a user; validity in epoch milliseconds. */
    static final class Coupon {
        String id;
        String userId;
        String description;
        float faceValue;
        long validFrom;
        long validTo;
        int usedState;

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("description", description);
            json.put("faceValue", faceValue);
            json.put("usedState", usedState);
            json.put("validDateStart", ISO.format(Instant.ofEpochMilli(validFrom)));
            json.put("validDateEnd", ISO.format(Instant.ofEpochMilli(validTo)));
            return json;
        }
    }

    /** A change of a user's wallet: driving income (changeWay 0) or a withdrawal (changeWay 1). */
    static final class WalletEntry {
        int id;
        String userId;
        String eventCode;
        String money;
        boolean income;
        long time;

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("eventCode", eventCode);
            json.put("Money", money);
            json.put("addOrSub", income ? 0 : 1);
            json.put("changeWay", income ? 0 : 1);
            json.put("state", income ? "已到账" : "已提现");
            json.put("result", 1);
            json.put("createTime", TIME.format(Instant.ofEpochMilli(time)));
            json.put("updateTime", TIME.format(Instant.ofEpochMilli(time)));
            return json;
        }
    }

    private final Backend backend;
    final List<Goods> goods = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<WalletEntry> wallet = new ArrayList<>();
    /** The dealer each box (by IMEI) was sold through, with the fields the app's DealerInfoEntity reads. */
    private final Map<String, Map<String, Object>> dealers = new HashMap<>();
    private int nextId = 1;

    Shop(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.gateway.ops.put("GetGoods", this::getGoods);
        backend.gateway.ops.put("GetGoodsSingle", this::getGoodsSingle);
        backend.gateway.ops.put("GoodsOrder", this::goodsOrder);
        backend.gateway.ops.put("GetOrders", this::getOrders);
        backend.gateway.ops.put("BindDeviceOrder", this::bindDeviceOrder);
        backend.gateway.ops.put("GetCardInfo", this::getCardInfo);
        backend.gateway.ops.put("QueryDealer", this::queryDealer);
        backend.route("/anon/pay/alipay_notify.hz", this::alipayNotify);
        backend.route("/anon/coupon/get_list.hz", this::couponList);
        backend.route("/anon/coupon/use.hz", this::useCoupon);
        backend.route("/anon/wallet/get.hz", this::walletInfo);
    }

    /** The store a freshly installed backend starts with: two packages and two mall products. */
    synchronized void clear() {
        goods.clear();
        orders.clear();
        coupons.clear();
        wallet.clear();
        dealers.clear();
        nextId = 1;
        goods.add(goods("g1", "4G流量月包 10GB", 0, 2, 30f, 1, 2));
        goods.add(goods("g2", "三年云服务包", 0, 3, 360f, 3, 3));
        goods.add(goods("m1", "行车记录仪支架", 1, 0, 200f, 0, 0));
        goods.add(goods("m2", "车载充电器", 1, 0, 800f, 0, 0));
    }

    private static Goods goods(String id, String name, int category, int bagType, float price, int period, int unit) {
        Goods goods = new Goods();
        goods.id = id;
        goods.name = name;
        goods.category = category;
        goods.bagType = bagType;
        goods.price = price;
        goods.validPeriod = period;
        goods.validPeriodUnit = unit;
        return goods;
    }

    synchronized Goods goodsById(String id) {
        for (Goods item : goods) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** A new order of the user for the goods, unpaid. */
    synchronized Order order(Goods item, String trader, int count) {
        Order order = new Order();
        order.id = nextId++;
        order.orderId = "HZ" + (100000 + order.id);
        order.goods = item;
        order.trader = trader;
        order.count = Math.max(1, count);
        order.amount = item.price * order.count;
        order.subject = item.name;
        order.createTs = System.currentTimeMillis();
        orders.add(0, order);
        return order;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static JsonObject condition(JsonObject query) {
        JsonElement condition = query.get("Condition");
        if (condition != null && condition.isJsonPrimitive() && condition.getAsString().startsWith("{")) {
            condition = JsonParser.parseString(condition.getAsString());
        }
        return condition != null && condition.isJsonObject() ? condition.getAsJsonObject() : new JsonObject();
    }

    /** The bare Condition string some ops send (an id). */
    static String conditionText(JsonObject query) {
        JsonElement condition = query.get("Condition");
        return condition != null && condition.isJsonPrimitive() ? condition.getAsString() : null;
    }

    static JsonObject data(JsonObject query) {
        JsonElement data = query.get("Data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    /** One page (pageIndex from 1) of the rows, with their total as the count. */
    static Gateway.Answer page(JsonObject query, List<Map<String, Object>> rows) {
        int pageIndex = query.has("pageIndex") ? Math.max(1, query.get("pageIndex").getAsInt()) : 1;
        int pageSize = query.has("pageSize") ? Math.max(1, query.get("pageSize").getAsInt()) : 10;
        int from = Math.min(rows.size(), (pageIndex - 1) * pageSize);
        return new Gateway.Answer(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize))), rows.size());
    }

    /** Goods of a category, of the bag types listed (all when none), not deleted. */
    private synchronized Gateway.Answer getGoods(JsonObject query) {
        JsonObject condition = condition(query);
        String category = text(condition, "goodsCategory");
        String bagTypes = text(condition, "goodsBagTypeStr");
        List<String> types = bagTypes == null || bagTypes.isEmpty() ? null : Arrays.asList(bagTypes.split(","));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods item : goods) {
            if ((category == null || category.equals(String.valueOf(item.category)))
                    && (types == null || types.contains(String.valueOf(item.bagType))) && item.isDeleted == 0) {
                rows.add(item.json());
            }
        }
        return page(query, rows);
    }

    /** One article by its id, deleted or not (the app tells a withdrawn one apart). */
    private Gateway.Answer getGoodsSingle(JsonObject query) {
        Goods item = goodsById(conditionText(query));
        return item == null ? null : new Gateway.Answer(item.json(), 1);
    }

    /**
     * Places an order for a package; the reply's Msg is what the payment app needs: Alipay's order
     * string (its notify_url is this backend) or WeChat's payment parameters.
     */
    private Gateway.Answer goodsOrder(JsonObject query) {
        JsonObject data = data(query);
        Goods item = goodsById(text(data, "goodsId"));
        String trader = text(data, "orderTrader");
        String way = text(data, "orderPaymentWay");
        if (item == null || item.isDeleted != 0 || item.category != 0 || backend.accounts.byId(trader) == null
                || !("zfb".equals(way) || "wx".equals(way))) {
            return null;
        }
        Order order = order(item, trader, data.has("orderCount") ? data.get("orderCount").getAsInt() : 1);
        synchronized (this) {
            String card = text(data, "cardIccid");
            order.cardIccid = card == null || card.isEmpty() ? null : card;
            order.paymentWay = way;
            order.promotionCode = text(data, "promotionCode");
        }
        Gateway.Answer answer = new Gateway.Answer(order.json(), 1);
        String amount = String.format(Locale.ROOT, "%.2f", order.amount);
        if ("zfb".equals(way)) {
            answer.msg = "app_id=recorder-backend&method=alipay.trade.app.pay&charset=utf-8"
                    + "&notify_url=" + encode(Backend.HOST + "/anon/pay/alipay_notify.hz")
                    + "&out_trade_no=" + order.orderId + "&subject=" + encode(order.subject) + "&total_amount=" + amount;
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "YOUR_WX_APP_ID");
            wx.addProperty("partnerid", "recorder-backend");
            wx.addProperty("prepayid", "wx" + order.orderId);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", Long.toHexString(order.createTs));
            wx.addProperty("timestamp", String.valueOf(order.createTs / 1000));
            wx.addProperty("sign", "");
            answer.msg = wx.toString();
        }
        return answer;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Alipay's notification that an order is paid: the order is paid from now on. */
    private Backend.Reply alipayNotify(Backend.Request request) {
        synchronized (this) {
            for (Order order : orders) {
                if (order.orderId.equals(request.param("out_trade_no")) && "TRADE_SUCCESS".equals(request.param("trade_status"))
                        && String.format(Locale.ROOT, "%.2f", order.amount).equals(request.param("total_amount"))) {
                    order.status = "TRADE_SUCCESS";
                    order.paidTs = System.currentTimeMillis();
                    return new Backend.Reply(200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return new Backend.Reply(200, "text/plain", "failure".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Orders, newest first: a user's (orderTrader) of a category, or the paid ones on the SIM card
     * of a box (boxImei), or of a card (cardIccid).
     */
    private Gateway.Answer getOrders(JsonObject query) {
        JsonObject condition = condition(query);
        String trader = text(condition, "orderTrader");
        String category = text(condition, "goodsCategory");
        String card = text(condition, "cardIccid");
        String imei = text(condition, "boxImei");
        boolean paidOnly = imei != null;
        if (imei != null) {
            Devices.Box box = backend.devices.byImei(imei);
            if (box == null) {
                return null;
            }
            card = box.boxIccid;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (this) {
            for (Order order : orders) {
                if ((trader == null || trader.equals(order.trader))
                        && (category == null || category.equals(String.valueOf(order.goods.category)))
                        && (card == null || card.isEmpty() || card.equals(order.cardIccid))
                        && (!paidOnly || "TRADE_SUCCESS".equals(order.status))) {
                    rows.add(order.json());
                }
            }
        }
        return page(query, rows);
    }

    /** Puts a paid package order that has no card yet on the SIM card of a device. */
    private synchronized Gateway.Answer bindDeviceOrder(JsonObject query) {
        JsonObject data = data(query);
        String card = text(data, "cardIccid");
        for (Order order : orders) {
            if (order.orderId.equals(text(data, "orderId")) && String.valueOf(order.id).equals(text(data, "id"))
                    && "TRADE_SUCCESS".equals(order.status) && order.cardIccid == null && card != null && !card.isEmpty()) {
                order.cardIccid = card;
                order.paidTs = System.currentTimeMillis();
                return new Gateway.Answer(order.json(), 1);
            }
        }
        return null;
    }

    /**
     * The package a SIM card has now: its newest paid package order, valid from payment for the
     * package's period; "null" data when the card has none.
     */
    private synchronized Gateway.Answer getCardInfo(JsonObject query) {
        String card = conditionText(query);
        for (Order order : orders) {
            if (card != null && card.equals(order.cardIccid) && "TRADE_SUCCESS".equals(order.status)) {
                Map<String, Object> info = new LinkedHashMap<>();
                long end = order.paidTs + order.goods.validMillis();
                info.put("currentGoods", order.goods.name);
                info.put("endUseTime", end);
                info.put("status", end > System.currentTimeMillis() ? 1 : 0);
                return new Gateway.Answer(info, 1);
            }
        }
        return new Gateway.Answer(null, 0);
    }

    /** A dealer sells a box (by IMEI); checkRealname 1: its buyers verify their real name before buying packages. */
    synchronized void sell(String imei, String dealerName, int checkRealname) {
        Map<String, Object> dealer = new LinkedHashMap<>();
        dealer.put("Id", "d" + nextId++);
        dealer.put("dealerName", dealerName);
        dealer.put("checkRealname", checkRealname);
        dealers.put(imei, dealer);
    }

    /** The dealer a box (by IMEI) was sold through ("null" data when none). */
    private Gateway.Answer queryDealer(JsonObject query) {
        String imei = conditionText(query);
        if (backend.devices.byImei(imei) == null) {
            return null;
        }
        synchronized (this) {
            return new Gateway.Answer(dealers.get(imei), dealers.containsKey(imei) ? 1 : 0);
        }
    }

    synchronized void giveCoupon(String userId, String description, float faceValue, long validFrom, long validTo) {
        Coupon coupon = new Coupon();
        coupon.id = "c" + nextId++;
        coupon.userId = userId;
        coupon.description = description;
        coupon.faceValue = faceValue;
        coupon.validFrom = validFrom;
        coupon.validTo = validTo;
        coupons.add(coupon);
    }

    /** One page (index from 1, size) of the user's coupons. */
    private synchronized Backend.Reply couponList(Backend.Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.userId.equals(request.param("userId"))) {
                rows.add(coupon.json());
            }
        }
        JsonObject query = new JsonObject();
        query.addProperty("pageIndex", Integer.parseInt(request.param("index")));
        query.addProperty("pageSize", Integer.parseInt(request.param("size")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("records", page(query, rows).data);
        data.put("total", rows.size());
        return Backend.Reply.ok(data);
    }

    /**
     * Uses a coupon; the status tells why not: 8 no such coupon, 9 used, 10 expired, 11 not valid
     * yet, 12 someone else's.
     */
    private synchronized Backend.Reply useCoupon(Backend.Request request) {
        JsonObject body = request.json();
        long now = System.currentTimeMillis();
        for (Coupon coupon : coupons) {
            if (coupon.id.equals(text(body, "couponId"))) {
                int status = !coupon.userId.equals(text(body, "userId")) ? 12 : coupon.usedState != 0 ? 9
                        : coupon.validTo <= now ? 10 : coupon.validFrom > now ? 11 : 0;
                if (status == 0) {
                    coupon.usedState = 1;
                }
                return status(status, coupon.json());
            }
        }
        return status(8, null);
    }

    /** The envelope of a handled request with the backend's own status (0 done). */
    static Backend.Reply status(int status, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", 200);
        json.addProperty("status", status);
        json.addProperty("success", true);
        json.addProperty("msg", status == 0 ? "" : "status " + status);
        json.add("data", Backend.GSON.toJsonTree(data));
        return Backend.Reply.json(json);
    }

    synchronized void walletEntry(String userId, String eventCode, String money, boolean income) {
        WalletEntry entry = new WalletEntry();
        entry.id = nextId++;
        entry.userId = userId;
        entry.eventCode = eventCode;
        entry.money = money;
        entry.income = income;
        entry.time = System.currentTimeMillis();
        wallet.add(0, entry);
    }

    /** The user's balance and wallet history: type 0 the driving income, 1 all of it. */
    private synchronized Backend.Reply walletInfo(Backend.Request request) {
        String user = request.param("userId");
        if (backend.accounts.byId(user) == null) {
            return Backend.Reply.fail(404, "用户不存在");
        }
        BigDecimal balance = BigDecimal.ZERO;
        List<Map<String, Object>> logs = new ArrayList<>();
        for (WalletEntry entry : wallet) {
            if (entry.userId.equals(user)) {
                BigDecimal money = new BigDecimal(entry.money);
                balance = entry.income ? balance.add(money) : balance.subtract(money);
                if (entry.income || !"0".equals(request.param("type"))) {
                    logs.add(entry.json());
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", balance.setScale(2).toPlainString());
        data.put("runoWalletLogs", logs);
        return Backend.Reply.ok(data);
    }
}
