/*
 * Holds a name, ID card number and phone as a Parcelable so they can be passed between Android
 * components. writeToParcel and the Parcel constructor handle the same three strings in the same
 * order, and CREATOR rebuilds instances and arrays.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdEntity implements Parcelable {
    private String name;//姓名
    private String idCard;//身份证号
    private String phone;//联系方式
    public ThirdEntity() {}

    /**
     * Must read name, idCard and phone in the order writeToParcel writes them. Swapping two reads
     * would silently put one value in the other's field, since a Parcel has no field names.
     */
    protected ThirdEntity(Parcel in) {
        name = in.readString();
        idCard = in.readString();
        phone = in.readString();
    }

    public static final Creator<ThirdEntity> CREATOR = new Creator<ThirdEntity>() {
        @Override
        public ThirdEntity createFromParcel(Parcel in) {
            return new ThirdEntity(in);
        }

        @Override
        public ThirdEntity[] newArray(int size) {
            return new ThirdEntity[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(idCard);
        dest.writeString(phone);

    }
}
