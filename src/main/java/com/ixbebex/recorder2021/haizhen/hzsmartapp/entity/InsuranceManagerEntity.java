/*
 * Holds one insurance service of the user's orders and travels between screens as a Parcelable.
 * writeToParcel writes eight strings and the protected constructor reads them back in the same
 * order, with CREATOR calling that constructor. Any field added must be written and read at the
 * same position in both, or every later field is read into the wrong slot.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One insurance service of the user's orders (/anon/goods/order/list/insurance.dev). id is the
 * service id ("CXWY-01" travel, "CXWY-02" loss subsidy); isClaim "0" means it can be claimed now.
 */
public class InsuranceManagerEntity implements Parcelable {

    private String id;
    private String orderId;
    private String ruleCode;
    /**
     * A string, so a check for "can be claimed" must compare with "0" by equals, not by ==.
     */
    private String isClaim;
    private String goodName;
    private String carNumber;
    private String startData;
    private String endData;

    public InsuranceManagerEntity() {
    }

    /**
     * Reads the eight strings in the exact order writeToParcel wrote them; nulls written come back
     * as null.
     */
    protected InsuranceManagerEntity(Parcel in) {
        id = in.readString();
        orderId = in.readString();
        ruleCode = in.readString();
        isClaim = in.readString();
        goodName = in.readString();
        carNumber = in.readString();
        startData = in.readString();
        endData = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds the entity from a Parcel, for
     * instance from Intent extras; newArray only allocates an array of the given size with null
     * slots.
     */
    public static final Creator<InsuranceManagerEntity> CREATOR = new Creator<InsuranceManagerEntity>() {
        @Override
        public InsuranceManagerEntity createFromParcel(Parcel in) {
            return new InsuranceManagerEntity(in);
        }

        @Override
        public InsuranceManagerEntity[] newArray(int size) {
            return new InsuranceManagerEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public String getIsClaim() {
        return isClaim;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getStartData() {
        return startData;
    }

    public String getEndData() {
        return endData;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reading constructor.
        dest.writeString(id);
        dest.writeString(orderId);
        dest.writeString(ruleCode);
        dest.writeString(isClaim);
        dest.writeString(goodName);
        dest.writeString(carNumber);
        dest.writeString(startData);
        dest.writeString(endData);
    }
}
