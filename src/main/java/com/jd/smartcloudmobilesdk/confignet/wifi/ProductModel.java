package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * The product-query "result" (Gson): how a product is configured onto Wi-Fi. Read by
 * WiFiConfigParam.
 */
public class ProductModel {

    String product_uuid;
    String secret_key;
    String config_type;
    String challenge_c2d;
    String is_iot_alpha;
}
