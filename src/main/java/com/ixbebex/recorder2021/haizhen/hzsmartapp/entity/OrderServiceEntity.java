/*
 * Holds one service of a car's order with the car's details and its guarantee period, read-only
 * through getters.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One service of a car's order (/api/subsidy/orderservice). startTime and endTime are epoch
 * milliseconds of the guarantee period.
 */
public class OrderServiceEntity {

    private String orderDetailId;
    private String vinId;
    private String code;
    private String plateNo;
    private String carBrand;
    private String carModel;
    private String brandUri;
    /**
     * With both ends in epoch milliseconds, endTime minus startTime gives the length:
     * 31,536,000,000 ms is 365 days.
     */
    private long startTime;
    private long endTime;

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public String getVinId() {
        return vinId;
    }

    public String getCode() {
        return code;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getBrandUri() {
        return brandUri;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
