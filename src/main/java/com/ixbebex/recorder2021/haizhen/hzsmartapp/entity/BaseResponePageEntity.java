package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Gateway reply whose "Data" is typed by the caller (a JSON string for paged goods lists).
 */
public class BaseResponePageEntity<T> {

    /**
     * Capitalised to match the reply's "Data" key, which name-based JSON mapping relies on.
     */
    private T Data;

    public T getData() {
        return Data;
    }
}
