package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One JSON line from the box socket: type "box" carries box information in content, type "msg"
 * carries a message (e.g. OTA download progress as MsgEntity JSON in content).
 */
public class BoxData {

    /**
     * Decides how content is read: "box" for box information, "msg" for a message.
     */
    private String type;
    private String content;
    private String value;
    private String data;

    public String getType() {
        return type;
    }

    /**
     * For "msg" lines this is itself JSON and has to be parsed a second time.
     */
    public String getContent() {
        return content;
    }

    public String getValue() {
        return value;
    }

    public String getData() {
        return data;
    }
}
