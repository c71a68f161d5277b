package com.jd.smartcloudmobilesdk.gateway;

/**
 * A bound gateway as the cloud lists it (Gson), with the kind of sub-device to add to it and,
 * once a scan has found the gateway on the LAN, its scan data.
 */
public class GatewayDevice {

    private String feed_id;
    private String product_uuid;
    private String device_id;
    private String device_name;
    /**
     * Initialised so getSubDevice does not return null when the list omits sub_device. Gson keeps
     * this default because the class has a no-argument constructor.
     */
    private SubDevice sub_device = new SubDevice();
    /**
     * transient keeps the scan data out of Gson parsing and output. It stays null until
     * setScanDevice.
     */
    private transient GatewayScanDevice scanDevice;

    public String getFeed_id() {
        return feed_id;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public SubDevice getSubDevice() {
        return sub_device;
    }

    public GatewayScanDevice getScanDevice() {
        return scanDevice;
    }

    public void setScanDevice(GatewayScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    /**
     * The sub-device product to add and the bind protocol (1 scan bind, 3 manual bind).
     */
    public static class SubDevice {

        private String product_uuid;
        /**
         * 0 when the JSON has no protocol field, which is neither of the two known values.
         */
        private int protocol;

        public String getProduct_uuid() {
            return product_uuid;
        }

        public int getProtocol() {
            return protocol;
        }

        public void setProtocol(int protocol) {
            this.protocol = protocol;
        }
    }
}
