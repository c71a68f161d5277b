/*
 * Holds a total count and a list of enrollment records, each naming a registering device and an
 * enrollee device by IoT id, product key, device and product name, along with the network fields
 * bssid, ssid and rssi. Neither class has setters or value-taking constructors, so fields are
 * filled from outside the class or stay null and 0.
 */
package com.ixbebex.recorder2021.corelink.entity;

import java.util.Date;
import java.util.List;

public class EnrollListEntity {

    /**
     * Stored apart from items, so it need not equal items.size(), and code must not assume the two
     * match.
     */
    private int totalNum;
    private List<EnrollDevice> items;

    public int getTotalNum() {
        return totalNum;
    }

    public List<EnrollDevice> getItems() {
        return items;
    }

    /**
     * Inner, not static: every EnrollDevice holds a reference to an enclosing EnrollListEntity and
     * can only be created through one.
     */
    public class EnrollDevice {

        private Date gmtCreat;
        private Date gmtModified;
        private String identityId;
        private String regIotId;
        private String regProductKey;
        private String regDeviceName;
        private String regProductName;
        private String enrolleeIotId;
        private String enrolleeProductKey;
        private String enrolleeDeviceName;
        private String enrolleeProductName;
        private String bssid;
        private String ssid;
        /**
         * Signal strength is held as a string and has to be parsed before any numeric comparison.
         */
        private String rssi;
        private int type;
        /**
         * A byte, so only -128 to 127 fit; the class gives its values no meaning.
         */
        private byte status;

        public Date getGmtCreat() {
            return gmtCreat;
        }

        public Date getGmtModified() {
            return gmtModified;
        }

        public String getIdentityId() {
            return identityId;
        }

        public String getRegIotId() {
            return regIotId;
        }

        public String getRegProductKey() {
            return regProductKey;
        }

        public String getRegDeviceName() {
            return regDeviceName;
        }

        public String getRegProductName() {
            return regProductName;
        }

        public String getEnrolleeIotId() {
            return enrolleeIotId;
        }

        public String getEnrolleeProductKey() {
            return enrolleeProductKey;
        }

        public String getEnrolleeDeviceName() {
            return enrolleeDeviceName;
        }

        public String getEnrolleeProductName() {
            return enrolleeProductName;
        }

        public String getBssid() {
            return bssid;
        }

        public String getSsid() {
            return ssid;
        }

        public String getRssi() {
            return rssi;
        }

        public int getType() {
            return type;
        }

        public byte getStatus() {
            return status;
        }
    }
}
