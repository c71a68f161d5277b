package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * A community post (gateway ops ShareQue / ShareAdd); stored by TopicEntityDao with the String id as
 * primary key. Field names are the keys of the ShareAdd data.
 */
public class TopicEntity implements Serializable {

    /**
     * Fixed, so serialized posts stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Field order matches the TOPIC_ENTITY column order and the nine-argument constructor; change
     * them together.
     */
    private String city;
    private String content;
    /**
     * Creation time in milliseconds since the epoch.
     */
    private long createTs;
    private String createUserId;
    /**
     * Primary key of TOPIC_ENTITY. It must be set before the post is stored, because the DAO never
     * takes it from the row id.
     */
    private String id;
    /**
     * Tags of the post, as sent when publishing.
     */
    private String labels;
    /**
     * Province, spelled as the backend key.
     */
    private String provie;
    /**
     * Community (subject) the post belongs to.
     */
    private String subjectId;
    private String title;

    /**
     * Arguments in the column order TopicEntityDao reads them.
     */
    public TopicEntity(String city, String content, long createTs, String createUserId, String id, String labels, String provie, String subjectId, String title) {
        this.city = city;
        this.content = content;
        this.createTs = createTs;
        this.createUserId = createUserId;
        this.id = id;
        this.labels = labels;
        this.provie = provie;
        this.subjectId = subjectId;
        this.title = title;
    }

    /**
     * Empty post, to be filled through the setters.
     */
    public TopicEntity() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getProvie() {
        return provie;
    }

    public void setProvie(String provie) {
        this.provie = provie;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
