/*
 * Carries one car-binding entry: ask and fault ids, box IMEI, binding id, owner name, car type,
 * model, brand, logo, plate and VIN, plus an int status. It implements Parcelable, so the entry
 * can be written to a Parcel and rebuilt from one. writeToParcel and the Parcel constructor use
 * one fixed field order, which differs from the declaration order. getVinNo and getCarBrand
 * replace a null value with an empty string and store it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarBindListEntity implements Parcelable {

    private String askId;//问询ID
    private String faultId;//事故ID
    private String boxImei;//白盒imei
    private String carBoxVinId;//车辆绑定ID
    private String carUserName;//车主姓名
    private String carType;//车型
    private String carModel;//型号
    private String plateNo;//车牌号
    private String vinNo;//车VIN码
    private String carBrand;//品牌型号
    private String logo;//logo header

    /**
     * -1 marks a status that was never assigned. writeInt and readInt carry it across parceling
     * unchanged.
     */
    private int status = -1;//绑定状态

    public CarBindListEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * alone would put each value into the wrong field.
     */
    protected CarBindListEntity(Parcel in) {
        this.askId = in.readString();
        this.faultId = in.readString();
        this.carType = in.readString();
        this.carModel = in.readString();
        this.plateNo = in.readString();
        // status is read sixth, between plateNo and vinNo, and writeToParcel must write it at the
        // same position.
        this.status = in.readInt();
        this.vinNo = in.readString();
        this.carBrand = in.readString();
        this.logo = in.readString();
        this.boxImei = in.readString();
        this.carBoxVinId = in.readString();
        this.carUserName = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.askId);
        dest.writeString(this.faultId);
        dest.writeString(this.carType);
        dest.writeString(this.carModel);
        dest.writeString(this.plateNo);
        dest.writeInt(this.status);
        dest.writeString(this.vinNo);
        dest.writeString(this.carBrand);
        dest.writeString(this.logo);
        dest.writeString(this.boxImei);
        dest.writeString(this.carBoxVinId);
        dest.writeString(this.carUserName);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. It delegates
     * to the protected constructor.
     */
    public static final Parcelable.Creator<CarBindListEntity> CREATOR = new Parcelable.Creator<CarBindListEntity>() {
        @Override
        public CarBindListEntity createFromParcel(Parcel source) {
            return new CarBindListEntity(source);
        }

        @Override
        public CarBindListEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new CarBindListEntity[size];
        }
    };

    public String getAskId() {
        return askId;
    }

    public String getBoxImei() {
        return boxImei;
    }

    public String getCarBoxVinId() {
        return carBoxVinId;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public String getFaultId() {
        return faultId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getVinNo() {
        // Replaces a null VIN with "" and stores it, so after this call the field is no longer
        // null and a later writeToParcel writes "" for it.
        if(vinNo == null){
            vinNo = "";
        }
        return vinNo;
    }

    public String getCarBrand() {
        // Same lazy substitution as getVinNo: a null brand becomes "" and stays that way.
        if(carBrand == null){
            carBrand = "";
        }
        return carBrand;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns -1 when status was never set and not restored from a Parcel.
     */
    public int getStatus() {
        return status;
    }
}
