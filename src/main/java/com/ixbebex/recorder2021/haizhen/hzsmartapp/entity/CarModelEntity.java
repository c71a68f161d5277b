package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * A car model of a series (api/fault/carModel?segmentId=).
 */
public class CarModelEntity {

    private String id;
    private String modelName;

    /**
     * Id kept as text as the reply sends it; compare it with equals, not ==.
     */
    public String getId() {
        return id;
    }

    public String getModelName() {
        return modelName;
    }
}
