/*
 * Groups a CommunityEntity, a FileEntity list, an external flag and a Type.FileType value in one
 * Serializable bean, with plain getters and setters.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also writes the community entity, every list item and the type
 * value. Those types must all be serializable for writing to succeed.
 */
public class SimpleTopicEntity implements Serializable {
    private CommunityEntity communityEntity;
    private ArrayList<FileEntity> filelist;

    private boolean external;

    private Type.FileType type;

    public ArrayList<FileEntity> getFilelist() {
        return filelist;
    }

    public void setFilelist(ArrayList<FileEntity> filelist) {
        this.filelist = filelist;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public Type.FileType getType() {
        return type;
    }

    public void setType(Type.FileType type) {
        this.type = type;
    }

    public CommunityEntity getCommunityEntity() {
        return communityEntity;
    }

    public void setCommunityEntity(CommunityEntity communityEntity) {
        this.communityEntity = communityEntity;
    }

}
