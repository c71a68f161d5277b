/*
 * Carries a discount application so it can travel through an Android Parcel, for example inside an
 * Intent or Bundle. It holds order and user identifiers, picture references for several documents,
 * bank details, a review status, a time window and lists of third-party and loss vehicles.
 * writeToParcel flattens all 25 fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The nested SelfScenePhotoEntity,
 * ThirdEntity and LossCarEntity values go through their own parcel code. toString prints every
 * field.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 折扣申请实体
 */

public class DiscountAskEntity implements Parcelable {
    private String                faultId;
    private String                userId;
    private String                id;// 主键id
    private String                goodOrderId;// 借车单的Id
    private String       idFrontPic;
    /**
     * Front and back picture values are plain strings, and nothing checks that they are set before
     * parceling.
     */
    private String       idBackPic;
    private String       drivingLicenseFrontPic;// 行驶证正页照片
    private String       drivingLicenseBackPic;// 行驶证副页照片
    private SelfScenePhotoEntity     selfScenePhotoInfo;
    /**
     * Each picture list is parceled as a list of strings; a null list comes back null, and an
     * empty one comes back empty.
     */
    private List<String> businessCertificationPics;
    private List<String> businessPaidPics;
    private List<String> lossOrderPics;
    private List<String> signatureLetterPicList;// 签字函照片
    private String       bankUser;
    /**
     * This pair is separate from the drivingLicense pair above, with its own accessors and its own
     * places in the parcel order, so a change to one pair leaves the other untouched.
     */
    private String       driverLicenseFrontPic;
    private String       driverLicenseBackPic;
    private String       bankName;
    private String       backCard;
    /**
     * Kept as free text; this class defines no allowed status values.
     */
    private String       status; // 图像审批状态
    /**
     * Both times are strings, so nothing here checks that the start comes before the end.
     */
    private String                ensureStartTime;// 理赔约车开始时间
    private String                ensureEndTime;// 理赔约车结束时间
    private String       eventCode;// 机构代码
    private List<String> responsibilityLetterPics;// 责任告知书
    /**
     * Both vehicle lists are parceled as typed lists through their element classes' CREATOR
     * fields.
     */
    private List<ThirdEntity>        thirdCars;
    private List<LossCarEntity>      lossCars;

    @Override
    public String toString() {
        // Lists and the nested photo object print through their own toString, and unset fields
        // print as null.
        return "DiscountAskEntity{" +
                "faultId='" + faultId + '\'' +
                ", userId='" + userId + '\'' +
                ", id='" + id + '\'' +
                ", goodOrderId='" + goodOrderId + '\'' +
                ", idFrontPic='" + idFrontPic + '\'' +
                ", idBackPic='" + idBackPic + '\'' +
                ", drivingLicenseFrontPic='" + drivingLicenseFrontPic + '\'' +
                ", drivingLicenseBackPic='" + drivingLicenseBackPic + '\'' +
                ", selfScenePhotoInfo=" + selfScenePhotoInfo +
                ", businessCertificationPics=" + businessCertificationPics +
                ", businessPaidPics=" + businessPaidPics +
                ", lossOrderPics=" + lossOrderPics +
                ", signatureLetterPic='" + signatureLetterPicList + '\'' +
                ", bankUser='" + bankUser + '\'' +
                ", driverLicenseFrontPic='" + driverLicenseFrontPic + '\'' +
                ", driverLicenseBackPic='" + driverLicenseBackPic + '\'' +
                ", bankName='" + bankName + '\'' +
                ", backCard='" + backCard + '\'' +
                ", status='" + status + '\'' +
                ", ensureStartTime='" + ensureStartTime + '\'' +
                ", ensureEndTime='" + ensureEndTime + '\'' +
                ", eventCode='" + eventCode + '\'' +
                ", responsibilityLetterPics=" + responsibilityLetterPics +
                ", thirdCars=" + thirdCars +
                ", lossCars=" + lossCars +
                '}';
    }

    public String getGoodOrderId() {
        return goodOrderId;
    }

