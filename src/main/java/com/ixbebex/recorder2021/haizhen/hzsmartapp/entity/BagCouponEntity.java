/*
 * Apart from usedState, which the app can change locally, the fields only have getters. The
 * validity dates stay as text and are never parsed here.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 卡包里的一张抵扣券。usedState：0 未使用，1 已使用；有效期为 yyyy-MM-dd HH:mm:ss 文本。
 */
public class BagCouponEntity implements Serializable {
    private String id;
    private String description; // 券名称
    /**
     * Held as a float, so a face value such as 0.1 is stored approximately.
     */
    private float faceValue; // 面值（元）
    private int usedState; // 使用状态
    private String validDateStart; // 有效期开始
    private String validDateEnd; // 有效期结束

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public float getFaceValue() {
        return faceValue;
    }

    public int getUsedState() {
        return usedState;
    }

    /**
     * Changes only this object's field.
     */
    public void setUsedState(int usedState) {
        this.usedState = usedState;
    }

    public String getValidDateStart() {
        return validDateStart;
    }

    public String getValidDateEnd() {
        return validDateEnd;
    }
}
