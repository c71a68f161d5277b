package com.jd.smartcloudmobilesdk.activate;

/**
 * Further servers a device is told on activation (Gson).
 */
public class ServersInfo {

    private String javs_server;
    private String opengw_server;
    private String router_server;

    public String getJavs_server() {
        return javs_server;
    }

    public String getOpengw_server() {
        return opengw_server;
    }

    public String getRouter_server() {
        return router_server;
    }
}
