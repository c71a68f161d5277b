/*
 * Holds one damage-assessment report as a plain mutable object. Each field has a getter and setter
 * that store and return the value unchanged, with no validation and no derived values. Fields left
 * unset keep Java defaults: null for strings and the list, 0 for the time and the int flags. The
 * report gathers accident time, place and coordinates, several accident flags, vehicle and owner
 * identifiers, region names and a list of third-party loss entries. Callers fill it field by field
 * before passing the whole object on.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.List;

/**
 * 描述：定损上传展示的单据
 */
public class DamageUploadBean {

    /**
     * Report identifier; nothing here generates one, so it stays null until a caller sets it.
     */
    private String faultId;
    /**
     * Kept as a long, and no unit is fixed in this class; an unset report holds 0.
     */
    private long   faultTime;
    private String phone;
    private String faultAddress;
    private String faultAddressType;
    /**
     * Longitude and latitude are kept as strings, so no parsing or range check happens here; any
     * conversion to numbers is up to the caller.
     */
    private String lon;
    private String lat;
    private String faultType;
    /**
     * The four if* flags are plain ints, not booleans, and this class gives particular values no
     * meaning; an unset flag reads 0.
     */
    private int    ifCollision;
    private int    ifInjured;
    private int    ifOnSite;
    private int    ifCanDrive;
    private String plateNo;
    private String vinNo;
    private String remark;
    private String userKeyId;
    /**
     * setLossList keeps the caller's list reference itself, so later changes to that list show
     * through getLossList.
     */
    private List<DamageThreeBean> lossList; // 第三方信息
    private String city;
    private String province;
    private String area;
    private String          carBody;// 三者车辆车身部分
    private String          gearBox;// 三者车辆变速箱部分
    /**
     * These two identifiers are separate from vinNo and plateNo; setting one never fills in the
     * other.
     */
    private String boxImei;// 车机唯一id
    private String carBoxVinId;// 车vin
    private String carUserName;//车主名字

    public String getGearBox() {
        return gearBox;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public String getCarBody() {
        return carBody;
    }

    public void setCarBody(String carBody) {
        this.carBody = carBody;
    }

    public String getFaultId() {
        return faultId;
    }

    public void setFaultId(String faultId) {
        this.faultId = faultId;
    }

    public long getFaultTime() {
        return faultTime;
    }

    public void setFaultTime(long faultTime) {
        this.faultTime = faultTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFaultAddress() {
        return faultAddress;
    }

    public void setFaultAddress(String faultAddress) {
        this.faultAddress = faultAddress;
    }

    public String getFaultAddressType() {
        return faultAddressType;
    }

    public void setFaultAddressType(String faultAddressType) {
        this.faultAddressType = faultAddressType;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getFaultType() {
        return faultType;
    }

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public int getIfCollision() {
        return ifCollision;
    }

    public void setIfCollision(int ifCollision) {
        this.ifCollision = ifCollision;
    }

    public int getIfInjured() {
        return ifInjured;
    }

    public void setIfInjured(int ifInjured) {
        this.ifInjured = ifInjured;
    }

    public int getIfOnSite() {
        return ifOnSite;
    }

    public void setIfOnSite(int ifOnSite) {
        this.ifOnSite = ifOnSite;
    }

    public int getIfCanDrive() {
        return ifCanDrive;
    }

    public void setIfCanDrive(int ifCanDrive) {
        this.ifCanDrive = ifCanDrive;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserKeyId() {
        return userKeyId;
    }

    public void setUserKeyId(String userKeyId) {
        this.userKeyId = userKeyId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBoxImei() {
        return boxImei;
    }

    public void setBoxImei(String boxImei) {
        this.boxImei = boxImei;
    }

    public String getCarBoxVinId() {
        return carBoxVinId;
    }

    public void setCarBoxVinId(String carBoxVinId) {
        this.carBoxVinId = carBoxVinId;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }


    /**
     * Returns the stored list as is, which is null if it was never set, so callers should check
     * before iterating.
     */
    public List<DamageThreeBean> getLossList() {
        return lossList;
    }

    public void setLossList(List<DamageThreeBean> lossList) {
        this.lossList = lossList;
    }

}
