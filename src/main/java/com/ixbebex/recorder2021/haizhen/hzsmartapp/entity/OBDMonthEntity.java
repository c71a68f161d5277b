/*
 * Holds a flat record of distance, oil-wear and driving-event figures for one carId and obdKey,
 * with staticYear and staticMonth ints and a getter and setter per field. It implements
 * Serializable, and every field is a primitive or a String, so the whole object serializes without
 * custom handling. No method derives one field from another.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

public class OBDMonthEntity implements Serializable {

    /**
     * addoilTimes and currentRecordAddoilTimes are separate counters, and neither setter touches
     * the other.
     */
    private int addoilTimes;
    private String carId;
    private int currentRecordAddoilTimes;
    /**
     * Floats hold about seven significant digits; 16777217 km, for example, is stored as 16777216.
     */
    private float currentRecordTotalKm;
    private float currentRecordTotalOilWear;
    private int id;
    private int irregularDrivingTimes;
    /**
     * An int rather than a boolean, so values other than 0 or 1 are kept as given.
     */
    private int isDeleted;
    private String obdKey;
    /**
     * Stored as given rather than computed from totalKm and totalOilWear, so these fields may
     * disagree.
     */
    private float oilWearHundredKm;
    private int overtimeDrivingTimes;
    private int rapidDownTimes;
    private int rapidUpTimes;
    /**
     * Month and year take any int; nothing checks their range.
     */
    private int staticMonth;
    private int staticYear;
    private float totalKm;
    private float totalOilWear;
    /**
     * The only timestamp here; it is stored as a long with no unit conversion.
     */
    private long updateTs;

    public int getAddoilTimes() {
        return addoilTimes;
    }

    public void setAddoilTimes(int addoilTimes) {
        this.addoilTimes = addoilTimes;
    }

    public int getCurrentRecordAddoilTimes() {
        return currentRecordAddoilTimes;
    }

    public void setCurrentRecordAddoilTimes(int currentRecordAddoilTimes) {
        this.currentRecordAddoilTimes = currentRecordAddoilTimes;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

    public int getRapidUpTimes() {
        return rapidUpTimes;
    }

    public void setRapidUpTimes(int rapidUpTimes) {
        this.rapidUpTimes = rapidUpTimes;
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
}
