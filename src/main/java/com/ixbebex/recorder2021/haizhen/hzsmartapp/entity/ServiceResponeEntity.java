package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Outcome of a multipart upload as handed to ServiceHttpObservable: the HTTP code (-1 when the
 * request failed), the reply body and an app error code.
 */
public class ServiceResponeEntity {

    /**
     * -1 is not an HTTP status. Test for it before treating obj as a reply body.
     */
    private int code;
    private Object obj;
    private int error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setError(int error) {
        this.error = error;
    }
}
