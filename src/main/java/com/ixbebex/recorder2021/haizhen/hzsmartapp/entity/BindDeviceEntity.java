package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * One user-box binding record of the backend's carboxuser list (anon/carboxuser/get_list.dev).
 * states is "online", "offline" or "sleep"; isAdmin is 1 for the user who administers the box.
 */
public class BindDeviceEntity implements Serializable {

    private String boxImei;
    private String boxKeyid;
    private String identityId;
    private String userKeyid;
    /**
     * 1 marks the user who administers the box; any other value is an ordinary binding.
     */
    private int isAdmin;
    /**
     * Kept as text; only "online", "offline" and "sleep" have a meaning.
     */
    private String states;
    private String nickName;
    /**
     * Row selection in the device lists; not part of the reply.
     */
    private boolean select;

    public String getBoxImei() {
        return boxImei;
    }

    public String getBoxKeyid() {
        return boxKeyid;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getUserKeyid() {
        return userKeyid;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