    public void setGoodOrderId(String goodOrderId) {
        this.goodOrderId = goodOrderId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getSignatureLetterPicList() {
        return signatureLetterPicList;
    }

    public void setSignatureLetterPicList(List<String> signatureLetterPicList) {
        this.signatureLetterPicList = signatureLetterPicList;
    }

    public void setDriverLicenseFrontPic(String driverLicenseFrontPic) {
        this.driverLicenseFrontPic = driverLicenseFrontPic;
    }

    public void setDriverLicenseBackPic(String driverLicenseBackPic) {
        this.driverLicenseBackPic = driverLicenseBackPic;
    }

    public String getDriverLicenseFrontPic() {
        return driverLicenseFrontPic;
    }

    public String getDriverLicenseBackPic() {
        return driverLicenseBackPic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnsureStartTime() {
        return ensureStartTime;
    }

    public void setEnsureStartTime(String ensureStartTime) {
        this.ensureStartTime = ensureStartTime;
    }

    public String getEnsureEndTime() {
        return ensureEndTime;
    }

    public void setEnsureEndTime(String ensureEndTime) {
        this.ensureEndTime = ensureEndTime;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setResponsibilityLetterPics(List<String> responsibilityLetterPics) {
        this.responsibilityLetterPics = responsibilityLetterPics;
    }

    public List<String> getResponsibilityLetterPics() {
        return responsibilityLetterPics;
    }

    public List<ThirdEntity> getThirdCars() {
        return thirdCars;
    }

    public void setThirdCars(List<ThirdEntity> thirdCars) {
        this.thirdCars = thirdCars;
    }

    public void setLossCars(List<LossCarEntity> lossCars) {
        this.lossCars = lossCars;
    }

    public List<LossCarEntity> getLossCars() {
        return lossCars;
    }

    public String getFaultId() {
        return faultId;
    }

    public void setFaultId(String faultId) {
        this.faultId = faultId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIdFrontPic() {
        return idFrontPic;
    }

    public void setIdFrontPic(String idFrontPic) {
        this.idFrontPic = idFrontPic;
    }

    public String getIdBackPic() {
        return idBackPic;
    }

    public void setIdBackPic(String idBackPic) {
        this.idBackPic = idBackPic;
    }

    public String getDrivingLicenseFrontPic() {
        return drivingLicenseFrontPic;
    }

    public void setDrivingLicenseFrontPic(String drivingLicenseFrontPic) {
        this.drivingLicenseFrontPic = drivingLicenseFrontPic;
    }

    public String getDrivingLicenseBackPic() {
        return drivingLicenseBackPic;
    }

    public void setDrivingLicenseBackPic(String drivingLicenseBackPic) {
        this.drivingLicenseBackPic = drivingLicenseBackPic;
    }

    public SelfScenePhotoEntity getSelfScenePhotoInfo() {
        return selfScenePhotoInfo;
    }

    public void setSelfScenePhotoInfo(SelfScenePhotoEntity selfScenePhotoInfo) {
        this.selfScenePhotoInfo = selfScenePhotoInfo;
    }

    public List<String> getBusinessCertificationPics() {
        return businessCertificationPics;
    }

    public void setBusinessCertificationPics(List<String> businessCertificationPics) {
        this.businessCertificationPics = businessCertificationPics;
    }

    public List<String> getBusinessPaidPics() {
        return businessPaidPics;
    }

    public void setBusinessPaidPics(List<String> businessPaidPics) {
        this.businessPaidPics = businessPaidPics;
    }

    public List<String> getLossOrderPics() {
        return lossOrderPics;
    }

    public void setLossOrderPics(List<String> lossOrderPics) {
        this.lossOrderPics = lossOrderPics;
    }

    public String getBankUser() {
        return bankUser;
    }

    public void setBankUser(String bankUser) {
        this.bankUser = bankUser;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBackCard() {
        return backCard;
    }

    public void setBackCard(String backCard) {
        this.backCard = backCard;
    }

    /**
     * Lets callers build an empty instance and fill it with setters; every field starts null.
     */
    public DiscountAskEntity() {
    }

    /**
     * Parcel stores no field names, so this must read fields in exactly the order writeToParcel
     * writes them. Inserting, removing or reordering a line on only one side shifts every later
     * value into the wrong field.
     */
    protected DiscountAskEntity(Parcel in) {
        faultId = in.readString();
        userId = in.readString();
        id = in.readString();
        goodOrderId = in.readString();
        idFrontPic = in.readString();
        idBackPic = in.readString();
        drivingLicenseFrontPic = in.readString();
        drivingLicenseBackPic = in.readString();
        // The class loader lets readParcelable find the class named in the parcel; a null that was
        // written reads back as null.
        selfScenePhotoInfo = in.readParcelable(SelfScenePhotoEntity.class.getClassLoader());
        // createStringArrayList pairs with writeStringList and returns null where a null list was
        // written.
        businessCertificationPics = in.createStringArrayList();
        businessPaidPics = in.createStringArrayList();
        lossOrderPics = in.createStringArrayList();
        signatureLetterPicList = in.createStringArrayList();
        bankUser = in.readString();
        driverLicenseFrontPic = in.readString();
        driverLicenseBackPic = in.readString();
        bankName = in.readString();
        backCard = in.readString();
        status = in.readString();
        ensureStartTime = in.readString();
        ensureEndTime = in.readString();
        eventCode = in.readString();
        responsibilityLetterPics = in.createStringArrayList();
        // Typed lists need the element CREATOR here because writeTypedList records no class name,
        // unlike writeParcelable.
        thirdCars = in.createTypedArrayList(ThirdEntity.CREATOR);
        lossCars = in.createTypedArrayList(LossCarEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(faultId);
        dest.writeString(userId);
        dest.writeString(id);
        dest.writeString(goodOrderId);
        dest.writeString(idFrontPic);
        dest.writeString(idBackPic);
        dest.writeString(drivingLicenseFrontPic);
        dest.writeString(drivingLicenseBackPic);
        // writeParcelable records the object's class name before its data, which is why the
        // reading side passes a class loader.
        dest.writeParcelable(selfScenePhotoInfo, flags);
        dest.writeStringList(businessCertificationPics);
        dest.writeStringList(businessPaidPics);
        dest.writeStringList(lossOrderPics);
        dest.writeStringList(signatureLetterPicList);
        dest.writeString(bankUser);
        dest.writeString(driverLicenseFrontPic);
        dest.writeString(driverLicenseBackPic);
        dest.writeString(bankName);
        dest.writeString(backCard);
        dest.writeString(status);
        dest.writeString(ensureStartTime);
        dest.writeString(ensureEndTime);
        dest.writeString(eventCode);
        dest.writeStringList(responsibilityLetterPics);
        // Each element writes itself through its own writeToParcel. If ThirdEntity's read and
        // write do not match, lossCars, which is read after it, gets misaligned data.
        dest.writeTypedList(thirdCars);
        dest.writeTypedList(lossCars);
    }

    /**
     * Android finds this public static field by name when rebuilding instances; newArray creates
     * typed arrays of this class when arrays are unparceled.
     */
    public static final Creator<DiscountAskEntity> CREATOR = new Creator<DiscountAskEntity>() {
        @Override
        public DiscountAskEntity createFromParcel(Parcel in) {
            return new DiscountAskEntity(in);
        }

        @Override
        public DiscountAskEntity[] newArray(int size) {
            return new DiscountAskEntity[size];
        }
    };
}
