/*
 * Holds one claim-style record: fault details, forecast and real amounts, audit result, payment
 * message and upload references. With getters only, the fields are filled only by reflection,
 * otherwise they stay null or 0. Amounts and most times are strings and are never parsed here.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class SubsidyDetailEntity {

    private String lossOrderUpload;
    private String type;
    private String uri;
    private String plateNo;
    private String faultAddress;
    private String id;
    private String status;
    /**
     * lastAuditTime is the only long, while faultTime and createTime are kept as strings.
     */
    private long lastAuditTime;
    private String realMoney;
    private String lastAuditMsg;
    private String faultType;
    private String payMsg;
    private String responsibilityLetterUpload;
    private String eventCode;
    private String faultTime;
    private String createTime;
    private String forecastMoney;
    private String faultTypeName;



    public String getLossOrderUpload() {
        return lossOrderUpload;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getPlateNo() {
        return plateNo;
    }

    /**
     * Builds the label from faultType by exact string match. "1", "2" and "3" give the three
     * labels, and anything else, including null or " 1", gives an empty string. equals is called
     * on the literal, so a null faultType does not throw.
     */
    public String getFaultTypeName() {
        if("1".equals(faultType))
            return "单方事故";
        if("2".equals(faultType))
            return "多方事故";
        if("3".equals(faultType))
            return "其他";
        return "";
    }

    public String getId() {
        return id;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getFaultTime() {
        return faultTime;
    }

    public String getFaultAddress() {
        return faultAddress;
    }

    public String getFaultType() {
        return faultType;
    }

    public String getStatus() {
        return status;
    }

    public String getForecastMoney() {
        return forecastMoney;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public long getLastAuditTime() {
        return lastAuditTime;
    }

    public String getLastAuditMsg() {
        return lastAuditMsg;
    }

    public String getResponsibilityLetterUpload() {
        return responsibilityLetterUpload;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public String getCreateTime() {
        return createTime;
    }
}
