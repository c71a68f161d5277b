package com.ixmenix.baselib.result;

/**
 * Reply envelope of the backend services called through baselib: {"code":200,"msg":"...","data":...}.
 */
public class HttpResponse<T> {

    /**
     * Code of a request that worked.
     */
    public static final int CODE_OK = 200;
    /**
     * Code of a request whose login token is missing or no longer valid.
     */
    public static final int CODE_UNAUTHORIZED = 401;

    /**
     * Names match the envelope's keys "code", "msg" and "data".
     */
    private int code;
    private String msg;
    private T data;

    /**
     * Only CODE_OK counts as success; every other code, 401 included, gives false.
     */
    public boolean isOk() {
        return code == CODE_OK;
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
