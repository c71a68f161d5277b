/*
 * Part of the backend stand-in (see Backend): the users' feedback (help and feedback screen),
 * kept as it arrives at anon/userview/save.hz: the text, the user and a phone or e-mail to answer.
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Feedback {

    private final Backend backend;
    private final List<Map<String, Object>> received = new ArrayList<>();

    Feedback(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("/anon/userview/save.hz", this::save);
    }

    synchronized void clear() {
        received.clear();
    }

    synchronized List<Map<String, Object>> received() {
        return new ArrayList<>(received);
    }

    /** Keeps one feedback; it needs its text, a known user and a phone or e-mail. */
    private Backend.Reply save(Backend.Request request) {
        JsonObject json = request.json();
        String content = json.has("content") ? json.get("content").getAsString().trim() : "";
        String userId = json.has("identityId") ? json.get("identityId").getAsString() : null;
        String contact = json.has("phone") ? json.get("phone").getAsString()
                : json.has("email") ? json.get("email").getAsString() : "";
        if (content.isEmpty() || contact.isEmpty() || backend.accounts.byId(userId) == null) {
            return Backend.Reply.fail(400, "反馈内容不完整");
        }
        Map<String, Object> feedback = new LinkedHashMap<>();
        feedback.put("userId", userId);
        feedback.put("content", content);
        feedback.put("contact", contact);
        synchronized (this) {
            received.add(feedback);
        }
        return Backend.Reply.ok(null);
    }
}
