/*
 * Holds a flat record of mileage, oil-wear and driving-event figures for one carId and obdKey,
 * with staticYear and staticMonth ints. The record also carries string user ids, long timestamps,
 * float totals and int counters, each with a getter and a setter. No method computes anything, so
 * every value is exactly what the last setter stored.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class MileageOilYearEntity {

    /**
     * String ids are stored as given; null or empty values are not rejected.
     */
    private String carId;
    /**
     * Timestamps are longs stored without any unit conversion, and createTs and updateTs are set
     * independently of each other.
     */
    private long createTs;
    private String createUserId;
    /**
     * Float fields keep about seven significant digits, so a value such as 1234567.8 is stored as
     * 1234567.75.
     */
    private float currentRecordOilWearHundredKm;
    private float currentRecordTotalKm;
    private float currentRecordTotalOilWear;
    private int id;
    /**
     * Event counts are plain ints with no check against negative values.
     */
    private int irregularDrivingTimes;
    /**
     * An int rather than a boolean, so any number, not only 0 or 1, is stored.
     */
    private int isDeleted;
    private String obdKey;
    /**
     * Not derived from totalKm or totalOilWear here; each setter writes only its own field, so
     * these values can disagree.
     */
    private float oilWearHundredKm;
    private int overtimeDrivingTimes;
    private int rapidDownTimes;
    /**
     * No range check is applied; any int is stored for the month and the year.
     */
    private int staticMonth;
    private int staticYear;
    private float totalKm;
    private float totalOilWear;
    private long updateTs;
    private String updateUserId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

    public float getCurrentRecordOilWearHundredKm() {
        return currentRecordOilWearHundredKm;
    }

    public void setCurrentRecordOilWearHundredKm(float currentRecordOilWearHundredKm) {
        this.currentRecordOilWearHundredKm = currentRecordOilWearHundredKm;
    }

    public float getCurrentRecordTotalKm() {
        return currentRecordTotalKm;
    }

    public void setCurrentRecordTotalKm(float currentRecordTotalKm) {
        this.currentRecordTotalKm = currentRecordTotalKm;
    }

    public float getCurrentRecordTotalOilWear() {
        return currentRecordTotalOilWear;
    }

    public void setCurrentRecordTotalOilWear(float currentRecordTotalOilWear) {
        this.currentRecordTotalOilWear = currentRecordTotalOilWear;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIrregularDrivingTimes() {
        return irregularDrivingTimes;
    }

    public void setIrregularDrivingTimes(int irregularDrivingTimes) {
        this.irregularDrivingTimes = irregularDrivingTimes;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getObdKey() {
        return obdKey;
    }

    public void setObdKey(String obdKey) {
        this.obdKey = obdKey;
    }

    public float getOilWearHundredKm() {
        return oilWearHundredKm;
    }

    public void setOilWearHundredKm(float oilWearHundredKm) {
        this.oilWearHundredKm = oilWearHundredKm;
    }

    public int getOvertimeDrivingTimes() {
        return overtimeDrivingTimes;
    }

    public void setOvertimeDrivingTimes(int overtimeDrivingTimes) {
        this.overtimeDrivingTimes = overtimeDrivingTimes;
    }

    public int getRapidDownTimes() {
        return rapidDownTimes;
    }

    public void setRapidDownTimes(int rapidDownTimes) {
        this.rapidDownTimes = rapidDownTimes;
    }

    public int getStaticMonth() {
        return staticMonth;
    }

    public void setStaticMonth(int staticMonth) {
        this.staticMonth = staticMonth;
    }

    public int getStaticYear() {
        return staticYear;
    }

    public void setStaticYear(int staticYear) {
        this.staticYear = staticYear;
    }

    public float getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(float totalKm) {
        this.totalKm = totalKm;
    }

    public float getTotalOilWear() {
        return totalOilWear;
    }

    public void setTotalOilWear(float totalOilWear) {
        this.totalOilWear = totalOilWear;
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
}
