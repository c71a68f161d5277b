/*
 * Mutable holder for eleven String fields about one vehicle, read and written through plain
 * accessors with no checks. Every field starts as null and changes only through its own setter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class OrcEntity {

    /**
     * requestId is stored beside the vehicle fields, but nothing here links it to them, and it is
     * returned exactly as given.
     */
    private String requestId;
    /**
     * No format or length check is applied, so setVin accepts any String, including an empty one
     * or null.
     */
    private String vin;//车架号
    private String engineId;
    private String carMark;//号牌
    private String carType;
    private String owner;
    private String vehicleModel;
    private String vehicleCate;
    private String vehicleBrand;
    private String gearBox;
    private String body;

    public String getRequestId() {
        return requestId;
    }

    public String getVin() {
        return vin;
    }


    public String getEngineId() {
        return engineId;
    }


    public String getCarMark() {
        return carMark;
    }


    public String getCarType() {
        return carType;
    }


    public String getOwner() {
        return owner;
    }


    public String getVehicleModel() {
        return vehicleModel;
    }

    /**
     * Each setter replaces its field outright, so passing null clears a previously set value.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public void setCarMark(String carMark) {
        this.carMark = carMark;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setBody(String body) {
        this.body = body;
    }


    public String getVehicleCate() {
        return vehicleCate;
    }

    public void setVehicleCate(String vehicleCate) {
        this.vehicleCate = vehicleCate;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public String getBody() {
        return body;
    }

    public String getGearBox() {
        return gearBox;
    }
}
