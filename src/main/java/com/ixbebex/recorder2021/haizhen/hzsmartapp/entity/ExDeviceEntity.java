/*
 * Pairs one DeviceIotEntity with one FYDeviceInfoEntity and a select flag. Each value is read and
 * written through a plain accessor with no checks.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if both referenced entities are serializable or
 * null.
 */
public class ExDeviceEntity implements Serializable {
    private DeviceIotEntity entity1;
    private FYDeviceInfoEntity entity2;
    /**
     * Starts false until setSelect is called.
     */
    private boolean select;

    public DeviceIotEntity getEntity1() {
        return entity1;
    }

    public void setEntity1(DeviceIotEntity entity1) {
        this.entity1 = entity1;
    }

    public FYDeviceInfoEntity getEntity2() {
        return entity2;
    }

    public void setEntity2(FYDeviceInfoEntity entity2) {
        this.entity2 = entity2;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
