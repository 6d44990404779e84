/*
 * Write-only request body asking for an SMS code for a phone number; type is an int and defaults
 * to 0.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class GetSmsCodeRqbean {
    private String phonenumber;
    private int type;

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setType(int type) {
        this.type = type;
    }
}
