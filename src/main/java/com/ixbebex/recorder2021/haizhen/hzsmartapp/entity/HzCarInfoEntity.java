/*
 * Holds one box bound to the user, read-only except for the list's selection flag, and
 * Serializable for passing in an Intent or Bundle.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 用户绑定的一台盒子（anon/carboxuser/get_list.dev 的一条记录）。
 */
public class HzCarInfoEntity implements Serializable {
    private String boxImei; // 盒子 IMEI
    private String boxKeyid; // 盒子 id
    private String identityId; // 身份 id
    private boolean select; // 列表中是否选中

    public String getBoxImei() {
        return boxImei;
    }

    public String getBoxKeyid() {
        return boxKeyid;
    }

    public String getIdentityId() {
        return identityId;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only the UI sets this; the server fields stay as parsed.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
