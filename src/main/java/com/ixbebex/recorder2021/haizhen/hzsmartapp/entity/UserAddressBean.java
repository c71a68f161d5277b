/*
 * Holds one shipping address with getters only, except select, which a selection screen sets; the
 * other fields keep the values parsed from the reply.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 一条收货地址（anon/useraddress/get_list.hz 的一条）。isDefault 为 1 是默认地址；select 为选择页中是否选中。
 */
public class UserAddressBean implements Serializable {
    private String id;
    private String name; // 收货人
    private String mobile; // 电话
    private String province; // 省
    private String city; // 市
    private String distincts; // 区县
    private String address; // 详细地址
    /**
     * An int, not a boolean, so the default address is recognised by comparing with 1; any other
     * value counts as not default.
     */
    private int isDefault; // 是否默认
    /**
     * Not transient, so the selection state is carried along whenever the bean is serialized, in
     * the same way as the parsed fields.
     */
    private boolean select; // 是否选中

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistincts() {
        return distincts;
    }

    public String getAddress() {
        return address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
