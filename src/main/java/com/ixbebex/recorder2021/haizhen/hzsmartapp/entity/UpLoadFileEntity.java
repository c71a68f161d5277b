package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Reply of /api/file/upload: url is the address to show the picture, postUrl the value to send
 * back in a form.
 */
public class UpLoadFileEntity {

    private String url;
    private String postUrl;

    public String getUrl() {
        return url;
    }

    /**
     * Use postUrl, not url, when a later request refers to the uploaded file.
     */
    public String getPostUrl() {
        return postUrl;
    }
}
