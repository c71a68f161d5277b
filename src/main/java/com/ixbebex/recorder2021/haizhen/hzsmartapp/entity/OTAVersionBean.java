/*
 * Mutable record of twelve fields that OTAVersionBeanDao persists as one table row, one column per
 * field. Every field uses a wrapper type, so null is a legal value and is stored as SQL NULL
 * rather than as 0 or false.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class OTAVersionBean {
    /**
     * id is the table's primary key. Null means the row has not been inserted yet, and the DAO
     * writes the new row id back here after an insert.
     */
    private Long id;
    private Long serviceFileLen;
    private String url;
    private Long versionCode;
    private String versionName;
    private String deviceType;
    private String downloadName;
    private String lcoalPath;
    private String serviceName;
    private Long localFileLen;
    /**
     * Stored as 1 or 0 and read back as true for any non-zero value, while null stays null.
     */
    private Boolean isOwn;
    private String versionNo;
    /**
     * The parameter order matches the DAO's column order 0 to 11, because the DAO's readEntity
     * builds instances by calling this constructor positionally. Reordering parameters without
     * changing that call would put values into the wrong fields wherever the types happen to
     * match.
     */
    public OTAVersionBean(Long id, Long serviceFileLen, String url,
            Long versionCode, String versionName, String deviceType,
            String downloadName, String lcoalPath, String serviceName,
            Long localFileLen, Boolean isOwn, String versionNo) {
        this.id = id;
        this.serviceFileLen = serviceFileLen;
        this.url = url;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.deviceType = deviceType;
        this.downloadName = downloadName;
        this.lcoalPath = lcoalPath;
        this.serviceName = serviceName;
        this.localFileLen = localFileLen;
        this.isOwn = isOwn;
        this.versionNo = versionNo;
    }
    /**
     * Leaves every field null, so the DAO's hasKey reports false until setId is called or an
     * insert assigns the key.
     */
    public OTAVersionBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getServiceFileLen() {
        return this.serviceFileLen;
    }
    public void setServiceFileLen(Long serviceFileLen) {
        this.serviceFileLen = serviceFileLen;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public Long getVersionCode() {
        return this.versionCode;
    }
    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }
    public String getVersionName() {
        return this.versionName;
    }
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    public String getDeviceType() {
        return this.deviceType;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    public String getDownloadName() {
        return this.downloadName;
    }
    public void setDownloadName(String downloadName) {
        this.downloadName = downloadName;
    }
    public String getLcoalPath() {
        return this.lcoalPath;
    }
    public void setLcoalPath(String lcoalPath) {
        this.lcoalPath = lcoalPath;
    }
    public String getServiceName() {
        return this.serviceName;
    }
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    public Long getLocalFileLen() {
        return this.localFileLen;
    }
    public void setLocalFileLen(Long localFileLen) {
        this.localFileLen = localFileLen;
    }
    public Boolean getIsOwn() {
        return this.isOwn;
    }
    public void setIsOwn(Boolean isOwn) {
        this.isOwn = isOwn;
    }
    public String getVersionNo() {
        return this.versionNo;
    }
    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

}
