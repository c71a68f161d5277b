/*
 * Holds the details of one application record: event code, fault time and address, fault type,
 * status, estimated and actual amounts, audit data, uploaded document references, plate number,
 * type and uri. The class has getters only, and nothing in it assigns the fields. The one derived
 * value is getFaultTypeName, which turns the fault type code into a display label.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class ApplyRecorderDetailEntity {

    /**
     * id : String 申请id
     * eventCode : String 事件编号
     * faultTime : long 事故时间
     * faultAddress : String 事故地址
     * faultType : String 事故形态:1单方事故,2多方事故,3其他
     * status : String 订单状态
     * forecastMoney : String 预估金额
     * realMoney : String 实际金额
     * lastAuditTime : long 最后更新时间
     * lastAuditMsg : String 最后处理结果
     * responsibilityLetterUpload : String 责任文书
     * payMsg : String 赔付提示信息
     * createTime : String 创建时间
     */

    private String id;
    private String eventCode;
    /**
     * The two timestamp fields are primitive longs and default to 0 when never filled. The amounts
     * are kept as Strings, not numbers.
     */
    private long faultTime;
    private String faultAddress;
    private String faultType;
    /**
     * getFaultTypeName never reads this field; its local variable of the same name shadows it.
     */
    private String faultTypeName;
    private String status;
    private String forecastMoney;
    private String lossOrderUpload;
    private String realMoney;
    private long lastAuditTime;
    private String lastAuditMsg;
    private String responsibilityLetterUpload;
    private String payMsg;
    private String plateNo;

    private String createTime;
    private String type;
    private String uri;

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
     * Compares faultType against the codes "1", "2" and "3" and returns the matching label. For
     * example, "2" gives the multi-party label. Because equals is called on the literal, a null or
     * unknown faultType falls through every branch and the method returns an empty string rather
     * than throwing.
     */
    public String getFaultTypeName(){
        String faultTypeName = "";
        if("1".equals(faultType)){
            faultTypeName = "单方事故";
        }else if("2".equals(faultType)){
            faultTypeName = "多方事故";
        }else if("3".equals(faultType)){
            faultTypeName = "其他";
        }
        return faultTypeName;
    }

    public String getId() {
        return id;
    }

    public String getEventCode() {
        return eventCode;
    }

    public long getFaultTime() {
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
