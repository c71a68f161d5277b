/*
 * Holds a data string, a boolean result flag and a message, with plain accessors.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class ResponeEntity {
    /**
     * The field names start with capitals. The setters' lower-case parameters therefore do not
     * shadow them, and assignment needs no this.
     */
    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    private boolean Result;
    private String Msg;
}
