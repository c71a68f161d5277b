/*
 * Carries a check result made of one int flag and a list of vehicle records, each holding box
 * identifiers and vehicle, driver, dealer, location and insurance details, almost all as strings.
 * The nested record implements Android's Parcelable, so it can be flattened into a Parcel and
 * rebuilt from one, while the outer wrapper has no parcel code. Parcelling works by position only:
 * the Parcel constructor must read every field in exactly the order writeToParcel writes it, so a
 * field that is added, removed or moved has to change both methods the same way.
 */
package com.ixbebex.recorder2021.corelink.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Plain holder with no constructor of its own, so a new instance starts with the flag at 0 and the
 * list null.
 */
public class CheckInfoEntity {

    /**
     * Kept as a raw int that the class gives no meaning to; it stays 0 until the setter runs.
     */
    private int ifneedPerfet;
    /**
     * Held by reference: the setter stores the caller's list and the getter hands the same list
     * back, so edits made through either are seen by both.
     */
    private List<CarBoxVinsBean> carBoxVins;

    public int getIfneedPerfet() {
        return ifneedPerfet;
    }

    public void setIfneedPerfet(int ifneedPerfet) {
        this.ifneedPerfet = ifneedPerfet;
    }

    /**
     * Returns the stored list itself, or null when none was ever set, so callers that iterate it
     * should check for null first.
     */
    public List<CarBoxVinsBean> getCarBoxVins() {
        return carBoxVins;
    }

    /**
     * Stores the reference as given, including null; nothing is copied or checked.
     */
    public void setCarBoxVins(List<CarBoxVinsBean> carBoxVins) {
        this.carBoxVins = carBoxVins;
    }

    /**
     * Static nested class, so records can be built and parcelled without an outer instance, and
     * its static CREATOR field can create records on its own.
     */
    public static class CarBoxVinsBean  implements Parcelable {

        /**
         * Record id kept as text; nothing here parses or checks it.
         */
        private String id;
        /**
         * The only primitive field of the record: it defaults to 0, and it is the one value
         * parcelled with writeInt and readInt instead of as a string.
         */
        private int isDeleted;
        /**
         * Update and creation timestamps are stored as the strings received, without being parsed
         * into dates.
         */
        private String updateTs;
        private String createTs;
        private String updateUserId;
        private String createUserId;
        /**
         * Box identifiers are plain strings and may be null.
         */
        private String boxKeyid;
        private String boxImei;
        private String carEngineNumber;
        private String carVin;
        private String carDriverNumber;
        private String carType;
        private String carNumber;
        private String carProducer;
        private String carBrand;
        private String carSonBrand;
        private String carSeries;
        private String carStyle;
        /**
         * Displacement and price are text, not numbers, so no rounding or number format applies
         * here and callers must parse them themselves.
         */
        private String carDisplacement;
        private String carPrice;
        private String carColor;
        private String carDriverIdnumber;
        private String carDriverName;
        private String mobile;
        /**
         * Seat count is kept as a string like the other numeric-looking fields.
         */
        private String seats;
        private String company;
        private String province;
        private String city;
        private String distincts;
        private String address;
        private String dealerOwner;
        private String dealerTel;
        private String policyTel;
        /**
         * Longitude and latitude are strings, so any code that uses them as coordinates must
         * convert them and handle null or non-numeric text.
         */
        private String lng;
        private String lat;
        private String ifDistribution;
        /**
         * Registration and server dates are strings; comparing or ordering them depends on their
         * text format, which this class does not fix.
         */
        private String registratDate;
        private String serverDate;
        private String callAddress;
        private String carCheckoutTime;
        /**
         * Maintenance distance is text; converting it to a number is left to callers.
         */
        private String carTakeCareKm;
        private String carInsureBuyTime;
        private String carInsureCompany;
        private String carInspectAnnuallyEndTime;

        /**
         * Needed because declaring the Parcel constructor below removes Java's implicit default
         * constructor; it leaves every string null and isDeleted at 0.
         */
        public CarBoxVinsBean() {}

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the raw int; no value is treated as deleted or not deleted here.
         */
        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getUpdateTs() {
            return updateTs;
        }

        public void setUpdateTs(String updateTs) {
            this.updateTs = updateTs;
        }

        public String getCreateTs() {
            return createTs;
        }

        public void setCreateTs(String createTs) {
            this.createTs = createTs;
        }

        public String getUpdateUserId() {
            return updateUserId;
        }

