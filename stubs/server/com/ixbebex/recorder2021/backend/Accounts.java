/*
 * Part of the backend stand-in (see Backend): accounts. Register creates one, log in checks phone
 * and password as the client sends them (the MD5 hex the screens make), user info returns the
 * stored user, the password and profile calls change it. "Send SMS code" makes a random code for
 * the phone and keeps it; the app's screens compare the code typed with the one the reply carries.
 */
package com.ixbebex.recorder2021.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

    /** One user of the backend, with the fields the app's UserEntity reads. */
    static final class Account {
        String id;
        String phone;
        String password;
        String nickName;
        String avatarUrl = "";
        String openId;
        String appType;
        int subscribe;
        int postCount;
        int fansCount;
        int attentionCount;
        String realName;
        String idCard;
        String cardPicturefUrl;
        String cardPicturebUrl;

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("phone", phone);
            json.put("password", password);
            json.put("nickName", nickName);
            json.put("avatarUrl", avatarUrl);
            json.put("openId", openId);
            json.put("appType", appType);
            json.put("subscribe", subscribe);
            json.put("postCount", postCount);
            json.put("fansCount", fansCount);
            json.put("attentionCount", attentionCount);
            json.put("realName", realName);
            json.put("idCard", idCard);
            json.put("cardPicturefUrl", cardPicturefUrl);
            json.put("cardPicturebUrl", cardPicturebUrl);
            return json;
        }
    }

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    /** Service-platform tokens (head + token, as the app sends them) and whose they are. */
    private final Map<String, String> tokens = new HashMap<>();
    private int nextId = 10001;

    Accounts(Backend backend) {
        this.backend = backend;
    }

    synchronized void clear() {
        accounts.clear();
        codes.clear();
        tokens.clear();
        nextId = 10001;
    }

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    synchronized Account byPhone(String phone) {
        for (Account account : accounts) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    synchronized Account byId(String id) {
        for (Account account : accounts) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** The user whose service-platform token an Authorization header carries, or null. */
    synchronized Account byToken(String authorization) {
        return authorization == null ? null : byId(tokens.get(authorization));
    }

    private synchronized Account byOpenId(String openId) {
        for (Account account : accounts) {
            if (openId != null && openId.equals(account.openId)) {
                return account;
            }
        }
        return null;
    }

    private synchronized Account create(String phone, String password, String appType) {
        Account account = new Account();
        account.id = String.valueOf(nextId++);
        account.phone = phone;
        account.password = password;
        account.appType = appType == null ? "" : appType;
        account.nickName = phone == null || phone.length() < 4 ? "用户" + account.id : "用户" + phone.substring(phone.length() - 4);
        accounts.add(account);
        return account;
    }

    void register() {
        backend.route("/anon/sms/send_code.hz", this::sendCode);
        backend.route("/anon/alibase/get_authcode.hz", this::authCode);
        backend.route("/anon/businessuser/register_phone.hz", this::registerPhone);
        backend.route("/anon/AppUser/register_phone.hz", this::registerPhone);
        backend.route("/anon/AppUser/login.hz", this::login);
        backend.route("/anon/businessuser/select_detail_include_photo.hz", this::detail);
        backend.route("/anon/businessuser/select_detail.hz", this::detail);
        backend.route("/anon/businessuser/forgetpassword.hz", this::forgetPassword);
        backend.route("/anon/AppUser/update_password.hz", this::updatePassword);
        backend.route("/anon/businessuser/save.hz", this::save);
        backend.route("/anon/AppUser/update_user_photo.hz", this::updatePhoto);
        backend.route("/anon/businessuser/update_user_photo.hz", this::updatePhoto);
        backend.route("/sso/dvrLogin", this::dvrLogin);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** type 1: register (phone must be new); type 2: reset password (phone must exist). */
    private Backend.Reply sendCode(Backend.Request request) {
        String phone = request.param("phone");
        String type = request.param("type");
        if (!isPhone(phone)) {
            return Backend.Reply.fail(400, "手机号格式不正确");
        }
        if ("1".equals(type) && byPhone(phone) != null) {
            return Backend.Reply.fail(400, "该手机号已注册");
        }
        if ("2".equals(type) && byPhone(phone) == null) {
            return Backend.Reply.fail(400, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (this) {
            codes.put(phone, code);
        }
        return Backend.Reply.ok(code);
    }

    /**
     * Log in for the REST client: by phone and password, or by a third party's openId (the account
     * is made on its first log-in). The auth code it returns is the user's id.
     */
    private Backend.Reply authCode(Backend.Request request) {
        String loginType = request.param("loginType");
        Account account;
        boolean isNew = false;
        if ("phone".equals(loginType)) {
            account = byPhone(request.param("phone"));
            if (account == null) {
                return Backend.Reply.fail(400, "该手机号未注册");
            }
            if (!account.password.equals(request.param("password"))) {
                return Backend.Reply.fail(400, "password error");
            }
        } else {
            String openId = request.param("openId");
            if (openId == null || openId.isEmpty()) {
                return Backend.Reply.fail(400, "openId is required");
            }
            account = byOpenId(openId);
            if (account == null) {
                isNew = true;
                account = create(null, "", request.param("appType"));
                account.openId = openId;
                account.nickName = request.param("nickName");
                account.avatarUrl = request.param("avatarUrl") == null ? "" : request.param("avatarUrl");
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authCode", account.id);
        data.put("appType", account.appType);
        data.put("isNewUser", isNew ? "1" : "0");
        return Backend.Reply.ok(data);
    }

    private Backend.Reply registerPhone(Backend.Request request) {
        String phone = request.param("phone");
        String password = request.param("password");
        if (!isPhone(phone) || password == null || password.isEmpty()) {
            return Backend.Reply.fail(400, "手机号或密码不能为空");
        }
        if (byPhone(phone) != null) {
            return Backend.Reply.fail(400, "该手机号已注册");
        }
        return Backend.Reply.ok(create(phone, password, request.param("appType")).json());
    }

    /** Log in for the app's own screens: the reply is the user. */
    private Backend.Reply login(Backend.Request request) {
        Account account = byPhone(request.param("phone"));
        if (account == null) {
            return Backend.Reply.fail(400, "该手机号未注册");
        }
        if (!account.password.equals(request.param("password"))) {
            return Backend.Reply.fail(400, "password error");
        }
        return Backend.Reply.ok(account.json());
    }

    private Backend.Reply detail(Backend.Request request) {
        Account account = byId(request.param("id"));
        return account == null ? Backend.Reply.fail(404, "用户不存在") : Backend.Reply.ok(account.json());
    }

    private Backend.Reply forgetPassword(Backend.Request request) {
        Account account = byPhone(request.param("phone"));
        String password = request.param("password");
        if (account == null) {
            return Backend.Reply.fail(400, "该手机号未注册");
        }
        if (password == null || password.isEmpty()) {
            return Backend.Reply.fail(400, "密码不能为空");
        }
        account.password = password;
        return Backend.Reply.ok("");
    }

    private Backend.Reply updatePassword(Backend.Request request) {
        Account account = byId(request.param("id"));
        if (account == null) {
            return Backend.Reply.fail(404, "用户不存在");
        }
        if (!account.password.equals(request.param("oldPassword"))) {
            return Backend.Reply.fail(400, "old password error");
        }
        account.password = request.param("newPassword");
        return Backend.Reply.ok("");
    }

    /**
     * Saves the fields the body carries (nickName, phone, avatarUrl; realName with idCard and the
     * card pictures' addresses) on the user it names.
     */
    private Backend.Reply save(Backend.Request request) {
        JsonObject body = request.json();
        String id = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsString() : request.param("id");
        Account account = byId(id);
        if (account == null) {
            return Backend.Reply.fail(404, "用户不存在");
        }
        if (body.has("nickName") && !body.get("nickName").isJsonNull()) {
            account.nickName = body.get("nickName").getAsString();
        }
        if (body.has("phone") && !body.get("phone").isJsonNull()) {
            String phone = body.get("phone").getAsString();
            Account other = byPhone(phone);
            if (other != null && other != account) {
                return Backend.Reply.fail(400, "该手机号已被绑定");
            }
            account.phone = phone;
        }
        if (body.has("avatarUrl") && !body.get("avatarUrl").isJsonNull()) {
            account.avatarUrl = body.get("avatarUrl").getAsString();
        }
        if (body.has("realName") && !body.get("realName").isJsonNull()) {
            account.realName = body.get("realName").getAsString();
            account.idCard = body.get("idCard").getAsString();
            account.cardPicturefUrl = body.get("cardPicturefUrl").getAsString();
            account.cardPicturebUrl = body.get("cardPicturebUrl").getAsString();
        }
        return Backend.Reply.ok(account.json());
    }

    /** Keeps the uploaded picture under /files/avatar/ and makes it the user's avatar. */
    private Backend.Reply updatePhoto(Backend.Request request) {
        Account account = byId(request.param("id"));
        if (account == null || request.uploads.isEmpty()) {
            return Backend.Reply.fail(400, "上传失败");
        }
        String path = "/files/avatar/" + account.id + "-" + System.nanoTime() + ".jpg";
        synchronized (backend) {
            backend.files.put(path, request.uploads.values().iterator().next());
        }
        account.avatarUrl = Backend.HOST + path;
        return Backend.Reply.ok(account.avatarUrl);
    }

    /** Single sign-on of the service platform: a token for the phone's user. */
    private Backend.Reply dvrLogin(Backend.Request request) {
        Account account = byPhone(request.param("phone"));
        if (account == null) {
            return Backend.Reply.fail(401, "unknown user");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tokenHead", "Bearer ");
        data.put("token", Long.toHexString(random.nextLong()));
        synchronized (this) {
            tokens.put("Bearer " + data.get("token"), account.id);
        }
        return Backend.Reply.ok(data);
    }
}
