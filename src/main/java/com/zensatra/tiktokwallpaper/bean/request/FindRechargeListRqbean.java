/*
 * Request bean holding one int recharge type, which is 0 if never set.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class FindRechargeListRqbean {

    private int rechargeType;

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }
}