        public void setUpdateUserId(String updateUserId) {
            this.updateUserId = updateUserId;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getBoxKeyid() {
            return boxKeyid;
        }

        public void setBoxKeyid(String boxKeyid) {
            this.boxKeyid = boxKeyid;
        }

        public String getBoxImei() {
            return boxImei;
        }

        public void setBoxImei(String boxImei) {
            this.boxImei = boxImei;
        }

        public String getCarEngineNumber() {
            return carEngineNumber;
        }

        public void setCarEngineNumber(String carEngineNumber) {
            this.carEngineNumber = carEngineNumber;
        }

        public String getCarVin() {
            return carVin;
        }

        public void setCarVin(String carVin) {
            this.carVin = carVin;
        }

        public String getCarDriverNumber() {
            return carDriverNumber;
        }

        public void setCarDriverNumber(String carDriverNumber) {
            this.carDriverNumber = carDriverNumber;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getCarProducer() {
            return carProducer;
        }

        public void setCarProducer(String carProducer) {
            this.carProducer = carProducer;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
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

        public String getCarStyle() {
            return carStyle;
        }

        public void setCarStyle(String carStyle) {
            this.carStyle = carStyle;
        }

        public String getCarDisplacement() {
            return carDisplacement;
        }

        public void setCarDisplacement(String carDisplacement) {
            this.carDisplacement = carDisplacement;
        }

        public String getCarPrice() {
            return carPrice;
        }

        public void setCarPrice(String carPrice) {
            this.carPrice = carPrice;
        }

        public String getCarColor() {
            return carColor;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }

        public String getCarDriverIdnumber() {
            return carDriverIdnumber;
        }

        public void setCarDriverIdnumber(String carDriverIdnumber) {
            this.carDriverIdnumber = carDriverIdnumber;
        }

        public String getCarDriverName() {
            return carDriverName;
        }

        public void setCarDriverName(String carDriverName) {
            this.carDriverName = carDriverName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSeats() {
            return seats;
        }

        public void setSeats(String seats) {
            this.seats = seats;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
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

        public String getDistincts() {
            return distincts;
        }

        public void setDistincts(String distincts) {
            this.distincts = distincts;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDealerOwner() {
            return dealerOwner;
        }

        public void setDealerOwner(String dealerOwner) {
            this.dealerOwner = dealerOwner;
        }

        public String getDealerTel() {
            return dealerTel;
        }

        public void setDealerTel(String dealerTel) {
            this.dealerTel = dealerTel;
        }

        public String getPolicyTel() {
            return policyTel;
        }

        public void setPolicyTel(String policyTel) {
            this.policyTel = policyTel;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getIfDistribution() {
            return ifDistribution;
        }

        public void setIfDistribution(String ifDistribution) {
            this.ifDistribution = ifDistribution;
        }

        public String getRegistratDate() {
            return registratDate;
        }

        public void setRegistratDate(String registratDate) {
            this.registratDate = registratDate;
        }

        public String getServerDate() {
            return serverDate;
        }

        public void setServerDate(String serverDate) {
            this.serverDate = serverDate;
        }

        public String getCallAddress() {
            return callAddress;
        }

        public void setCallAddress(String callAddress) {
            this.callAddress = callAddress;
        }

        public String getCarCheckoutTime() {
            return carCheckoutTime;
        }

        public void setCarCheckoutTime(String carCheckoutTime) {
            this.carCheckoutTime = carCheckoutTime;
        }

        public String getCarTakeCareKm() {
            return carTakeCareKm;
        }

        public void setCarTakeCareKm(String carTakeCareKm) {
            this.carTakeCareKm = carTakeCareKm;
        }

        public String getCarInsureBuyTime() {
            return carInsureBuyTime;
        }

        public void setCarInsureBuyTime(String carInsureBuyTime) {
            this.carInsureBuyTime = carInsureBuyTime;
        }

        public String getCarInsureCompany() {
            return carInsureCompany;
        }

        public void setCarInsureCompany(String carInsureCompany) {
            this.carInsureCompany = carInsureCompany;
        }

        public String getCarInspectAnnuallyEndTime() {
            return carInspectAnnuallyEndTime;
        }

        public void setCarInspectAnnuallyEndTime(String carInspectAnnuallyEndTime) {
            this.carInspectAnnuallyEndTime = carInspectAnnuallyEndTime;
        }

        /**
         * Rebuilds a record by reading values back in write order: the id string, the isDeleted
         * int, then 42 more strings ending with the annual inspection time. A Parcel holds no
         * field names, so one mismatch shifts every later read; for example, if this constructor
         * read isDeleted before id while writeToParcel kept id first, the string's bytes would be
         * taken as the int and each later string would land in the wrong field.
         */
        protected CarBoxVinsBean(Parcel in) {
            id = in.readString();
            // Must stay second, matching the writeInt that directly follows the id string in
            // writeToParcel.
            isDeleted = in.readInt();
            updateTs = in.readString();
            createTs = in.readString();
            updateUserId = in.readString();
            createUserId = in.readString();
            boxKeyid = in.readString();
            boxImei = in.readString();
            carEngineNumber = in.readString();
            carVin = in.readString();
            carDriverNumber = in.readString();
            carType = in.readString();
            carNumber = in.readString();
            carProducer = in.readString();
            carBrand = in.readString();
            carSonBrand = in.readString();
            carSeries = in.readString();
            carStyle = in.readString();
            carDisplacement = in.readString();
            carPrice = in.readString();
            carColor = in.readString();
            carDriverIdnumber = in.readString();
            carDriverName = in.readString();
            mobile = in.readString();
            seats = in.readString();
            company = in.readString();
            province = in.readString();
            city = in.readString();
            distincts = in.readString();
            address = in.readString();
            dealerOwner = in.readString();
            dealerTel = in.readString();
            policyTel = in.readString();
            lng = in.readString();
            lat = in.readString();
            ifDistribution = in.readString();
            registratDate = in.readString();
            serverDate = in.readString();
            callAddress = in.readString();
            carCheckoutTime = in.readString();
            carTakeCareKm = in.readString();
            carInsureBuyTime = in.readString();
            carInsureCompany = in.readString();
            // Last read, pairing with the last write; a new field has to go at the same position
            // in both methods.
            carInspectAnnuallyEndTime = in.readString();
        }

        /**
         * Writes all 44 fields in declaration order; flags is never consulted, so the output is
         * the same whatever write flags the caller passes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString gives null back for it, so unset strings
            // survive the round trip as null instead of turning into empty text.
            dest.writeString(id);
            // Written as an int, not a string, so the reader must call readInt at this position.
            dest.writeInt(isDeleted);
            dest.writeString(updateTs);
            dest.writeString(createTs);
            dest.writeString(updateUserId);
            dest.writeString(createUserId);
            dest.writeString(boxKeyid);
            dest.writeString(boxImei);
            dest.writeString(carEngineNumber);
            dest.writeString(carVin);
            dest.writeString(carDriverNumber);
            dest.writeString(carType);
            dest.writeString(carNumber);
            dest.writeString(carProducer);
            dest.writeString(carBrand);
            dest.writeString(carSonBrand);
            dest.writeString(carSeries);
            dest.writeString(carStyle);
            dest.writeString(carDisplacement);
            dest.writeString(carPrice);
            dest.writeString(carColor);
            dest.writeString(carDriverIdnumber);
            dest.writeString(carDriverName);
            dest.writeString(mobile);
            dest.writeString(seats);
            dest.writeString(company);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(distincts);
            dest.writeString(address);
            dest.writeString(dealerOwner);
            dest.writeString(dealerTel);
            dest.writeString(policyTel);
            dest.writeString(lng);
            dest.writeString(lat);
            dest.writeString(ifDistribution);
            dest.writeString(registratDate);
            dest.writeString(serverDate);
            dest.writeString(callAddress);
            dest.writeString(carCheckoutTime);
            dest.writeString(carTakeCareKm);
            dest.writeString(carInsureBuyTime);
            dest.writeString(carInsureCompany);
            dest.writeString(carInspectAnnuallyEndTime);
        }

        /**
         * Returns 0 because no field holds a file descriptor; the content is strings and one int.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this public static field by the name CREATOR when unparcelling, so it must
         * keep that name and type. createFromParcel hands the Parcel to the protected constructor,
         * and newArray serves Parcel code that reads arrays of records.
         */
        public static final Creator<CarBoxVinsBean> CREATOR = new Creator<CarBoxVinsBean>() {
            @Override
            public CarBoxVinsBean createFromParcel(Parcel in) {
                // Delegates to the protected constructor, which reads exactly the values
                // writeToParcel produced for one record.
                return new CarBoxVinsBean(in);
            }

            @Override
            public CarBoxVinsBean[] newArray(int size) {
                // Allocates the requested size with every slot null; the elements are filled in
                // afterwards by the caller.
                return new CarBoxVinsBean[size];
            }
        };
    }
}
