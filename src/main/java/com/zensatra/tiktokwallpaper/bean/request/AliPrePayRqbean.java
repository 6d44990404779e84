/*
 * Request bean with two ints, an amount id and a pay type. Both default to 0 until set, and no
 * range is checked here.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class AliPrePayRqbean {

    private int amountId;
    private int payType;

    public int getAmountId() {
        return amountId;
    }

    public void setAmountId(int amountId) {
        this.amountId = amountId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
