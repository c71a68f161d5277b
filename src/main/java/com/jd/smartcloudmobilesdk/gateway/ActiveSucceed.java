package com.jd.smartcloudmobilesdk.gateway;

import org.json.JSONObject;

/**
 * One entry of the batch-activate "success_list" (Gson): the activation data for a sub-device.
 */
public class ActiveSucceed {

    private String feed_id;
    private String access_key;
    private String server_ip;
    private String joylink_server;
    private String aes_server_ip;
    private String cloud_auth_value;
    /**
     * Read through GatewayDeviceIdt's own adapter, so the block keeps the fields it arrived with.
     */
    private GatewayDeviceIdt c_idt;

    public String getFeed_id() {
        return feed_id;
    }

    public String getAccess_key() {
        return access_key;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public String getJoylink_server() {
        return joylink_server;
    }

    public String getAes_server_ip() {
        return aes_server_ip;
    }

    public String getCloud_auth_value() {
        return cloud_auth_value;
    }

    /**
     * The cloud's identity block as JSON, ready to put into the device command; null when absent.
     */
    public JSONObject getC_idt() {
        // Converted again on every call. A response without c_idt gives null here, not an empty
        // object.
        return c_idt == null ? null : c_idt.toJSONObject();
    }
}
