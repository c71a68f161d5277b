/*
 * Serializable pair of a TopicEntity and a Type.OperateStatus, each null until its setter runs.
 * Writing an instance fails unless the objects held in both fields are themselves serializable.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;

import java.io.Serializable;

public class OperateTopicEntity implements Serializable {
    private TopicEntity entity;
    private Type.OperateStatus status;

    public Type.OperateStatus getStatus() {
        return status;
    }

    public void setStatus(Type.OperateStatus status) {
        this.status = status;
    }

    public TopicEntity getEntity() {
        return entity;
    }

    public void setEntity(TopicEntity entity) {
        this.entity = entity;
    }

}
