/*
 * A serializable article record with a full-column constructor, a no-argument constructor, getter
 * and setter pairs, and an ordering by createTs alone. The cover image is held as a separate
 * ADImageEntity reference that neither constructor sets. A record built from table columns
 * therefore has a null uploadFile until setUploadFile is called.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * News article shown on the home page (gateway op NewsQue); cached by AdvisoryEntityDao with the String id
 * as primary key. Articles order by creation time.
 */
public class AdvisoryEntity implements Serializable, Comparable<AdvisoryEntity> {

    /**
     * Kept at 1L so serialized articles stay readable by builds with the same value. A change to
     * the field layout can still make older streams unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String articleContent;
    private String articleIntroduction;
    private String articleSource;
    private String articleStatus;
    private String articleTitle;
    private String articleType;
    /**
     * Times in milliseconds since the epoch.
     */
    private long createTs;
    private String createUserId;
    private String id;
    private int isDeleted;
    /**
     * A plain counter that nothing here increments; it only holds what the backend or DAO
     * supplied.
     */
    private int readCount;
    private long updateTs;
    private String updateUserId;
    /**
     * Cover image; not a column of the table, the DAO of ADImageEntity stores it (businessType "News").
     */
    private ADImageEntity uploadFile;

    /**
     * Arguments in the column order the DAO reads them.
     */
    public AdvisoryEntity(String articleContent, String articleIntroduction, String articleSource, String articleStatus, String articleTitle, String articleType, long createTs, String createUserId, String id, int isDeleted, int readCount, long updateTs, String updateUserId) {
        // Takes all thirteen stored columns but never uploadFile, so a caller that needs the cover
        // image must set it separately after construction. Nothing is validated or copied, and the
        // argument order must match the DAO's reads, because swapped String arguments would
        // compile.
        this.articleContent = articleContent;
        this.articleIntroduction = articleIntroduction;
        this.articleSource = articleSource;
        this.articleStatus = articleStatus;
        this.articleTitle = articleTitle;
        this.articleType = articleType;
        this.createTs = createTs;
        this.createUserId = createUserId;
        this.id = id;
        this.isDeleted = isDeleted;
        this.readCount = readCount;
        this.updateTs = updateTs;
        this.updateUserId = updateUserId;
    }

    /**
     * Leaves Strings and uploadFile null and numbers 0, to be filled through the setters.
     */
    public AdvisoryEntity() {
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticleIntroduction() {
        return articleIntroduction;
    }

    public void setArticleIntroduction(String articleIntroduction) {
        this.articleIntroduction = articleIntroduction;
    }

    public String getArticleSource() {
        return articleSource;
    }

    public void setArticleSource(String articleSource) {
        this.articleSource = articleSource;
    }

    public String getArticleStatus() {
        return articleStatus;
    }

    public void setArticleStatus(String articleStatus) {
        this.articleStatus = articleStatus;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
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

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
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

    /**
     * Returns null unless setUploadFile was called, so callers must check before reading the
     * image's fileUrl.
     */
    public ADImageEntity getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(ADImageEntity uploadFile) {
        this.uploadFile = uploadFile;
    }

    /**
     * Long.compare returns a negative number, 0 or a positive number without the overflow that
     * subtracting two longs could cause. For example, createTs 1000 against 2000 gives a negative
     * result, so Collections.sort puts the older article first. Two distinct articles created in
     * the same millisecond compare as 0 while equals (not overridden) says they differ, so a
     * TreeSet would keep only one of them. A null other throws NullPointerException.
     */
    @Override
    public int compareTo(AdvisoryEntity other) {
        return Long.compare(createTs, other.createTs);
    }
}
