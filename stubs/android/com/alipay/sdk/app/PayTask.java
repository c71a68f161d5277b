/*
 * Stand-in for Alipay billing (com.alipay.sdk.app): paying needs the Alipay app or Alipay's
 * servers, neither of which exists on this host. Nothing is ever paid: payV2 answers at once with
 * resultStatus "6001" (user cancelled), unless a test has set another status with
 * setTestResultStatus. When that status is "9000" (paid), the merchant is told as Alipay's servers
 * tell it: a form POST of the order (out_trade_no, total_amount, trade_status TRADE_SUCCESS) to the
 * notify_url the order string carries.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_CANCELLED = "6001";
    private static final String STATUS_PAID = "9000";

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
        if (STATUS_PAID.equals(status) && !notifyMerchant(orderInfo)) {
            // A refused notification turns the paid status into "4000", Alipay's code for a failed
            // payment. Alipay itself would still answer "9000" to the app, whatever the merchant
            // replies.
            status = "4000";
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_CANCELLED.equals(status) ? "payment cancelled: Alipay is not available on this host" : "");
        return result;
    }

    /** Tells the order's notify_url that it is paid; false when the merchant didn't take it. */
    private static boolean notifyMerchant(String orderInfo) {
        try {
            Map<String, String> order = new HashMap<>();
            for (String pair : String.valueOf(orderInfo).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (order.get("notify_url") == null || order.get("out_trade_no") == null) {
                return false;
            }
            // Unlike Alipay's notification, this form carries no sign, sign_type or app_id.
            byte[] form = ("trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(String.valueOf(order.get("total_amount")), "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            boolean taken = connection.getResponseCode() == 200
                    && "success".equals(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
            connection.disconnect();
            return taken;
        } catch (IOException e) {
            return false;
        }
    }
}
