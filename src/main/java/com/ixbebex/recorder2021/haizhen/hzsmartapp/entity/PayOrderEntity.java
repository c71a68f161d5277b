/*
 * Carries one payment order as a Serializable bean, with one getter and setter per field and no
 * checks. goodsId and goodsCategory link the order to goods by value only; nothing here looks the
 * goods up or checks that the two agree. orderTotalAmount is stored as given and is not derived
 * from orderCount or any price. Every String field is null and every number is zero until its
 * setter is called.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

public class PayOrderEntity implements Serializable {
    private String cardIccid;
    private String createUserId;
    private int goodsCategory;
    private String goodsId;
    private int isDeleted;
    private String orderBody;
    /**
     * This is a plain int count; zero or negative values are accepted unchanged.
     */
    private int orderCount;
    private String orderId;
    private String orderPaymentWay;
    private String orderSubject;
    /**
     * A float keeps about seven significant digits, so a total of 123456.78 is stored as
     * 123456.78125. The class does no rounding to cents.
     */
    private float orderTotalAmount;
    /**
     * Trade status and payment way are free strings, and no set of allowed values is enforced
     * here.
     */
    private String orderTradeStatus;
    private String orderTrader;
    private String sellerAccount;
    private String updateUserId;
    /**
     * Carries an extra string beside the order fields. The class neither builds nor checks it, so
     * it is null until setEncryptStr is called.
     */
    private String encryptStr;

    public String getCardIccid() {
        return cardIccid;
    }

    public void setCardIccid(String cardIccid) {
        this.cardIccid = cardIccid;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(int goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getOrderBody() {
        return orderBody;
    }

    public void setOrderBody(String orderBody) {
        this.orderBody = orderBody;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderPaymentWay() {
        return orderPaymentWay;
    }

    public void setOrderPaymentWay(String orderPaymentWay) {
        this.orderPaymentWay = orderPaymentWay;
    }

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public float getOrderTotalAmount() {
        return orderTotalAmount;
    }

    /**
     * Stores the amount unchanged. Nothing recomputes it when orderCount or the goods fields
     * change.
     */
    public void setOrderTotalAmount(float orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getOrderTradeStatus() {
        return orderTradeStatus;
    }

    public void setOrderTradeStatus(String orderTradeStatus) {
        this.orderTradeStatus = orderTradeStatus;
    }

    public String getOrderTrader() {
        return orderTrader;
    }

    public void setOrderTrader(String orderTrander) {
        this.orderTrader = orderTrander;
    }

    public String getSellerAccount() {
        return sellerAccount;
    }

    public void setSellerAccount(String sellerAccount) {
        this.sellerAccount = sellerAccount;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getEncryptStr() {
        return encryptStr;
    }

    public void setEncryptStr(String encryptStr) {
        this.encryptStr = encryptStr;
    }
}
