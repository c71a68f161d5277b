/*
 * Loads the adapter requests for products and addresses it has not cached.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

/**
 * 描述：兑换记录适配器要求的业务操作需求接口
 */
public interface ExchangeRecordAdapterCallback {

    void loadProductInfo(String productid);

    void loadUserAddress(String addressid);
}
