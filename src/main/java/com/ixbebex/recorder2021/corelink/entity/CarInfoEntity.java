/*
 * Holds one bound device box and the car registered to it: JSON-mapped ids, name, admin and online
 * fields, plus a CarInfoData holding the car's registration, owner and service details. Car fields
 * are read and written through flat getters and setters on the outer class. Those getters return
 * an empty string, or 0 for displacement, when no CarInfoData exists, and the setters create one
 * on first write. isDataComplete checks that the five fields required for a usable record are
 * filled. Two flags record whether loading the car data and loading the online status have
 * finished.
 */
package com.ixbebex.recorder2021.corelink.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarInfoEntity implements Serializable {
    /**
     * Non-static inner class, so each instance keeps a reference to the CarInfoEntity that created
     * it; its fields are private, but the outer class reads and writes them directly.
     */
    public class CarInfoData implements Serializable{
        private String id;
        private String carNumber;           //车辆牌号
        private String carBrand;            //车辆品牌
        private String carProducer;
        private String carSeries;
        private String carDriverName;
        private String mobile;
        private String province;
        private String city;
        private String distincts;
        private String  carType;            //车辆类型
        private String carVin;              //车辆识别代码/车架号
        private String  carEngineNumber;    //发动机号
        private String  carDriverIdnumber;  //车主身份证号/组织机构代码
        private String  carTakeCareKm;      // 保养时间
        private String carInsureBuyTime;        //保险到期时间
        private String carInspectAnnuallyEndTime;//年检到期时间
        private String carInsureCompany;    //保险公司name
        /**
         * Starts at 1.0 in any new CarInfoData, so setting only the plate number makes
         * getCarDisplacement return 1.0 instead of the 0 it returns while dataInfo is null.
         */
        private float carDisplacement = 1.0f;            //排量
        private String carCheckoutTime;         //验车到期时间
    }

    /**
     * Gson fills this from the key boxKeyid, or from id when the JSON uses that name instead;
     * serialization writes it as boxKeyid.
     */
    @SerializedName(value = "boxKeyid",alternate = "id")
    private String boxId;



    /**
     * Mapped from the JSON key userKeyid.
     */
    @SerializedName("userKeyid")
    private String userId;
    private int isAdmin;
    private CarInfoData dataInfo;
    /**
     * Both flags start false and change only through their setters; they track whether fetching
     * the car data and fetching the online status have completed.
     */
    private boolean isGetDataFinish = false;
    private boolean isOnlineStatusFinish = false;

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    /**
     * True only when dataInfo exists and the VIN, driver name, mobile, province and plate number
     * are all non-empty; brand, city and the other fields are not required. A record with every
     * field set except an empty province returns false.
     */
    public boolean isDataComplete(){
        return (dataInfo!=null&&!TextUtils.isEmpty(dataInfo.carVin)
                &&!TextUtils.isEmpty(dataInfo.carDriverName)&&!TextUtils.isEmpty(dataInfo.mobile)
                &&!TextUtils.isEmpty(dataInfo.province)&&!TextUtils.isEmpty(dataInfo.carNumber));
    }

    public boolean isGetDataFinish() {
        return isGetDataFinish;
    }

    public void setGetDataFinish(boolean getDataFinish) {
        isGetDataFinish = getDataFinish;
    }

    public boolean isOnlineStatusFinish() {
        return isOnlineStatusFinish;
    }

    public void setOnlineStatusFinish(boolean onlineStatusFinish) {
        isOnlineStatusFinish = onlineStatusFinish;
    }

    /**
     * Mapped from the JSON key deviceName.
     */
    @SerializedName("deviceName")
    private String boxName;
    private String iotId;

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    /**
     * Online state is kept as a String, not a boolean; isOnline and getIsOnline read this same
     * field, and setOnline and setIsOnline both write it.
     */
    private String isOnline;

    public String isOnline() {
        return isOnline;
    }

    public void setOnline(String online) {
        isOnline = online;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Like every car-field getter below, returns an empty string rather than null when dataInfo or
     * the field is missing.
     */
    public  String getCarNumber(){
        return dataInfo!=null&&dataInfo.carNumber!=null? dataInfo.carNumber : "";
    }

    /**
     * Creates dataInfo on first write, so calling a setter on an entity parsed without car data
     * starts a fresh CarInfoData whose other fields are null and whose displacement is 1.0.
     */
    public  void setCarNumber(String carNumber){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carNumber=carNumber;
    }

    public  String getCarBrand(){
        return dataInfo!=null&&dataInfo.carBrand!=null? dataInfo.carBrand : "";
    }

    public  void setCarBrand(String carBrand){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carBrand=carBrand;
    }

    public  String getCarProducer() {
        return dataInfo!=null&&dataInfo.carProducer!=null? dataInfo.carProducer : "";
    }

    public void setCarProducer(String carProducer) {
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carProducer = carProducer;
    }

    public  String getCarSeries() {
        return dataInfo!=null&&dataInfo.carSeries!=null? dataInfo.carSeries : "";
    }

    public void setCarSeries(String carSeries) {
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carSeries = carSeries;
    }

    public  String getCarDriverName(){
        return dataInfo!=null&&dataInfo.carDriverName!=null? dataInfo.carDriverName : "";
    }
    public  void setCarDriverName(String carDriverName){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carDriverName=carDriverName;
    }

    public  String getMobile(){
        return dataInfo!=null&&dataInfo.mobile!=null? dataInfo.mobile : "";
    }
    public  void setMobile(String mobile){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.mobile=mobile;
    }

    public  String getProvince(){
        return dataInfo!=null&&dataInfo.province!=null? dataInfo.province : "";
    }
    public  void setProvince(String province){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.province=province;
    }

    public  String getCity(){
        return dataInfo!=null&&dataInfo.city!=null? dataInfo.city : "";
    }
    public  void setCity(String city){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.city=city;
    }

    public  String getDistincts(){
        return dataInfo!=null&&dataInfo.distincts!=null? dataInfo.distincts : "";
    }
    public  void setDistincts(String distincts){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.distincts=distincts;
    }

    public  String getCarType() {
        return dataInfo!=null&&dataInfo.carType!=null? dataInfo.carType : "";
    }

    public void setCarType(String carType) {
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carType = carType;
    }

    public  String getCarVin(){
        return dataInfo!=null&&dataInfo.carVin!=null? dataInfo.carVin : "";
    }

    public  void setCarVin(String carVin){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carVin=carVin;
    }

    public  String getCarEngineNumber() {
        return dataInfo!=null&&dataInfo.carEngineNumber!=null? dataInfo.carEngineNumber : "";
    }

    public void setCarEngineNumber(String carEngineNumber) {
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }

        dataInfo.carEngineNumber = carEngineNumber;
    }

    public  String getCarDriverIdnumber(){
        return dataInfo!=null&&dataInfo.carDriverIdnumber!=null? dataInfo.carDriverIdnumber : "";
    }

    public  void setCarDriverIdnumber(String carDriverIdnumber){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carDriverIdnumber=carDriverIdnumber;
    }

    public  String getCarTakeCareKm(){
        return dataInfo!=null&&dataInfo.carTakeCareKm!=null? dataInfo.carTakeCareKm : "";
    }

    public  void setCarTakeCareKm(String carTakeCareKm){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carTakeCareKm=carTakeCareKm;
    }

    public  String getCarInsureBuyTime(){
        return dataInfo!=null&&dataInfo.carInsureBuyTime!=null? dataInfo.carInsureBuyTime : "";
    }

    public  void setCarInsureBuyTime(String carInsureBuyTime){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carInsureBuyTime=carInsureBuyTime;
    }

    public  String getCarInspectAnnuallyEndTime(){
        return dataInfo!=null&&dataInfo.carInspectAnnuallyEndTime!=null? dataInfo.carInspectAnnuallyEndTime : "";
    }

    public  void setCarInspectAnnuallyEndTime(String carInspectAnnuallyEndTime){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carInspectAnnuallyEndTime=carInspectAnnuallyEndTime;
    }

    public  String getCarInsureCompany(){
        return dataInfo!=null&&dataInfo.carInsureCompany!=null? dataInfo.carInsureCompany : "";
    }

    public  void setCarInsureCompany(String carInsureCompany){
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carInsureCompany=carInsureCompany;
    }

    public void setCarCheckoutTime(String carCheckoutTime) {
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carCheckoutTime = carCheckoutTime;
    }

    public  String getCarCheckoutTime(){
        return dataInfo!=null&&dataInfo.carCheckoutTime!=null? dataInfo.carCheckoutTime : "";
    }

    /**
     * Returns the held object itself, so changes made through it show in the flat getters; it may
     * be null.
     */
    public CarInfoData getDataInfo() {
        return dataInfo;
    }

    /**
     * Replaces all car fields at once; passing null puts the getters back to their empty defaults.
     */
    public void setDataInfo(CarInfoData dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setCarDisplacement(float carDisplacement) {
        if(dataInfo==null){
            dataInfo = new CarInfoData();
        }
        dataInfo.carDisplacement = carDisplacement;
    }

    /**
     * Returns 0 only when dataInfo is null; otherwise returns the stored value, which defaults to
     * 1.0.
     */
    public float getCarDisplacement() {
        return dataInfo==null?0f:dataInfo.carDisplacement;
    }
    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }


    private String boxImei;

    public String getBoxImei() {
        return boxImei;
    }

    public void setBoxImei(String boxImei) {
        this.boxImei = boxImei;
    }
}
