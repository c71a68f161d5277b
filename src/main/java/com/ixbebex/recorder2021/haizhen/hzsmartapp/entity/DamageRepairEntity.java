/*
 * Pairs a name with a list of repair detail rows, reusing DamageResultEntity's RepairDetailBean
 * type; DamageResultEntity.ListBean keeps a list of these objects in repairEntities.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.List;

public class DamageRepairEntity {
    /**
     * name : 保险杆
     * repairDetail : [{"detailType":0,"partName":"前保险杆","partPrice":"1000","repaireType":1,"repairePrice":null,"repaireName":"更换"},{"detailType":0,"partName":"左前大灯","partPrice":"500","repaireType":2,"repairePrice":"200","repaireName":"维修"}]
     */

    private String name;
    /**
     * Null until set; the setter keeps the caller's list itself rather than a copy.
     */
    private List<DamageResultEntity.ListBean.RepairDetailBean> repairDetail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DamageResultEntity.ListBean.RepairDetailBean> getRepairDetail() {
        return repairDetail;
    }

    public void setRepairDetail(List<DamageResultEntity.ListBean.RepairDetailBean> repairDetail) {
        this.repairDetail = repairDetail;
    }
}
