/*
 * Stand-in for Alipay billing (com.alipay.sdk.app): paying needs the Alipay app or Alipay's
 * servers, neither of which exists on this host. Nothing is ever paid: payV2 answers at once with
 * resultStatus "6001" (user cancelled), unless a test has set another status with
 * setTestResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_CANCELLED = "6001";

    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus payV2 answers with from now on; null goes back to "6001". */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Blocks in the SDK until the payment flow ends; here it returns at once. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResultStatus != null ? testResultStatus : STATUS_CANCELLED;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_CANCELLED.equals(status) ? "payment cancelled: Alipay is not available on this host" : "");
        return result;
    }
}
