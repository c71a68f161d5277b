/*
 * Holds login fields as strings; only appType can be set here, while isNewUser and authCode are
 * read-only.
 */
package com.ixbebex.recorder2021.corelink.entity;

public class LoginEntity {

    private String appType;
    private String isNewUser;
    private String authCode;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public String getAuthCode() {
        return authCode;
    }

}
