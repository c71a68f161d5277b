package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One gas station of the refuel list (ciot/tuanyou/gasStation/list).
 */
public class GasStationEntity {

    /**
     * Station id, passed to the detail screen as productId.
     */
    private String id;
    private String name;
    /**
     * Picture of the station.
     */
    private String pic;
    private String address;
    /**
     * Price after the group discount and the price at the pump, in yuan.
     */
    private String priceYfq;
    /**
     * Both prices are text, so parse them before computing the saving; e.g. "7.50" at the pump
     * minus "6.90" leaves 0.60 yuan.
     */
    private String priceGun;
    /**
     * Distance from the user in whole metres.
     */
    private String distance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getAddress() {
        return address;
    }

    public String getPriceYfq() {
        return priceYfq;
    }

    public String getPriceGun() {
        return priceGun;
    }

    public String getDistance() {
        return distance;
    }
}
