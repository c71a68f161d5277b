/*
 * Read-only holder for one entry whose three prices are kept as Strings, plus a list of
 * GunNosEntity items. Having no setters or constructor, its getters return null unless the fields
 * are assigned from outside.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.List;

public class OilPriceEntity {
    private String oilNo;
    private String oilName;
    private String oilType;
    private String priceYfq;
    private String priceGun;
    private String priceOfficial;
    private List<GunNosEntity> gunNos;

    public String getOilNo() {
        return oilNo;
    }

    public String getOilName() {
        return oilName;
    }

    public String getOilType() {
        return oilType;
    }

    public String getPriceYfq() {
        return priceYfq;
    }

    public String getPriceGun() {
        return priceGun;
    }

    public String getPriceOfficial() {
        return priceOfficial;
    }

    public List<GunNosEntity> getGunNos() {
        return gunNos;
    }
}
