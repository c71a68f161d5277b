/*
 * Holds one row of driving statistics next to an avatar URL and nickname. It combines car and OBD
 * keys, distance and fuel totals, a per-100-km fuel figure and several event counters. Every field
 * has a plain getter and setter, with no checks and no value computed from another.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class RankOBDEntity {
    /**
     * These are display strings with no format check, and they are null when unset.
     */
    private String avatarUrl;
    private String nickName;
    private String carId;
    private String obdKey;
    /**
     * Two distance figures are kept, currentRecordTotalKm and totalKm. The class treats them as
     * independent floats and never adds one into the other.
     */
    private float currentRecordTotalKm;
    private float currentRecordTotalOilWear;
    /**
     * The event counters are ints set directly through setters. No method increments them, and
     * negative values are not rejected.
     */
    private int irregularDrivingTimes;
    private int isDeleted;
    private int overtimeDrivingTimes;
    private int rapidDownTimes;
    private int rapidUpTimes;
    private float totalKm;
    /**
     * Stored on its own and not computed from currentRecordTotalOilWear and currentRecordTotalKm,
     * so nothing in the class keeps these three values consistent.
     */
    private float oilWearHundredKm;//百公里耗油


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public float getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(float totalKm) {
        this.totalKm = totalKm;
    }

    public float getOilWearHundredKm() {
        return oilWearHundredKm;
    }

    public void setOilWearHundredKm(float oilWearHundredKm) {
        this.oilWearHundredKm = oilWearHundredKm;
    }
}
