package com.ixbebex.recorder2021.corelink.entity;

import java.util.List;

/**
 * A command for the box's socket, sent as JSON {"cmd":"set_gps_watermark","params":["true"]};
 * params is left out when there are none.
 */
public class CMDEntity {

    private String cmd;
    /**
     * Each parameter travels as a string, even a boolean such as "true".
     */
    private List<String> params;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
