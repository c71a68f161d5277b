/*
 * Generic wrapper for a response: a success flag, a message and a payload of type T. The
 * capitalized field names Result, Msg and Data match the keys listed in the class comment.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class BaseResponeEntity<T> {

    /**
     * Result : bool 是否成功
     * Msg : string  接口描述
     * Data : Object  数据
     */

    private T Data;
    private boolean Result;
    private String Msg;

    public T getData() {
        return Data;
    }

    public void setData(T Data) {
        this.Data = Data;
    }

    /**
     * Defaults to false when Result was never set.
     */
    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }
}
