package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * A message from the box, e.g. the progress of an OTA download.
 */
public class MsgEntity {

    /**
     * Raw text of the message; its meaning depends on the kind of message.
     */
    private String value;

    public String getValue() {
        return value;
    }
}
