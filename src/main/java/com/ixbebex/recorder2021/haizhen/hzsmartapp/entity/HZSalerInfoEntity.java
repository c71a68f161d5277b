/*
 * Holds the salesperson's profile as parsed from the backend; it is read-only through getters and
 * Serializable so it can be put into an Intent or Bundle.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 销售员（代理）信息（QuerySales 的结果）：推广码、公司、手机号和可用汇珍豆。
 */
public class HZSalerInfoEntity implements Serializable {
    private String id;
    private String mobile; // 手机号
    private String company; // 公司名称
    private String promotionCode; // 推广码（分享码）
    /**
     * A whole int count, so the balance never has a fractional part.
     */
    private int usableScore; // 可用汇珍豆

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public int getUsableScore() {
        return usableScore;
    }
}
