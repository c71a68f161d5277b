/*
 * A plain serializable record with two constructors and one getter and setter per field. It holds
 * no logic: values go in and come out unchanged, and nothing checks for null strings, negative
 * times or flag values outside 0 and 1.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * Image (file) record attached to a banner, article or community entry; stored by ADImageEntityDao
 * with the String id as primary key. businessId is the id of the owning record.
 */
public class ADImageEntity implements Serializable {

    /**
     * Fixed at 1L, so Java serialization treats instances written by any build with this same
     * value as compatible. Renaming or retyping a field can still break the reading of older
     * streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No check that this id or businessType refers to an existing owner; both stay null when never
     * set.
     */
    private String businessId;
    /**
     * Kind of owner, e.g. "AdHome" (home banner) or "News" (article).
     */
    private String businessType;
    /**
     * Times in milliseconds since the epoch.
     */
    private long createTs;
    private String createUserId;
    private String fileName;
    private String fileType;
    /**
     * Download address of the image.
     */
    private String fileUrl;
    private String id;
    /**
     * isDeleted and isUsed are plain ints, not booleans, and this class puts no range on them.
     */
    private int isDeleted;
    private int isUsed;
    private String realFileName;
    private long updateTs;
    private String updateUserId;

    /**
     * Arguments in the column order the DAO reads them.
     */
    public ADImageEntity(String businessId, String businessType, long createTs, String createUserId, String fileName, String fileType, String fileUrl, String id, int isDeleted, int isUsed, String realFileName, long updateTs, String updateUserId) {
        // Assigns every argument as given, with no null or range check. Because seven of the
        // parameters are Strings, swapping two of them would still compile but would put values
        // into the wrong fields. Keep the order in step with the DAO's column reads.
        this.businessId = businessId;
        this.businessType = businessType;
        this.createTs = createTs;
        this.createUserId = createUserId;
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileUrl = fileUrl;
        this.id = id;
        this.isDeleted = isDeleted;
        this.isUsed = isUsed;
        this.realFileName = realFileName;
        this.updateTs = updateTs;
        this.updateUserId = updateUserId;
    }

    /**
     * Leaves every String null and every number 0 until the setters fill them, so a createTs of 0
     * here means it was never set.
     */
    public ADImageEntity() {
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public long getCreateTs() {
        return createTs;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * The id is the record's String primary key, and nothing in this class keeps it non-null or
     * unique.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public String getRealFileName() {
        return realFileName;
    }

    public void setRealFileName(String realFileName) {
        this.realFileName = realFileName;
    }

    public long getUpdateTs() {
        return updateTs;
    }

    public void setUpdateTs(long updateTs) {
        this.updateTs = updateTs;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }
}
