/*
 * Holds one loss-report record and moves it across Android Parcel boundaries. The record has an id
 * string, a type string, two lists of picture strings and four single picture strings.
 * writeToParcel flattens the eight fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The public no-argument constructor
 * leaves every field null so the record can be filled through setters.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LossCarEntity implements Parcelable {

    private String lossCardId; // .lossCardId  报案编号
    private String type; // .type 案件类型
    private List<String> otherPics; // .otherPics  其他照片
    /**
     * A second list of picture strings that sits between otherPics and frontPic in the Parcel
     * layout, so moving it means changing both writeToParcel and the Parcel constructor.
     */
    private List<String> endPics;
    private String frontPic; // frontPic 车辆正面
    private String backPic; // backPic 车辆背面
    private String lossLocationPic; // lossLocationPic 事故地点
    private String vinNoPic; //   vinNoPic vin码照片

    /**
     * Reads strings and lists in exactly the order writeToParcel writes them; a mismatch would
     * shift every later value into the wrong field.
     */
    protected LossCarEntity(Parcel in) {
        lossCardId = in.readString();
        type = in.readString();
        otherPics = in.createStringArrayList();
        endPics = in.createStringArrayList();
        frontPic = in.readString();
        backPic = in.readString();
        lossLocationPic = in.readString();
        vinNoPic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lossCardId);
        dest.writeString(type);
        // writeStringList writes -1 for a null list, and createStringArrayList turns that back
        // into null, so an unset list stays null after the round trip.
        dest.writeStringList(otherPics);
        dest.writeStringList(endPics);
        dest.writeString(frontPic);
        dest.writeString(backPic);
        dest.writeString(lossLocationPic);
        dest.writeString(vinNoPic);
    }

    public List<String> getEndPics() {
        return endPics;
    }

    public void setEndPics(List<String> endPics) {
        this.endPics = endPics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<LossCarEntity> CREATOR = new Creator<LossCarEntity>() {
        @Override
        public LossCarEntity createFromParcel(Parcel in) {
            return new LossCarEntity(in);
        }

        @Override
        public LossCarEntity[] newArray(int size) {
            return new LossCarEntity[size];
        }
    };

    public void setLossCardId(String lossCardId) {
        this.lossCardId = lossCardId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOtherPics(List<String> otherPics) {
        this.otherPics = otherPics;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setLossLocationPic(String lossLocationPic) {
        this.lossLocationPic = lossLocationPic;
    }

    public void setVinNoPic(String vinNoPic) {
        this.vinNoPic = vinNoPic;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public String getBackPic() {
        return backPic;
    }

    public String getLossLocationPic() {
        return lossLocationPic;
    }

    public String getVinNoPic() {
        return vinNoPic;
    }

    /**
     * Leaves every field null, for building a record through setters rather than from a Parcel.
     */
    public LossCarEntity() {
    }

    public String getLossCardId() {
        return lossCardId;
    }

    public String getType() {
        return type;
    }

    public List<String> getOtherPics() {
        return otherPics;
    }
}
