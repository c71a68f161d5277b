/*
 * Holds one insured vehicle's details together with the owner's contact and address data as a
 * plain mutable bean. It declares no constructor, so only the implicit no-argument one exists, and
 * every field starts unset until its setter fills it. No method checks, converts or combines
 * values; each getter simply hands back what the matching setter stored.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.ArrayList;

/**
 * Has no equals or hashCode, so two instances with identical fields still compare unequal and
 * behave as distinct keys in hash-based collections.
 */
public class CarInsurance {

    private String carNumber;//车牌号
    private String carEngineNumber;//发动机号
    private String carVin;//VIN码
    private String carBrand;//品牌
    private String carStyle;//车型
    /**
     * A float starts at 0, so a price that was never set reads as 0.0 and cannot be told apart
     * from a real zero price; float also keeps only about seven significant digits, so large
     * prices may be rounded.
     */
    private float carPrice;//车价格
    private String carDriverName;//车险所有人
    private String carDriverIdnumber;//身份证号
    private String boxKeyid;//保险车辆关联远程开机
    private String boxImei;//绑定的imei

    /**
     * These strings, like the address parts below them, stay null until set, and nothing here
     * requires or validates any of them.
     */
    private String mobile;
    private String province;
    private String city;
    private String distincts;
    private String address;

    private String carColor;
    /**
     * Starts as null rather than an empty list, so callers iterating it must check for null first.
     */
    private ArrayList<TCarService> carServiceList;

    private String createUserId;

    private String carSonBrand;
    private String carSeries;

    public String getBoxKeyid() {
        return boxKeyid;
    }

    public void setBoxKeyid(String boxKeyid) {
        this.boxKeyid = boxKeyid;
    }

    public String getCarVin() {
        return carVin;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public String getCarEngineNumber() {
        return carEngineNumber;
    }

    public void setCarEngineNumber(String carEngineNumber) {
        this.carEngineNumber = carEngineNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarStyle() {
        return carStyle;
    }

    public void setCarStyle(String carStyle) {
        this.carStyle = carStyle;
    }

    public float getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(float carPrice) {
        this.carPrice = carPrice;
    }

    public String getCarDriverName() {
        return carDriverName;
    }

    public void setCarDriverName(String carDriverName) {
        this.carDriverName = carDriverName;
    }

    public String getCarDriverIdnumber() {
        return carDriverIdnumber;
    }

    public void setCarDriverIdnumber(String carDriverIdnumber) {
        this.carDriverIdnumber = carDriverIdnumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object as
     * well.
     */
    public ArrayList<TCarService> getCarServiceList() {
        return carServiceList;
    }

    /**
     * Keeps the caller's list reference as is; later changes to that list show through
     * getCarServiceList.
     */
    public void setCarServiceList(ArrayList<TCarService> carServiceList) {
        this.carServiceList = carServiceList;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getDistincts() {
        return distincts;
    }

    public void setDistincts(String distincts) {
        this.distincts = distincts;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getBoxImei() {
        return boxImei;
    }

    public void setBoxImei(String boxImei) {
        this.boxImei = boxImei;
    }

    public String getCarSonBrand() {
        return carSonBrand;
    }

    public void setCarSonBrand(String carSonBrand) {
        this.carSonBrand = carSonBrand;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

}
