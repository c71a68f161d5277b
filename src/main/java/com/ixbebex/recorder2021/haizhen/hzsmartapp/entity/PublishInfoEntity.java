package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.ArrayList;

/**
 * A topic to publish: the files to upload first (fileList, uploaded under fileBType type by
 * createUserId) and the fields sent with ShareAdd afterwards. provie is the province, spelled as
 * the backend's field.
 */
public class PublishInfoEntity {
    /**
     * Uploaded first. The post fields go with ShareAdd only after these files are up.
     */
    private ArrayList<FileEntity> fileList;
    private String type;
    private String subjectId;
    private String title;
    private String labels;
    private String content;
    private String provie;
    private String city;
    /**
     * Also the owner the files are uploaded under, so it must be set before the upload step.
     */
    private String createUserId;

    public ArrayList<FileEntity> getFileList() {
        return fileList;
    }

    public String getType() {
        return type;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getLabels() {
        return labels;
    }

    public String getContent() {
        return content;
    }

    public String getProvie() {
        return provie;
    }

    public String getCity() {
        return city;
    }

    public String getCreateUserId() {
        return createUserId;
    }
}
