/*
 * Holds photo references, four single strings and a list of other pictures, and makes them
 * Parcelable so they can be put into Android Intents or Bundles. A Parcel carries no field names.
 * writeToParcel and the Parcel constructor must therefore handle the same fields in the same
 * order. CREATOR is what Android uses to rebuild an instance from a Parcel.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SelfScenePhotoEntity implements Parcelable {
    private String frontPic;//车辆正面照
    private String backPic;//车辆反面照
    private String lossLocationPic;
    private String vinNoPic;//车架号
    private List<String> otherPics;//其他

    public SelfScenePhotoEntity() {}

    /**
     * Reads in exactly the order writeToParcel writes: four strings, then the list. A new field
     * must be added at the same position in both methods, or every later read gets another field's
     * data.
     */
    protected SelfScenePhotoEntity(Parcel in) {
        frontPic = in.readString();
        backPic = in.readString();
        lossLocationPic = in.readString();
        vinNoPic = in.readString();
        // createStringArrayList returns null when a null list was written, so a null otherPics
        // stays null across the round trip.
        otherPics = in.createStringArrayList();
    }

    public static final Creator<SelfScenePhotoEntity> CREATOR =
            new Creator<SelfScenePhotoEntity>() {
                public SelfScenePhotoEntity createFromParcel(Parcel in) {
                    return new SelfScenePhotoEntity(in);
                    }

                public SelfScenePhotoEntity[] newArray(int size) {
                    return new SelfScenePhotoEntity[size];
                    }

            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(frontPic);
        dest.writeString(backPic);
        dest.writeString(lossLocationPic);
        dest.writeString(vinNoPic);
        dest.writeStringList(otherPics);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public String getLossLocationPic() {
        return lossLocationPic;
    }

    public void setLossLocationPic(String lossLocationPic) {
        this.lossLocationPic = lossLocationPic;
    }

    public String getVinNoPic() {
        return vinNoPic;
    }

    public void setVinNoPic(String vinNoPic) {
        this.vinNoPic = vinNoPic;
    }

    /**
     * The accessors are named OtherPic while the field is otherPics. They read and write that same
     * list reference without copying it.
     */
    public List<String> getOtherPic() {
        return otherPics;
    }

    public void setOtherPic(List<String> other) {
        this.otherPics = other;
    }
}
