/*
 * A read-only entry made of string state, code and time fields, several int fields and a string
 * Money value. It has no setters or constructor logic, so values come only from whatever populates
 * the private fields, and any field never populated keeps its default.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class IncomeList {
    private String state;
    private String eventCode;
    private int result;
    /**
     * The int fields default to 0 when nothing sets them, which cannot be told apart from a real
     * 0.
     */
    private int id;
    private String createTime;
    private String updateTime;
    private int runoWalletId;
    private int addOrSub;
    private int changeWay;
    /**
     * Kept as a String, so the amount passes through without parsing or rounding.
     */
    private String Money;

    public String getState() {
        return state;
    }

    public String getEventCode() {
        return eventCode;
    }

    public int getResult() {
        return result;
    }

    public int getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getRunoWalletId() {
        return runoWalletId;
    }

    public int getAddOrSub() {
        return addOrSub;
    }

    public int getChangeWay() {
        return changeWay;
    }

    public String getMoney() {
        return Money;
    }
}
