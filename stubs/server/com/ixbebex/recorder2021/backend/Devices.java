/*
 * Part of the backend stand-in (see Backend): in-car boxes and dashcams and who they are bound to.
 * A box exists once it is made (a test's call, as a factory's); a user binds it by its IMEI (a
 * Gaode box, identityId "gaode-box", by the SN on its label, which is its IMEI) and the device
 * screens list the user's bound boxes, each under the name its user gave it.
 */
package com.ixbebex.recorder2021.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Devices {

    /** One box with the fields the app's BindDeviceEntity reads. */
    static final class Box {
        String boxKeyid;
        String boxImei;
        String boxIccid;
        String identityId;
        String states = "online";
        final List<String> users = new ArrayList<>();
        /** The name each bound user gave the box. */
        final Map<String, String> names = new HashMap<>();
    }

    private final Backend backend;
    private final List<Box> boxes = new ArrayList<>();
    private int nextKey = 1;

    Devices(Backend backend) {
        this.backend = backend;
    }

    synchronized void clear() {
        boxes.clear();
        nextKey = 1;
    }

    synchronized Box make(String imei, String identityId) {
        Box box = new Box();
        box.boxKeyid = "box" + nextKey++;
        box.boxImei = imei;
        box.boxIccid = "8986" + imei.substring(Math.max(0, imei.length() - 8));
        box.identityId = identityId;
        boxes.add(box);
        return box;
    }

    synchronized Box byImei(String imei) {
        for (Box box : boxes) {
            if (box.boxImei.equals(imei)) {
                return box;
            }
        }
        return null;
    }

    /** The boxes bound to a user. */
    synchronized List<Box> boxesOf(String user) {
        List<Box> found = new ArrayList<>();
        for (Box box : boxes) {
            if (box.users.contains(user)) {
                found.add(box);
            }
        }
        return found;
    }

    void register() {
        backend.route("/anon/carboxuser/get_list.dev", this::list);
        backend.route("/anon/AppUser/bindUser.hz", request -> bind(request, true));
        backend.route("/anon/AppUser/unbindUser.hz", request -> bind(request, false));
        backend.route("/anon/AppUser/renameBox.hz", this::rename);
        backend.route("/anon/carbox/select_detail.dev", this::detail);
        backend.route("/anon/gaodebox/bind.dev", request -> gaode(request, request.param("iotId"), true));
        backend.route("/anon/gaodebox/unbind.dev", request -> gaode(request, request.param("boxImei"), false));
    }

    private static Map<String, Object> json(Box box, String userKeyid) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("boxKeyid", box.boxKeyid);
        json.put("boxImei", box.boxImei);
        json.put("identityId", box.identityId);
        json.put("userKeyid", userKeyid);
        json.put("isAdmin", box.users.indexOf(userKeyid) == 0 ? 1 : 0);
        json.put("states", box.states);
        json.put("nickName", box.names.get(userKeyid));
        return json;
    }

    /** The boxes bound to a user (userKeyid), or the users bound to a box (boxKeyid / boxImei). */
    private synchronized Backend.Reply list(Backend.Request request) {
        List<Map<String, Object>> records = new ArrayList<>();
        String user = request.param("userKeyid");
        if (user != null) {
            for (Box box : boxes) {
                if (box.users.contains(user)) {
                    records.add(json(box, user));
                }
            }
        } else {
            Box box = request.param("boxImei") != null ? byImei(request.param("boxImei")) : null;
            if (box != null) {
                for (String boxUser : box.users) {
                    records.add(json(box, boxUser));
                }
            }
        }
        return Backend.Reply.page(records, request);
    }

    private Backend.Reply bind(Backend.Request request, boolean bind) {
        return bind(request.param("userkeyid"), byImei(request.param("boxImei")), bind);
    }

    /** Binds or unbinds a user and a box; binding one the user has already is refused. */
    private Backend.Reply bind(String user, Box box, boolean bind) {
        if (user == null || backend.accounts.byId(user) == null) {
            return Backend.Reply.fail(404, "用户不存在");
        }
        if (box == null) {
            return Backend.Reply.fail(404, "设备不存在");
        }
        synchronized (this) {
            if (bind == box.users.contains(user)) {
                return Backend.Reply.fail(400, bind ? "设备已绑定" : "设备未绑定");
            }
            if (bind) {
                box.users.add(user);
            } else {
                box.users.remove(user);
            }
        }
        return Backend.Reply.ok(json(box, user));
    }

    /** Keeps the name (nickName) a user gives a box bound to them. */
    private synchronized Backend.Reply rename(Backend.Request request) {
        String user = request.param("userkeyid");
        Box box = byImei(String.valueOf(request.param("boxImei")));
        if (box == null || !box.users.contains(user)) {
            return Backend.Reply.fail(404, "设备不存在");
        }
        box.names.put(user, request.param("nickName"));
        return Backend.Reply.ok(json(box, user));
    }

    /** The Gaode box calls: userKeyid and the box's SN (bind) or IMEI (unbind), both its IMEI. */
    private Backend.Reply gaode(Backend.Request request, String imei, boolean bind) {
        Box box = byImei(String.valueOf(imei));
        return bind(request.param("userKeyid"), box == null || !"gaode-box".equals(box.identityId) ? null : box, bind);
    }

    private synchronized Backend.Reply detail(Backend.Request request) {
        for (Box box : boxes) {
            if (box.boxKeyid.equals(request.param("id"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("boxImei", box.boxImei);
                data.put("boxIccid", box.boxIccid);
                return Backend.Reply.ok(data);
            }
        }
        return Backend.Reply.fail(404, "设备不存在");
    }
}
