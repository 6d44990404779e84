/*
 * Request bean with an amount id, a pay type, a device id and an IPv4 string. The ints default to
 * 0 and the strings to null until their setters run.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class WxPrePayRqbean {

    private int amountId;
    private int payType;
    private String deviceId;
    /**
     * Stored as plain text; nothing here checks that it is a valid dotted IPv4 address.
     */
    private String ipv4;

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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }
}
