/*
 * Holds a vehicle damage-assessment result: overall amounts and status codes at the top, and a
 * list of per-vehicle ListBean entries, each carrying its repair detail rows as RepairDetailBean.
 * Claim-limit information sits in ClaimBean. Many fields have getters but no setters, so code
 * outside the class can read them but not assign them. Money is kept in BigDecimal at the top and
 * per vehicle, while part and repair prices in the detail rows stay as strings.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 车辆定损信息结果实体
 */
public class DamageResultEntity {

    private ClaimBean runoClaimMsg;//赔付上限

    /**
     * BigDecimal keeps the decimal amount exact, so sums and comparisons avoid the rounding a
     * double would add; it is null, not zero, when never set.
     */
    private BigDecimal fixedLossAmount;//最后总金额
    private String faultId;          //故障ID
    private String eventCode;

    /**
     * Both status codes are plain ints that read as 0 whenever no value was set, so an absent
     * value and a real 0 look the same.
     */
    private int lossResultType;//0 未定损 2零齿  1已定损 3全损 4机修

    private int handlerType;//0 未定损 2刷齿  1已定损 3全损

    /**
     * Null until set; each entry describes one vehicle, identified by fields such as vinNo and
     * plateNo.
     */
    private List<ListBean> list;

    private String subsidyId;//赔付编号
    private String remark;//赔付说明

    public String getRemark() {
        return remark;
    }

    public ClaimBean getRunoClaimMsg() {
        return runoClaimMsg;
    }

    public String getSubsidyId() {
        return subsidyId;
    }

    public String getFaultId() {
        return faultId;
    }

    public void setFaultId(String faultId) {
        this.faultId = faultId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
    public BigDecimal getFixedLossAmount() {
        return fixedLossAmount;
    }

    public void setFixedLossAmount(BigDecimal fixedLossAmount) {
        this.fixedLossAmount = fixedLossAmount;
    }

    public int getLossResultType() {
        return lossResultType;
    }

    public void setLossResultType(int lossResultType) {
        this.lossResultType = lossResultType;
    }

    public int getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(int handlerType) {
        this.handlerType = handlerType;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * carModel : 型号 030802
         * error : 必须参数为空
         * repairDetail : [{"detailType":0,"partName":"前保险杆","partPrice":"1000","repaireType":1,"repairePrice":null,"repaireName":"更换"},{"detailType":0,"partName":"左前大灯","partPrice":"500","repaireType":2,"repairePrice":"200","repaireName":"维修"}]
         */
        private String vinNo;
        private String plateNo;
        private String carModel;
        private String carType;
        private String carTime;
        private String gearBox;
        private String carBody;
        private int carFrom;
        private String lossDetail;//维修费用明细
        private String error;//错误信息
        private List<String> pics;//缩略图
        private BigDecimal estimateRepairMoney;//预估定损金额
        private BigDecimal repairMoney;//定损金额
        /**
         * Two views of repair rows live side by side: repairDetail is a flat list, while
         * repairEntities groups rows under named DamageRepairEntity objects. Nothing in this class
         * keeps the two in sync.
         */
        private List<RepairDetailBean> repairDetail;

        private List<DamageRepairEntity> repairEntities;

        private String carBrand;

        private String logo;

        public String getLogo() {
            return logo;
        }

        public List<DamageRepairEntity> getRepairEntities() {
            return repairEntities;
        }

        public void setRepairEntities(List<DamageRepairEntity> repairEntities) {
            this.repairEntities = repairEntities;
        }

        public List<RepairDetailBean> getRepairDetail() {
            return repairDetail;
        }

        public void setRepairDetail(List<RepairDetailBean> repairDetail) {
            this.repairDetail = repairDetail;
        }

        /**
         * Replaces a null VIN with an empty string and stores it, so after the first call the
         * field itself is no longer null, and callers can compare or concatenate the result
         * without a null check. Example: a null vinNo returns "", and a second call also returns
         * "" straight from the field.
         */
        public String getVinNo() {
            if(vinNo==null){
                vinNo="";
            }
            return vinNo;
        }

        /**
         * Follows the same lazy null-to-empty rule as getVinNo; the other getters of this class
         * return null for absent values.
         */
        public String getCarBrand() {
            if(carBrand==null){
                carBrand="";
            }
            return carBrand;
        }
        public String getPlateNo() {
            return plateNo;
        }

        public String getCarModel() {
            return carModel;
        }

        public String getCarType() {
            return carType;
        }

        public String getCarTime() {
            return carTime;
        }

        public String getGearBox() {
            return gearBox;
        }

        public String getCarBody() {
            return carBody;
        }

        public int getCarFrom() {
            return carFrom;
        }

        public String getLossDetail() {
            return lossDetail;
        }

        public BigDecimal getRepairMoney() {
            return repairMoney;
        }
        /**
         * estimateRepairMoney and repairMoney are separate amounts, and either may be null, so
         * callers must check before doing arithmetic.
         */
        public BigDecimal getEstimateRepairMoney() {
            return estimateRepairMoney;
        }

        public String getError() {
            return error;
        }

        public List<String> getPics() {
            return pics;
        }

        public static class RepairDetailBean {
            /**
             * detailType : 0
             * partName : 前保险杆
             * partPrice : 1000
             * repaireType : 1
             * repairePrice : null
             * repaireName : 更换
             */

            private int detailType;
            private String partName;
            /**
             * Prices are strings, so callers must parse them before doing arithmetic and must
             * handle null, as the sample above shows for repairePrice.
             */
            private String partPrice;
            private String repaireName;
            private String repairePrice;
            private int repaireType;

            public String getPartName() {
                return partName;
            }

            public void setPartName(String partName) {
                this.partName = partName;
            }

            public String getPartPrice() {
                return partPrice;
            }

            public void setPartPrice(String partPrice) {
                this.partPrice = partPrice;
            }

            public String getRepaireName() {
                return repaireName;
            }

            public void setRepaireName(String repaireName) {
                this.repaireName = repaireName;
            }

            public String getRepairePrice() {
                return repairePrice;
            }

            public void setRepairePrice(String repairePrice) {
                this.repairePrice = repairePrice;
            }

            public int getRepaireType() {
                return repaireType;
            }

            public void setRepaireType(int repaireType) {
                this.repaireType = repaireType;
            }

            public int getDetailType() {
                return detailType;
            }

            public void setDetailType(int detailType) {
                this.detailType = detailType;
            }
        }
    }

    /**
     * Only readable through getters; claimType reads as 0 and msg as null when absent.
     */
    public static class ClaimBean{
        private String msg;
        private int claimType;

        public String getMsg() {
            return msg;
        }

        public int getClaimType() {
            return claimType;
        }
    }

}
