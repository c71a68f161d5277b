/*
 * Holds one device entry of the gateway scan reply as Gson parses it: MAC and IP address, product
 * and feed identity, the parent gateway's MAC, the identity block, keys and connection settings.
 * Only mac, productuuid and original have setters, so these are the only values callers can fill
 * in or correct after parsing.
 */
package com.jd.smartcloudmobilesdk.gateway;

/**
 * A gateway or sub-device reported by the gateway scan command (Gson, from its "device" list);
 * devtype 2 marks a sub-device. original keeps the device's own JSON.
 */
public class GatewayScanDevice {

    private String mac;
    private String productuuid;
    private String feedid;
    /**
     * For a sub-device, this names the gateway it hangs under, which links scan entries to their
     * gateway.
     */
    private String parentmac;
    private int devtype;
    /**
     * Parsed by GatewayDeviceIdt's own adapter, so the nested JSON is kept unchanged.
     */
    private GatewayDeviceIdt d_idt;
    private String devAuthValue;
    private String devkey;
    private String ip;
    private int port;
    private int lancon;
    private int trantype;
    private int protocol;
    private int state;
    private int version;
    /**
     * Being transient, Gson neither fills nor writes this field, so it changes only through
     * setOriginal.
     */
    private transient String original;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public void setProductuuid(String productuuid) {
        this.productuuid = productuuid;
    }

    public String getFeedid() {
        return feedid;
    }

    public String getParentmac() {
        return parentmac;
    }

    public int getDevtype() {
        return devtype;
    }

    public GatewayDeviceIdt getD_idt() {
        return d_idt;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getDevAuthValue() {
        return devAuthValue;
    }

    public String getDevkey() {
        return devkey;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getLancon() {
        return lancon;
    }

    public int getTrantype() {
        return trantype;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getState() {
        return state;
    }

    public int getVersion() {
        return version;
    }
}
