/*
 * Holds one sellable package record as plain fields, each with a getter and setter, and no logic
 * connecting them. It implements Serializable so a whole instance, including its image list, can
 * go through Java serialization. Its fields are primitives, Strings or an ArrayList of
 * MallProductImgEntity. Nothing is validated: setters store whatever they receive, and unset
 * fields keep Java defaults (0, 0f, 0L or null).
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.MallProductImgEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageEntity implements Serializable {
    private int goodsBagType;
    private int goodsCategory;
    private int goodsEffectImmediate;
    private int goodsFlowsCycle;
    private String goodsName;
    private String goodsSpecifications;
    private String goodsUnit;
    private int goodsValidPeriod;
    private int goodsValidPeriodUnit;
    private int goodsValue;
    private String goodsDetail;
    private String id;
    /**
     * Price is the only fractional amount and is a float, while goodsValue and discount are whole
     * ints. A float keeps about seven significant digits, so a price of 123456.78 is stored as
     * 123456.78125.
     */
    private float goodsPrice;
    /**
     * Both timestamps are longs, and the class never sets them itself, so they stay 0 until a
     * setter is called.
     */
    private long createTs;
    private String createUserId;
    private int discount;
    /**
     * This is an int rather than a boolean, so any number supplied is stored as is.
     */
    private int isDeleted;
    private long updateTs;
    private String updateUserId;
    /**
     * For an instance to serialize, every element must be Serializable. An element type that is
     * not Serializable makes writing fail with NotSerializableException.
     */
    private ArrayList<MallProductImgEntity> uploadFileList;

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public long getCreateTs() {
        return createTs;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getGoodsBagType() {
        return goodsBagType;
    }

    public void setGoodsBagType(int goodsBagType) {
        this.goodsBagType = goodsBagType;
    }

    public int getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(int goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public int getGoodsEffectImmediate() {
        return goodsEffectImmediate;
    }

    public void setGoodsEffectImmediate(int goodsEffectImmediate) {
        this.goodsEffectImmediate = goodsEffectImmediate;
    }

    public int getGoodsFlowsCycle() {
        return goodsFlowsCycle;
    }

    public void setGoodsFlowsCycle(int goodsFlowsCycle) {
        this.goodsFlowsCycle = goodsFlowsCycle;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSpecifications() {
        return goodsSpecifications;
    }

    public void setGoodsSpecifications(String goodsSpecifications) {
        this.goodsSpecifications = goodsSpecifications;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public int getGoodsValidPeriod() {
        return goodsValidPeriod;
    }

    public void setGoodsValidPeriod(int goodsValidPeriod) {
        this.goodsValidPeriod = goodsValidPeriod;
    }

    public int getGoodsValidPeriodUnit() {
        return goodsValidPeriodUnit;
    }

    public void setGoodsValidPeriodUnit(int goodsValidPeriodUnit) {
        this.goodsValidPeriodUnit = goodsValidPeriodUnit;
    }

    public int getGoodsValue() {
        return goodsValue;
    }

    public void setGoodsValue(int goodsValue) {
        this.goodsValue = goodsValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public long getUpdateTs() {
        return updateTs;
    }

    public void setUpdateTs(long updateTs) {
        this.updateTs = updateTs;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes images changes
     * this entity. It is null if the list was never set.
     */
    public ArrayList<MallProductImgEntity> getUploadFileList() {
        return uploadFileList;
    }

    /**
     * Keeps the caller's list reference, so the caller's later changes to that list show through
     * the getter.
     */
    public void setUploadFileList(ArrayList<MallProductImgEntity> uploadFileList) {
        this.uploadFileList = uploadFileList;
    }
}
