package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.Map;

/**
 * Result of an Alipay payment (the map PayTask.payV2 returns). resultStatus "9000" means paid;
 * "6001" cancelled, "8000" and "6004" still being processed, anything else failed.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null. That matches none of the listed codes, so it counts
        // as failed.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
