package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Reply envelope of the insurance query and claim calls (LostInsuranceConstract): data holds the
 * record found or the claim's answer.
 */
public class ResponeInsuranceEntity<T> {
    /**
     * Generic, so the query and the claim share this envelope with different data types.
     */
    private T data;
}
