/*
 * Holds one line of the points history, read-only through getters.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * 汇珍豆明细的一条（QueryScoreDetail）：businessType 为 poins_details_types 中的类别，score 为变动的数量。
 */
public class PointsOrderEntity {
    private String businessType;
    private String description;
    /**
     * May be negative when points are spent, so the sign tells a gain from a use.
     */
    private int score;
    private long updateTs; // 时间（毫秒）

    public String getBusinessType() {
        return businessType;
    }

    public String getDescription() {
        return description;
    }

    public int getScore() {
        return score;
    }

    public long getUpdateTs() {
        return updateTs;
    }
}
