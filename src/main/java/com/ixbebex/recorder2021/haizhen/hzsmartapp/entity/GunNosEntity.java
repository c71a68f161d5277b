/*
 * Holds a single gunNo string that is exposed only through a getter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class GunNosEntity {

    private String gunNo;

    public String getGunNo() {
        return gunNo;
    }

}
