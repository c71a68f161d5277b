/*
 * Carries a user's profile, contact, identity and bank details as one serializable object. A few
 * string fields are null-normalized in their accessors, while the rest are passed through
 * unchanged.
 */
package com.ixmenix.baselib.user;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing
 * members changes it and makes instances serialized earlier unreadable.
 */
public class PersonInfoBean implements Serializable {
    private int id;
    private String name;
    private String loginName;
    private String phone;
    private String avatarUrl;
    private String invitationCode;
    private long lastLoginTime;
    /**
     * The bank, identity, real-name and gender fields have plain accessors that store and return
     * null as given, so callers must check them.
     */
    private String bankAccount;
    private String bankPhone;
    private String idNumber;
    private String realName;
    private String headBank;
    private String bankCNAPSCode;
    private String bankCNAPSName;
    private String bankCard;
    private String gender;

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getHeadBank() {
        return headBank;
    }

    public void setHeadBank(String headBank) {
        this.headBank = headBank;
    }

    public String getBankCNAPSCode() {
        return bankCNAPSCode;
    }

    public void setBankCNAPSCode(String bankCNAPSCode) {
        this.bankCNAPSCode = bankCNAPSCode;
    }

    public String getBankCNAPSName() {
        return bankCNAPSName;
    }

    public void setBankCNAPSName(String bankCNAPSName) {
        this.bankCNAPSName = bankCNAPSName;
    }

    /**
     * gender is a free-form string here; nothing in this class restricts its values.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * From here on the string accessors differ: name, loginName, phone, avatarUrl and
     * invitationCode map null to an empty string on both read and write.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getLoginName() {
        return loginName == null ? "" : loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName == null ? "" : loginName;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public String getAvatarUrl() {
        return avatarUrl == null ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
    }

    public String getInvitationCode() {
        return invitationCode == null ? "" : invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode == null ? "" : invitationCode;
    }

    /**
     * Returned as stored, with no unit or conversion applied here; it reads 0 when never set.
     */
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
