/*
 * Holds one shop order as parsed from the backend, read through getters. Only cardIccid has a
 * setter, so it is the one field the app can change after parsing, such as when an order gets a
 * card bound to it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 商城订单（GetOrders 的一条）：金额、商品、交易状态和绑定的流量卡。
 * orderTradeStatus 为 TRADE_SUCCESS（已支付）或 WAIT_BUYER_PAY（待支付）；cardIccid 为空表示订单未绑定设备。
 */
public class HZOrderInfoEntity implements Serializable {
    private int id; // 订单记录 id
    private String orderId; // 订单号
    private String goodsId; // 商品 id
    private int goodsCategory; // 商品类别，0 为流量/服务包
    private String cardIccid; // 绑定的流量卡 ICCID
    private String orderSubject; // 订单标题
    /**
     * A float holds the amount in yuan, so 19.9 may print as 19.900000762939453 unless formatted
     * to two decimals first.
     */
    private float orderTotalAmount; // 订单金额（元）
    private long createTs; // 下单时间（毫秒）
    private String orderTradeStatus; // 交易状态

    public int getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getGoodsCategory() {
        return goodsCategory;
    }

    public String getCardIccid() {
        return cardIccid;
    }

    /**
     * Setting this to an ICCID marks the order as bound; null or empty leaves it unbound.
     */
    public void setCardIccid(String cardIccid) {
        this.cardIccid = cardIccid;
    }

    public String getOrderSubject() {
        return orderSubject;
    }

    public float getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public long getCreateTs() {
        return createTs;
    }

    public String getOrderTradeStatus() {
        return orderTradeStatus;
    }
}
