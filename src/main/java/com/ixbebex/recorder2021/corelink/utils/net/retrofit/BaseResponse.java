package com.ixbebex.recorder2021.corelink.utils.net.retrofit;

/**
 * Reply envelope of the backend's REST services: {"code":200,"success":true,"msg":"...","data":...}.
 * code tells whether the request was handled (200), success whether the operation itself worked.
 */
public class BaseResponse<T> {

    /**
     * Code of a handled request.
     */
    private static final int CODE_OK = 200;

    private int code;
    private boolean success;
    private String msg;
    private T data;

    /**
     * The request was handled; data may still be empty when success is false.
     */
    public boolean isOk() {
        // Any code other than 200, including 0, counts as not handled, whatever success says.
        return code == CODE_OK;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
