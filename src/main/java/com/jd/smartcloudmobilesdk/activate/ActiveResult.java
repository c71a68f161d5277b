package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;

/**
 * Activation data the cloud gives a Wi-Fi device (Gson): its feed id and keys, the servers it is
 * to use and the cloud's identity block c_idt.
 */
public class ActiveResult {

    private String feed_id;
    private String access_key;
    private String server_ip;
    private String aes_server_ip;
    private String joylink_server;
    private ServersInfo servers_info;
    private DeviceIdt c_idt;

    public String getFeed_id() {
        return feed_id;
    }

    public String getAccess_key() {
        return access_key;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public String getAes_server_ip() {
        return aes_server_ip;
    }

    public String getJoylink_server() {
        return joylink_server;
    }

    public ServersInfo getServers_info() {
        return servers_info;
    }

    public DeviceIdt getC_idt() {
        return c_idt;
    }
}
