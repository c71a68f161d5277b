package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.List;

/**
 * One car in a damage report (lossList of DamageUploadBean): type 0 is the user's own car, 1 a
 * third-party car. Sent to the backend as JSON.
 */
public class DamageThreeBean {

    private int type;
    private String phone;
    private String plateNo;
    private String vinNo;
    private String carBrand;
    private String carModel;
    private String carType;
    private String owner;
    private String engineId;
    private String carBody;
    private String gearBox;
    private List<PicsBean> pics;
    /**
     * Client-side check result only; transient so it is not sent.
     */
    private transient boolean complete;

    /**
     * Only 0 (own car) and 1 (third-party car) have a meaning; nothing rejects other values.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public void setCarBody(String carBody) {
        this.carBody = carBody;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Transient fields are skipped when the bean is written as JSON. A bean read back from JSON
     * has complete false until it is checked again.
     */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * One photo of the car. type: "1" front panorama, "2" rear panorama, "5" damage detail,
     * "6" VIN; uri is the post URL the upload returned.
     */
    public static class PicsBean {
        /**
         * Codes are strings, so the JSON carries "1" in quotes, not the number 1; keep them
         * quoted.
         */
        private String type;
        private String uri;

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Holds the post URL the upload returned, so it is set only after that upload.
         */
        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
