/*
 * Carries gas-station filter options across Android Parcel boundaries: a list of integer
 * distances, oil types that each carry a list of strings, and brands given by id and name.
 * writeToParcel flattens the two nested bean lists with writeTypedList, and each nested bean
 * flattens its own strings. On the way back, each CREATOR calls a protected Parcel constructor
 * that reads fields in exactly the order they were written. distanceList has no place in the
 * Parcel form.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GasOptionsEntity implements Parcelable {

    /**
     * Neither writeToParcel nor the Parcel constructor touches this list, so an instance rebuilt
     * through CREATOR has it null.
     */
    private List<Integer> distanceList;
    private List<OilNoListBean> oilNoList;
    private List<GasBrandListBean> gasBrandList;

    /**
     * The only constructor. It must read oilNoList before gasBrandList because writeToParcel
     * writes them in that order, and each typed list is rebuilt by the CREATOR of its element
     * type.
     */
    protected GasOptionsEntity(Parcel in) {
        oilNoList = in.createTypedArrayList(OilNoListBean.CREATOR);
        gasBrandList = in.createTypedArrayList(GasBrandListBean.CREATOR);
    }

    /**
     * Android looks up this static field by name to recreate instances; newArray supplies typed
     * arrays of the requested size.
     */
    public static final Creator<GasOptionsEntity> CREATOR = new Creator<GasOptionsEntity>() {
        @Override
        public GasOptionsEntity createFromParcel(Parcel in) {
            return new GasOptionsEntity(in);
        }

        @Override
        public GasOptionsEntity[] newArray(int size) {
            return new GasOptionsEntity[size];
        }
    };

    public List<Integer> getDistanceList() {
        return distanceList;
    }

    public void setDistanceList(List<Integer> distanceList) {
        this.distanceList = distanceList;
    }

    public List<OilNoListBean> getOilNoList() {
        return oilNoList;
    }

    public void setOilNoList(List<OilNoListBean> oilNoList) {
        this.oilNoList = oilNoList;
    }

    public List<GasBrandListBean> getGasBrandList() {
        return gasBrandList;
    }

    public void setGasBrandList(List<GasBrandListBean> gasBrandList) {
        this.gasBrandList = gasBrandList;
    }

    /**
     * A null list is written as a length of -1, which createTypedArrayList reads back as null, so
     * null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(oilNoList);
        dest.writeTypedList(gasBrandList);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One oilType string with its noList of strings. writeToParcel writes oilType and then the
     * list, and the Parcel constructor reads them in that same order.
     */
    public static class OilNoListBean implements Parcelable {

        private String oilType;
        private List<String> noList;

        protected OilNoListBean(Parcel in) {
            oilType = in.readString();
            noList = in.createStringArrayList();
        }

        public static final Creator<OilNoListBean> CREATOR = new Creator<OilNoListBean>() {
            @Override
            public OilNoListBean createFromParcel(Parcel in) {
                return new OilNoListBean(in);
            }

            @Override
            public OilNoListBean[] newArray(int size) {
                return new OilNoListBean[size];
            }
        };

        public String getOilType() {
            return oilType;
        }

        public void setOilType(String oilType) {
            this.oilType = oilType;
        }

        public List<String> getNoList() {
            return noList;
        }

        public void setNoList(List<String> noList) {
            this.noList = noList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oilType);
            dest.writeStringList(noList);
        }
    }

    /**
     * Id and name strings are written and read in that order; either may be null, since
     * writeString and readString carry null through.
     */
    public static class GasBrandListBean implements Parcelable {

        private String id;
        private String name;

        protected GasBrandListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<GasBrandListBean> CREATOR = new Creator<GasBrandListBean>() {
            @Override
            public GasBrandListBean createFromParcel(Parcel in) {
                return new GasBrandListBean(in);
            }

            @Override
            public GasBrandListBean[] newArray(int size) {
                return new GasBrandListBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }
    }
}
