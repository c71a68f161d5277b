/*
 * One page of coupons. getRecords returns the list itself, so callers must check it for null
 * before iterating.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 卡包列表的一页（anon/coupon/get_list.hz 的 data）。
 */
public class BagCouponListEntity implements Serializable {
    private ArrayList<BagCouponEntity> records; // 本页的券，没有时为 null

    public ArrayList<BagCouponEntity> getRecords() {
        return records;
    }
}
