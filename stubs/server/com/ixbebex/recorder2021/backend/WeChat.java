/*
 * Stand-in for WeChat's web API for signing in (a sign-in service that can't be had here), served by
 * the backend stand-in's server at the app's setting Config.WX_API. It keeps its own users, hands
 * the WeChat app stand-in (com.tencent.mm...stub.WXEntryActivity, test class path) a one-time code
 * for its signed-in user and the app asking, and answers GET sns/oauth2/access_token (appid, code,
 * grant_type=authorization_code -> access_token, openid) and GET sns/userinfo (access_token, openid
 * -> openid, nickname, headimgurl); a refused call answers {errcode, errmsg}.
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class WeChat {

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    /** The users' nicknames by openid. */
    private final Map<String, String> nicknames = new HashMap<>();
    /** Unused codes: code -> {appid, openid}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** Access tokens: token -> openid. */
    private final Map<String, String> tokens = new HashMap<>();

    WeChat(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("/sns/oauth2/access_token", this::accessToken);
        backend.route("/sns/userinfo", this::userInfo);
    }

    synchronized void clear() {
        nicknames.clear();
        codes.clear();
        tokens.clear();
    }

    /** Makes a WeChat user with this nickname, as a person signing up in WeChat; returns the openid. */
    public synchronized String signUp(String nickname) {
        String openId = "o" + Long.toHexString(random.nextLong());
        nicknames.put(openId, nickname);
        return openId;
    }

    /** A one-time code with which the app appId may read the user's profile. */
    public synchronized String code(String appId, String openId) {
        String code = Long.toHexString(random.nextLong());
        codes.put(code, new String[]{appId, openId});
        return code;
    }

    /**
     * Unlike WeChat, a code here never expires and the secret parameter is never checked; only
     * appid, code and grant_type are.
     */
    private synchronized Backend.Reply accessToken(Backend.Request request) {
        String[] code = codes.remove(String.valueOf(request.param("code")));
        if (code == null || !code[0].equals(request.param("appid")) || !"authorization_code".equals(request.param("grant_type"))) {
            return error(40029, "invalid code");
        }
        // Unlike WeChat, this token never expires despite expires_in 7200, and no refresh_token is
        // given.
        String token = Long.toHexString(random.nextLong());
        tokens.put(token, code[1]);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        json.addProperty("expires_in", 7200);
        json.addProperty("openid", code[1]);
        json.addProperty("scope", "snsapi_userinfo");
        return Backend.Reply.json(json);
    }

    private synchronized Backend.Reply userInfo(Backend.Request request) {
        String openId = tokens.get(String.valueOf(request.param("access_token")));
        if (openId == null || !openId.equals(request.param("openid"))) {
            return error(40001, "invalid credential, access_token is invalid");
        }
        JsonObject json = new JsonObject();
        json.addProperty("openid", openId);
        json.addProperty("nickname", nicknames.get(openId));
        json.addProperty("headimgurl", "");
        return Backend.Reply.json(json);
    }

    private static Backend.Reply error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", code);
        json.addProperty("errmsg", message);
        return Backend.Reply.json(json);
    }
}
