/*
 * Holds one product of the points shop with its price in points and its pictures, read-only
 * through getters and Serializable for passing in an Intent or Bundle.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.MallProductImgEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分商城中的一件可兑换商品；goodsPrice 为所需汇珍豆。
 */
public class MallProductEntity implements Serializable {
    private String id;
    private String goodsName;
    /**
     * A float, so a price of 100 reads back as 100.0 and should be formatted before display.
     */
    private float goodsPrice; // 所需汇珍豆
    /**
     * May be null or empty when the product has no pictures.
     */
    private ArrayList<MallProductImgEntity> uploadFileList; // 商品图片

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public ArrayList<MallProductImgEntity> getUploadFileList() {
        return uploadFileList;
    }
}
