/*
 * Holds one dealer entry in the phone-verification list: an id, a name and a real-name flag,
 * stored and returned unchanged.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * 4S手机号认证列表
 */

public class DealerInfoEntity {
    private String Id;// 4S商id
    private String dealerName;// 4S商名称
    /**
     * Only 0 and 1 are described, and nothing here checks the value.
     */
    private int    checkRealname;// 当前4s是否实名 0非实名, 1实名

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public int getCheckRealname() {
        return checkRealname;
    }

    public void setCheckRealname(int checkRealname) {
        this.checkRealname = checkRealname;
    }
}
