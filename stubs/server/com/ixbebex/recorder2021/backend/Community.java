/*
 * Part of the backend stand-in (see Backend): the community's store, who follows whom, who posted
 * what (title, text, tags, pictures) and the tags a post may carry. Answers the gateway ops
 * UserStatics (counted here), LabelQue, SubscribedMe (fans), MySubsribed (following),
 * FriendSubscribe (follow / unfollow), SubjectAdd (publish) and ShareQue (posts), and
 * api/appUpload (a post's pictures).
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Community {

    private final Backend backend;
    /** Follows, each {fan's id, followed user's id}. */
    private final List<String[]> follows = new ArrayList<>();
    /** Posts, each with userId, subject, content, labels and pictures. */
    private final List<Map<String, Object>> posts = new ArrayList<>();
    /** The tags a post may carry. */
    private final List<String> tags = new ArrayList<>();

    Community(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.gateway.ops.put("LabelQue", query -> new Gateway.Answer(tags(), tags.size()));
        backend.gateway.ops.put("SubscribedMe", query -> relations(query, "userId", true));
        backend.gateway.ops.put("MySubsribed", query -> relations(query, "subscribeUserId", false));
        backend.gateway.ops.put("FriendSubscribe", this::friendSubscribe);
        backend.gateway.ops.put("SubjectAdd", this::subjectAdd);
        backend.gateway.ops.put("ShareQue", this::shareQue);
        backend.route("/api/appUpload", this::upload);
    }

    /** A fresh backend's community: nobody follows or posted anything; four tags. */
    synchronized void clear() {
        follows.clear();
        posts.clear();
        tags.clear();
        tags.addAll(Arrays.asList("自驾游", "用车心得", "保养", "改装"));
    }

    synchronized void follow(String fanId, String userId) {
        if (!follows(fanId, userId)) {
            follows.add(new String[]{fanId, userId});
        }
    }

    synchronized void post(String userId, String text) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userId", userId);
        post.put("subject", text);
        post.put("content", "");
        post.put("labels", "");
        post.put("pictures", new ArrayList<String>());
        posts.add(post);
    }

    /** The user's posts, oldest first. */
    synchronized List<Map<String, Object>> posts(String userId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            if (post.get("userId").equals(userId)) {
                found.add(new LinkedHashMap<>(post));
            }
        }
        return found;
    }

    /** The counts of those the user follows, of the user's fans and of the user's posts. */
    synchronized Map<String, Object> statistics(String userId) {
        int following = 0;
        int fans = 0;
        for (String[] follow : follows) {
            following += follow[0].equals(userId) ? 1 : 0;
            fans += follow[1].equals(userId) ? 1 : 0;
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("userId", userId);
        stats.put("subscribeCount", following);
        stats.put("friendCount", fans);
        stats.put("shareCount", posts(userId).size());
        return stats;
    }

    private boolean follows(String fanId, String userId) {
        for (String[] follow : follows) {
            if (follow[0].equals(fanId) && follow[1].equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private synchronized List<String> tags() {
        return new ArrayList<>(tags);
    }

    /**
     * One page of the user's fans (fans true) or of those the user follows, each with whether the
     * two follow each other.
     */
    private synchronized Gateway.Answer relations(JsonObject query, String key, boolean fans) {
        String userId = Gateway.condition(query, key);
        if (backend.accounts.byId(userId) == null) {
            return null;
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (String[] follow : follows) {
            String other = fans ? follow[0] : follow[1];
            if ((fans ? follow[1] : follow[0]).equals(userId)) {
                Accounts.Account account = backend.accounts.byId(other);
                Map<String, Object> relation = new LinkedHashMap<>();
                relation.put("id", other);
                relation.put("nickName", account.nickName);
                relation.put("avatarUrl", account.avatarUrl);
                relation.put("crosssFriend", fans ? follows(userId, other) : follows(other, userId));
                all.add(relation);
            }
        }
        return Gateway.page(query, all);
    }

    /** Data (the fan's id) follows (Result 1) or stops following (Result 0) the Condition's user. */
    private synchronized Gateway.Answer friendSubscribe(JsonObject query) {
        String fanId = query.has("Data") ? query.get("Data").getAsString() : null;
        String userId = Gateway.condition(query, null);
        if (backend.accounts.byId(fanId) == null || backend.accounts.byId(userId) == null || fanId.equals(userId)) {
            return null;
        }
        boolean follow = query.has("Result") && query.get("Result").getAsInt() == 1;
        if (follow) {
            follow(fanId, userId);
        } else if (!follows.removeIf(each -> each[0].equals(fanId) && each[1].equals(userId))) {
            return null;
        }
        return new Gateway.Answer(follow, 1);
    }

    /**
     * One page of the posts, only the Condition's createUserId's if it names one, each with its
     * poster's name and avatar.
     */
    private synchronized Gateway.Answer shareQue(JsonObject query) {
        String userId = Gateway.condition(query, "createUserId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            if (userId == null || post.get("userId").equals(userId)) {
                Accounts.Account account = backend.accounts.byId((String) post.get("userId"));
                Map<String, Object> share = new LinkedHashMap<>(post);
                share.put("nickName", account.nickName);
                share.put("avatarUrl", account.avatarUrl);
                found.add(share);
            }
        }
        return Gateway.page(query, found);
    }

    /** Publishes a post: Data's title (subject), text, comma-separated tags, ListData's pictures. */
    private Gateway.Answer subjectAdd(JsonObject query) {
        JsonObject data = query.has("Data") ? query.getAsJsonObject("Data") : new JsonObject();
        String userId = data.has("userId") ? data.get("userId").getAsString() : null;
        String subject = data.has("subject") ? data.get("subject").getAsString().trim() : "";
        if (backend.accounts.byId(userId) == null || subject.isEmpty()) {
            return null;
        }
        List<String> pictures = new ArrayList<>();
        if (query.has("ListData")) {
            for (JsonElement picture : query.getAsJsonArray("ListData")) {
                pictures.add(picture.getAsString());
            }
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userId", userId);
        post.put("subject", subject);
        post.put("content", data.has("content") ? data.get("content").getAsString() : "");
        post.put("labels", data.has("labels") ? data.get("labels").getAsString() : "");
        post.put("pictures", pictures);
        synchronized (this) {
            posts.add(post);
        }
        return new Gateway.Answer(posts(userId).size(), 1);
    }

    /** Keeps the user's uploaded pictures under /files/community/ and answers their addresses. */
    private Backend.Reply upload(Backend.Request request) {
        JsonObject json = new JsonObject();
        List<String> urls = new ArrayList<>();
        if (backend.accounts.byId(request.param("user")) != null) {
            for (Map.Entry<String, byte[]> upload : request.uploads.entrySet()) {
                String path = "/files/community/" + request.param("user") + "-" + System.nanoTime() + ".png";
                synchronized (backend) {
                    backend.files.put(path, upload.getValue());
                }
                urls.add(Backend.HOST + path);
            }
        }
        json.addProperty("Result", !urls.isEmpty());
        json.addProperty("Data", "");
        json.add("ListData", Backend.GSON.toJsonTree(urls));
        return Backend.Reply.json(json);
    }
}
