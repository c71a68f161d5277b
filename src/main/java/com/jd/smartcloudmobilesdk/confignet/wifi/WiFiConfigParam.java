package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * Everything one configuration run needs: the product's settings from the product query plus the
 * Wi-Fi credentials and device the app gave.
 */
public class WiFiConfigParam {

    private String wifiSSID;
    private String wifiPwd;
    private String productUuid;
    private String deviceMac;
    private final String secretKey;
    private final String configType;
    private final String challengeC2d;
    private final String iotAlpha;

    public WiFiConfigParam(ProductModel product) {
        if (product == null) {
            product = new ProductModel();
        }
        this.productUuid = product.product_uuid;
        this.secretKey = nonNull(product.secret_key);
        this.configType = nonNull(product.config_type);
        this.challengeC2d = nonNull(product.challenge_c2d);
        this.iotAlpha = nonNull(product.is_iot_alpha);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public String getWifiSSID() {
        return nonNull(wifiSSID);
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public String getWifiPwd() {
        return nonNull(wifiPwd);
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String getProductUuid() {
        return nonNull(productUuid);
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getConfigType() {
        return configType;
    }

    public String getChallengeC2d() {
        return challengeC2d;
    }

    /**
     * The product's is_iot_alpha value, passed on as text to the scan and the bind request.
     */
    public String isIotAlpha() {
        return iotAlpha;
    }
}
