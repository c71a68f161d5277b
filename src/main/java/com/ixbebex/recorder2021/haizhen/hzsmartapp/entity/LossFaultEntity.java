package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of the user's damage assessments (/api/fault/lossFaultList).
 */
public class LossFaultEntity {

    private int totalPage;
    private int currentPage;
    private List<RecordsBean> records;

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Null when the payload has no records.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One assessment. id is the fault id its report is fetched by; handlerType 25 with
     * lossResultType 1 means the report is ready; hasSubidy 2 means a subsidy was applied for.
     */
    public static class RecordsBean {
        /**
         * The fault id the report is fetched by, separate from eventCode.
         */
        private String id;
        private String eventCode;
        private String plateNo;
        private String createTime;
        /**
         * BigDecimal keeps the assessed amount exact; format it rather than converting it to
         * double.
         */
        private BigDecimal fixedLossAmount;
        private int hasSubidy;
        /**
         * Only handlerType 25 together with lossResultType 1 marks a ready report, not either
         * value alone.
         */
        private int handlerType;
        private int lossResultType;

        public String getId() {
            return id;
        }

        public String getEventCode() {
            return eventCode;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public BigDecimal getFixedLossAmount() {
            return fixedLossAmount;
        }

        public int getHasSubidy() {
            return hasSubidy;
        }

        public int getHandlerType() {
            return handlerType;
        }

        public int getLossResultType() {
            return lossResultType;
        }
    }
}
