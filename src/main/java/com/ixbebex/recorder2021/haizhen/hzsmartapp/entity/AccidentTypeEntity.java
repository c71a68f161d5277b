/*
 * Accident type described by a code and a name, exposed only through getters with no setters.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * 事故类型
 */
public class AccidentTypeEntity {

    private String typeCode;
    private String typeName;

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }
}
