/*
 * Wraps one RecordsBean in the records field. Both classes have getters only, so their private
 * fields stay at 0 or null unless filled by reflection.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class PayForEntity {

    private RecordsBean records;

    public RecordsBean getRecords() {
        return records;
    }

    /**
     * This is a static nested class, so it can be created without a PayForEntity instance.
     * faultType and createTime are kept as raw strings and never parsed.
     */
    public static class RecordsBean {

        private int faultAddressType;
        private String city;
        private String id;
        private int handlerType;
        private String faultType;
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public String getFaultType() {
            return faultType;
        }

        public int getFaultAddressType() {
            return faultAddressType;
        }

        public int getHandlerType() {
            return handlerType;
        }

        public String getId() {
            return id;
        }

        public String getCity() {
            return city;
        }
    }
}
