package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * A car series of a brand (api/fault/carSegment?brandId=).
 */
public class CarSegmentEntity {

    private String id;
    private String segmentName;

    /**
     * Series id as text; it is the segmentId used when loading models.
     */
    public String getId() {
        return id;
    }

    public String getSegmentName() {
        return segmentName;
    }
}
