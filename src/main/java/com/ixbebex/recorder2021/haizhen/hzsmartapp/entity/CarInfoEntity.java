/*
 * Holds one vehicle's six identifying strings and lets Android pass it inside a Bundle or Intent
 * through the Parcelable contract. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The two
 * sequences must stay in step, because a Parcel stores values by position, not by name.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 爱车信息
 */
public class CarInfoEntity implements Parcelable{

    private String carId;                 //车辆ID

    private String carName;               //车辆名称

    private String carSegment;            //车系名称

    private String carSegmentId;          //车系ID

    private String carModel;              //车型

    private String carModelId;            //车型ID

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarSegment() {
        return carSegment;
    }

    public void setCarSegment(String carSegment) {
        this.carSegment = carSegment;
    }

    public String getCarSegmentId() {
        return carSegmentId;
    }

    public void setCarSegmentId(String carSegmentId) {
        this.carSegmentId = carSegmentId;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public CarInfoEntity() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel wrote them; swapping two reads
     * would silently put, say, the name into carSegment rather than fail. Null strings survive the
     * round trip because Parcel.writeString and readString carry null.
     */
    protected CarInfoEntity(Parcel in) {
        carId = in.readString();
        carName = in.readString();
        carSegment = in.readString();
        carSegmentId = in.readString();
        carModel = in.readString();
        carModelId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carId);
        dest.writeString(carName);
        dest.writeString(carSegment);
        dest.writeString(carSegmentId);
        dest.writeString(carModel);
        dest.writeString(carModelId);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<CarInfoEntity> CREATOR = new Creator<CarInfoEntity>() {
        @Override
        public CarInfoEntity createFromParcel(Parcel in) {
            return new CarInfoEntity(in);
        }

        @Override
        public CarInfoEntity[] newArray(int size) {
            return new CarInfoEntity[size];
        }
    };
}
