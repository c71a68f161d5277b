/*
 * Holds one community topic record: its text, labels, counters, subscription state and owner, plus
 * a selection flag and an attached image. CommunityEntityDao stores the eleven fields passed to
 * the long constructor in table columns. It rebuilds objects either through that constructor or
 * through the setters. choose and uploadFile exist only in memory, although Java serialization
 * still covers them along with every other non-static field.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

public class CommunityEntity implements Serializable{
    /**
     * A fixed version lets serialized copies still be read after compatible field edits; without
     * it the JVM derives one from the class shape, and any change would make old data fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String content;
    private String id;
    private int isDeleted;
    private int isRecomend;
    private String labels;
    private int newShareCount;
    private int publishCount;
    private String subject;
    private int subscribeStatus;
    private int subscribeCount;
    private String userId;

    /**
     * Not a column in CommunityEntityDao, so it is false for every object the DAO builds and is
     * lost when a row is saved and reloaded.
     */
    private boolean choose;

    /**
     * Also not mapped to a column; it stays null for loaded rows until set.
     */
    private ADImageEntity uploadFile;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getIsRecomend() {
        return isRecomend;
    }

    public void setIsRecomend(int isRecomend) {
        this.isRecomend = isRecomend;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public int getNewShareCount() {
        return newShareCount;
    }

    public void setNewShareCount(int newShareCount) {
        this.newShareCount = newShareCount;
    }

    public int getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(int publishCount) {
        this.publishCount = publishCount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ADImageEntity getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(ADImageEntity uploadFile) {
        this.uploadFile = uploadFile;
    }

    /**
     * Parameter order matches the DAO's column order, because readEntity passes cursor values
     * positionally; reordering parameters here alone would mix up fields of the same type, such as
     * content and id.
     */
    public CommunityEntity(String content, String id, int isDeleted,
            int isRecomend, String labels, int newShareCount, int publishCount,
            String subject, int subscribeStatus, int subscribeCount,
            String userId) {
        this.content = content;
        this.id = id;
        this.isDeleted = isDeleted;
        this.isRecomend = isRecomend;
        this.labels = labels;
        this.newShareCount = newShareCount;
        this.publishCount = publishCount;
        this.subject = subject;
        this.subscribeStatus = subscribeStatus;
        this.subscribeCount = subscribeCount;
        this.userId = userId;
    }

    public CommunityEntity() {
    }
}
