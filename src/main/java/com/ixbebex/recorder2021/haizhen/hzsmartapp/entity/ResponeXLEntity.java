package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Reply envelope of the backend's REST addresses (anon/...): {"status":0,"success":true,
 * "msg":"...","data":...}. status 0 means the request was handled.
 */
public class ResponeXLEntity<T> {

    /**
     * status and success are separate flags; check status, which is 0 when the request was
     * handled, before reading data.
     */
    private int status;
    private boolean success;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
