package com.ixbebex.recorder2021.corelink.entity;

/**
 * One device family of the device tab (sg09, ciot, gaode, a50): its icons for the unlinked and
 * linked state, its title, its index in the tab list, and the linked device's iotId and name.
 */
public class DvrTabInfo {

    private final int unlinkImg;
    private final int linkImg;
    private final String title;
    private final int index;
    /**
     * Link state, iotId and device name change at runtime. Icons, title and index are fixed at
     * construction.
     */
    private boolean link;
    private String iotId;
    private String deviceName;

    /**
     * unlinkImg and linkImg are resource ids, and index is the position in the tab list.
     */
    public DvrTabInfo(int unlinkImg, int linkImg, String title, int index) {
        this.unlinkImg = unlinkImg;
        this.linkImg = linkImg;
        this.title = title;
        this.index = index;
    }

    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
