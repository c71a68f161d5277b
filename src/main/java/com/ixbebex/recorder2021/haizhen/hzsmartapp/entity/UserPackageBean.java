/*
 * Holds the card plan parsed from the reply; there are no setters, so the values stay as received.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 流量卡当前套餐（GetCardInfo 的结果）。status：1 正常，0 停机。
 */
public class UserPackageBean implements Serializable {
    private String currentGoods; // 当前套餐名称
    private long endUseTime; // 有效期截止（毫秒）
    private int status; // 卡状态

    public String getCurrentGoods() {
        return currentGoods;
    }

    public long getEndUseTime() {
        return endUseTime;
    }

    public int getStatus() {
        return status;
    }
}
