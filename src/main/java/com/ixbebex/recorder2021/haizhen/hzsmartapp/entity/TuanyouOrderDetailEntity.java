package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Detail of one refuel order (ciot/tuanyou/user/order/detail).
 */
public class TuanyouOrderDetailEntity {

    /**
     * The status as a display name, not a code.
     */
    private String orderStatusName;
    private String gasName;
    /**
     * Pump gun number and oil grade (e.g. "92").
     */
    private String gunNo;
    private String oilNo;
    /**
     * Amount at the pump price, discount and amount paid, in yuan.
     */
    private String amountGun;
    private String amountDiscounts;
    private String amountPay;
    /**
     * Payment time in epoch milliseconds.
     */
    private long payTime;
    /**
     * Name of the payment method.
     */
    private String payType;

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getGasName() {
        return gasName;
    }

    public String getGunNo() {
        return gunNo;
    }

    public String getOilNo() {
        return oilNo;
    }

    public String getAmountGun() {
        return amountGun;
    }

    public String getAmountDiscounts() {
        return amountDiscounts;
    }

    public String getAmountPay() {
        return amountPay;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }
}
