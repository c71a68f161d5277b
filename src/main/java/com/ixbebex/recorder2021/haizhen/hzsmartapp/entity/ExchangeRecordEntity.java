/*
 * Holds one points exchange record as parsed from the backend, read only through getters. The
 * logistics fields may be null before the order ships.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * 一条兑换记录（积分订单）：兑换的商品、收货地址和物流信息。
 * orderLogisticsStatus 为 TRADE_SUCCESS 表示已签收。
 */
public class ExchangeRecordEntity {
    private String goodsId;
    private String addressId;
    /**
     * Epoch milliseconds suit new Date(createTs) directly; a missing value parses as 0, the start
     * of 1970.
     */
    private long createTs; // 兑换时间（毫秒）
    private String logisticsCompany; // 物流公司
    private String logisticsNumber; // 物流单号
    private String orderLogisticsStatus; // 物流状态

    public String getGoodsId() {
        return goodsId;
    }

    public String getAddressId() {
        return addressId;
    }

    public long getCreateTs() {
        return createTs;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public String getOrderLogisticsStatus() {
        return orderLogisticsStatus;
    }
}
