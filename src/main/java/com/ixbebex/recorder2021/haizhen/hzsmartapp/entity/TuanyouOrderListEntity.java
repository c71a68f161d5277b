package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One refuel order of the order list (ciot/tuanyou/user/order/list).
 */
public class TuanyouOrderListEntity {

    private String orderId;
    private String orderStatusName;
    private String gasName;
    /**
     * Payment time in epoch milliseconds.
     */
    private long payTime;
    /**
     * Amount paid, in yuan.
     */
    private String amountPay;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getGasName() {
        return gasName;
    }

    public long getPayTime() {
        return payTime;
    }

    /**
     * The amount stays as the reply's text, so nothing is rounded here. A caller that adds or
     * compares amounts has to parse it first.
     */
    public String getAmountPay() {
        return amountPay;
    }
}
