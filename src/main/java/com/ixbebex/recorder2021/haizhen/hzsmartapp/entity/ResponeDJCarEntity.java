package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Reply envelope of the car brand/model service (LostInsuranceConstract): data holds the brand or
 * model list.
 */
public class ResponeDJCarEntity<T> {
    /**
     * Generic, so one envelope serves both the brand list and the model list.
     */
    private T data;
}
