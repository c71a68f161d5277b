package com.jd.smartcloudmobilesdk.devicecontrol;

/**
 * The answer to one message of the JS bridge, sent back to the page (or to Java from the page).
 */
public interface WVJBResponseCallback {

    void callback(String data);
}
