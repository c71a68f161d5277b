package com.jd.smartcloudmobilesdk.gateway;

/**
 * Why a sub-device bind failed: a code ("101".."104" from the gateway, "201" gateway not found,
 * "202" generic, or the cloud's code) and its text.
 */
public class GatewayBindError {

    /**
     * feed_id and product_name stay null unless set. The two-argument constructor fills only the
     * code and the text.
     */
    private String error_code;
    private String error_info;
    private String feed_id;
    private String product_name;

    /**
     * For building an error field by field through the setters.
     */
    public GatewayBindError() {
    }

    public GatewayBindError(String errorCode, String errorInfo) {
        this.error_code = errorCode;
        this.error_info = errorInfo;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
