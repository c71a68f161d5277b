package com.ixbebex.recorder2021.corelink.entity;

/**
 * Latest firmware of a dashcam model, as returned by anon/version/select_last_one.hz.
 */
public class DvrVersionEntity {

    /**
     * Version string such as "HZA60-F3-210601-V5.33P"; the parts between "-" are compared on update checks.
     */
    private String versionNo;
    /**
     * File name of the firmware image; it is saved under this name.
     */
    private String fileName;
    /**
     * Download address of the firmware image.
     */
    private String fileUrl;
    /**
     * Model the firmware belongs to (the otaTypeModel query value).
     */
    private String otaTypeModel;

    /**
     * There are no setters. Fields are filled only from the JSON reply, and a missing key leaves
     * its field null.
     */
    public String getVersionNo() {
        return versionNo;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getOtaTypeModel() {
        return otaTypeModel;
    }
}
