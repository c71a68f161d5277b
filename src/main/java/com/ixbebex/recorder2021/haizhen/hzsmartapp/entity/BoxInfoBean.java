/*
 * Holds a single boolean dev_obd flag, named exactly as the key in the sample in the class
 * comment. It defaults to false.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class BoxInfoBean {

    /**
     * dev_obd : true
     */

    private boolean dev_obd;

    public boolean isDev_obd() {
        return dev_obd;
    }

    public void setDev_obd(boolean dev_obd) {
        this.dev_obd = dev_obd;
    }
}
