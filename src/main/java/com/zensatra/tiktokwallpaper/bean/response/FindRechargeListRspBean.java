/*
 * Reply listing the recharge items of one type; each RechargeItem exposes only amountId, an int
 * that reads as 0 when absent.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import java.util.List;

/**
 * The recharge items of one recharge type.
 */
public class FindRechargeListRspBean extends BaseEntity<FindRechargeListRspBean.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private List<RechargeItem> rechargeList;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<RechargeItem> getRechargeList() {
            return rechargeList;
        }
    }

    /**
     * A static nested class, so items exist without a reply object; the list in BodyEntity holds
     * these.
     */
    public static class RechargeItem {
        private int amountId;

        public int getAmountId() {
            return amountId;
        }
    }
}
