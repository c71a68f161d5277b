/*
 * Part of the backend stand-in (see Backend): the data gateway. GET api/getdata?strData=<JSON> and
 * POST api/postdata with a JSON body carry {"DetailApiType": op, "pageIndex", "pageSize",
 * "Condition", "Data"}; the reply is {"Result", "Msg", "Data": "<JSON string>", "Count",
 * "PageIndex"}. Each op is answered from the backend's own store.
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Gateway {

    /** Answers one op; null data means "nothing found" (Result false). */
    interface Op {
        Answer answer(JsonObject query);
    }

    /** What an op found: the data, and for paged ops the total count. */
    static final class Answer {
        final Object data;
        final int count;
        /** The reply's Msg. */
        String msg = "";

        Answer(Object data, int count) {
            this.data = data;
            this.count = count;
        }
    }

    private final Backend backend;
    final Map<String, Op> ops = new HashMap<>();
    /** Home banners: business type, support type, title, picture, link. */
    private final List<Map<String, Object>> banners = new ArrayList<>();
    /** News articles, newest first. */
    private final List<Map<String, Object>> news = new ArrayList<>();

    Gateway(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("/api/getdata", request -> reply(JsonParser.parseString(request.param("strData")).getAsJsonObject()));
        backend.route("/api/postdata", request -> reply(request.json()));
        ops.put("AdQue", this::adQue);
        ops.put("NewsQue", this::newsQue);
        ops.put("UserStatics", this::userStatics);
    }

    /** The store a freshly installed backend starts with: two banners and three articles. */
    synchronized void clear() {
        banners.clear();
        news.clear();
        banners.add(banner("b1", "安全驾驶，从记录开始", picture("/files/banner/b1.png", 0x307EF8), Backend.HOST + "/static/page/about/about.html"));
        banners.add(banner("b2", "车险理赔 一键报案", picture("/files/banner/b2.png", 0xFF9800), Backend.HOST + "/static/page/issue/issue.html"));
        addNews("n3", "雨天行车注意事项", "雨天路滑，请保持车距，减速慢行。", 3, 0x4CAF50);
        addNews("n2", "记录仪存储卡如何保养", "建议每月格式化一次存储卡。", 2, 0x9C27B0);
        addNews("n1", "停车监控功能介绍", "熄火后记录仪可继续监控车辆周围的碰撞。", 1, 0x607D8B);
    }

    /** Stores a plain banner picture of one colour under path; returns the path. */
    String picture(String path, int rgb) {
        BufferedImage image = new BufferedImage(360, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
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
        return path;
    }

    private static Map<String, Object> banner(String id, String name, String picture, String link) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("id", "f" + id);
        file.put("businessId", id);
        file.put("businessType", "AdHome");
        file.put("fileUrl", Backend.HOST + picture);
        file.put("fileName", id + ".png");
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", id);
        banner.put("adLocation", "PageHome");
        banner.put("businessType", "AdHome");
        banner.put("supportType", "ALL");
        banner.put("rotationchartName", name);
        banner.put("linkUrl", link);
        banner.put("uploadFile", file);
        return banner;
    }

    private void addNews(String id, String title, String content, long day, int rgb) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("id", "f" + id);
        file.put("fileUrl", Backend.HOST + picture("/files/news/" + id + ".png", rgb));
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("id", id);
        article.put("articleTitle", title);
        article.put("articleIntroduction", content);
        article.put("articleContent", "<p>" + content + "</p>");
        article.put("readCount", 0);
        article.put("createTs", 1700000000000L + day * 86_400_000L);
        article.put("uploadFile", file);
        news.add(article);
    }

    private Backend.Reply reply(JsonObject query) {
        String type = query.has("DetailApiType") ? query.get("DetailApiType").getAsString() : "";
        Op op = ops.get(type);
        JsonObject json = new JsonObject();
        if (op == null) {
            json.addProperty("Result", false);
            json.addProperty("Msg", "unknown DetailApiType " + type);
            return Backend.Reply.json(json);
        }
        Answer answer = op.answer(query);
        json.addProperty("Result", answer != null);
        json.addProperty("Msg", answer != null ? answer.msg : "no data");
        json.addProperty("Data", answer != null ? Backend.GSON.toJson(answer.data) : "");
        json.addProperty("Count", answer != null ? answer.count : 0);
        json.addProperty("PageIndex", query.has("pageIndex") ? query.get("pageIndex").getAsInt() : 1);
        return Backend.Reply.json(json);
    }

    static String condition(JsonObject query, String key) {
        JsonElement condition = query.get("Condition");
        if (condition == null || condition.isJsonNull()) {
            return null;
        }
        if (condition.isJsonPrimitive()) {
            String text = condition.getAsString();
            if (!text.startsWith("{")) {
                return key == null ? text : null;
            }
            condition = JsonParser.parseString(text);
        }
        JsonObject object = condition.getAsJsonObject();
        return key != null && object.has(key) ? object.get(key).getAsString() : null;
    }

    /** The page of items the query's pageIndex and pageSize ask for (page 0 is the first). */
    static Answer page(JsonObject query, List<?> items) {
        int pageIndex = query.has("pageIndex") ? Math.max(1, query.get("pageIndex").getAsInt()) : 1;
        int pageSize = query.has("pageSize") ? Math.max(1, query.get("pageSize").getAsInt()) : 10;
        int from = Math.min(items.size(), (pageIndex - 1) * pageSize);
        return new Answer(new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize))), items.size());
    }

    /** Banners of the business type and support type the query names. */
    private synchronized Answer adQue(JsonObject query) {
        String businessType = condition(query, "businessType");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> banner : banners) {
            if (businessType == null || businessType.equals(banner.get("businessType"))) {
                found.add(banner);
            }
        }
        return new Answer(found, found.size());
    }

    /** One page of the news, newest first. */
    private synchronized Answer newsQue(JsonObject query) {
        int pageIndex = query.has("pageIndex") ? Math.max(1, query.get("pageIndex").getAsInt()) : 1;
        int pageSize = query.has("pageSize") ? Math.max(1, query.get("pageSize").getAsInt()) : 10;
        int from = Math.min(news.size(), (pageIndex - 1) * pageSize);
        return new Answer(new ArrayList<>(news.subList(from, Math.min(news.size(), from + pageSize))), news.size());
    }

    /** Follow, fan and post counts of the user whose id is the Condition. */
    private Answer userStatics(JsonObject query) {
        Accounts.Account account = backend.accounts.byId(condition(query, null));
        return account == null ? null : new Answer(backend.community.statistics(account.id), 1);
    }
}
