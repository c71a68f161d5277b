/*
 * Holds the activation payload as write-only values: every field has a setter and none has a
 * getter, so the object is only read by serialising it. Gson names the JSON keys after the Java
 * fields, so renaming a field changes the key in the output.
 */
package com.jd.smartcloudmobilesdk.activate;

/**
 * Activation data written to a Wi-Fi device (command 3), serialised with Gson under these field
 * names.
 */
public class ActivateData {

    /**
     * lancon is a primitive int, so when never set it serialises as 0, whereas unset String fields
     * are null and Gson leaves them out by default.
     */
    private int lancon;
    private String mac;
    private String feedid;
    private String accesskey;
    private String localkey;
    private String server;
    private String tcpaes;
    private String joylink_server;
    private String javs_server;
    private String opengw_server;
    private String router_server;
    /**
     * expire_in is a long and likewise appears as 0 when never set.
     */
    private long expire_in;
    /**
     * These snake_case names are the JSON keys themselves, and their setters keep the underscores
     * too.
     */
    private String access_token;
    private String refresh_token;
    private String token_type;

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public void setLocalkey(String localkey) {
        this.localkey = localkey;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTcpaes(String tcpaes) {
        this.tcpaes = tcpaes;
    }

    public void setJoylink_server(String joylink_server) {
        this.joylink_server = joylink_server;
    }

    public void setJavs_server(String javs_server) {
        this.javs_server = javs_server;
    }

    public void setOpengw_server(String opengw_server) {
        this.opengw_server = opengw_server;
    }

    public void setRouter_server(String router_server) {
        this.router_server = router_server;
    }

    public void setExpire_in(long expire_in) {
        this.expire_in = expire_in;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
