package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * 地区表（AppData.db3 的 address 表）的一行：省、市或区县，pid 为上一级的 id（省的 pid 为 0）。
 */
public class AddressEntity {
    /**
     * Row id; rows one level down carry this value as their pid, which links province, city and
     * district.
     */
    private int id;
    private String cname; // 名称
    private int pid; // 上一级 id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
