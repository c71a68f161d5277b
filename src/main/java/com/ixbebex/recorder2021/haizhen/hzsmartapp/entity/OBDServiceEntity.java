/*
 * Mutable, serializable holder for one record of vehicle readings and bookkeeping values, reached
 * only through plain getter and setter pairs with no checks or derived values. Every field is a
 * primitive or a String, so a new instance reports 0, 0.0f or null until a setter runs. A reading
 * of zero therefore cannot be told apart from one that was never set. No serialVersionUID is
 * declared, so Java derives one from the class shape. Adding, removing or retyping a field changes
 * it, and bytes serialized under the old shape then fail to deserialize.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

public class OBDServiceEntity implements Serializable {

    private float carBatteryVoltage;
    private String carFaultCode;
    private String carId;
    private String carLockStatus;
    private float carSpeed;
    private String carWindowStatus;
    /**
     * createTs and updateTs are plain longs with no unit or clock enforced here, so whoever sets
     * them fixes the unit and every reader must agree with it.
     */
    private long createTs;
    private String createUserId;
    private float fireUpHour;
    private int fireUpRunInterval;
    /**
     * Because id is a primitive int, an unset id reads as 0 rather than null, so code that looks
     * for a missing id has to treat 0 as that case.
     */
    private int id;
    /**
     * isDeleted is an int rather than a boolean, and nothing here limits which numbers it may
     * hold.
     */
    private int isDeleted;
    private float mileageLately;
    private String obdKey;
    /**
     * Status and key values are free-form Strings, and no allowed set of values is checked here.
     */
    private String obdStatus;
    private float oilMass;
    private float oilWearHundredKm;
    private float oilWearLately;
    private int rapidDownTimes;
    private int rapidUpTimes;
    /**
     * The float significand is 24 bits wide, so precision drops as the total grows. At 123456.78
     * the nearest stored value is 123456.78125, and above 16777216 not every whole number can be
     * held.
     */
    private float totalKm;
    private long updateTs;
    private String updateUserId;
    private float waterTemperature;

    public float getCarBatteryVoltage() {
        return carBatteryVoltage;
    }

    public void setCarBatteryVoltage(float carBatteryVoltage) {
        this.carBatteryVoltage = carBatteryVoltage;
    }

    public String getCarFaultCode() {
        return carFaultCode;
    }

    public void setCarFaultCode(String carFaultCode) {
        this.carFaultCode = carFaultCode;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarLockStatus() {
        return carLockStatus;
    }

    public void setCarLockStatus(String carLockStatus) {
        this.carLockStatus = carLockStatus;
    }

    public float getCarSpeed() {
        return carSpeed;
    }

    public void setCarSpeed(float carSpeed) {
        this.carSpeed = carSpeed;
    }

    public String getCarWindowStatus() {
        return carWindowStatus;
    }

    public void setCarWindowStatus(String carWindowStatus) {
        this.carWindowStatus = carWindowStatus;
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

    public float getFireUpHour() {
        return fireUpHour;
    }

    public void setFireUpHour(float fireUpHour) {
        this.fireUpHour = fireUpHour;
    }

    public int getFireUpRunInterval() {
        return fireUpRunInterval;
    }

    public void setFireUpRunInterval(int fireUpRunInterval) {
        this.fireUpRunInterval = fireUpRunInterval;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public float getMileageLately() {
        return mileageLately;
    }

    public void setMileageLately(float mileageLately) {
        this.mileageLately = mileageLately;
    }

    public String getObdKey() {
        return obdKey;
    }

    public void setObdKey(String obdKey) {
        this.obdKey = obdKey;
    }

    public String getObdStatus() {
        return obdStatus;
    }

    public void setObdStatus(String obdStatus) {
        this.obdStatus = obdStatus;
    }

    public float getOilMass() {
        return oilMass;
    }

    public void setOilMass(float oilMass) {
        this.oilMass = oilMass;
    }

    public float getOilWearHundredKm() {
        return oilWearHundredKm;
    }

    public void setOilWearHundredKm(float oilWearHundredKm) {
        this.oilWearHundredKm = oilWearHundredKm;
    }

    public float getOilWearLately() {
        return oilWearLately;
    }

    public void setOilWearLately(float oilWearLately) {
        this.oilWearLately = oilWearLately;
    }

    public int getRapidDownTimes() {
        return rapidDownTimes;
    }

    public void setRapidDownTimes(int rapidDownTimes) {
        this.rapidDownTimes = rapidDownTimes;
    }

    public int getRapidUpTimes() {
        return rapidUpTimes;
    }

    public void setRapidUpTimes(int rapidUpTimes) {
        this.rapidUpTimes = rapidUpTimes;
    }

    public float getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(float totalKm) {
        this.totalKm = totalKm;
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

    public float getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(float waterTemperature) {
        this.waterTemperature = waterTemperature;
    }
}
