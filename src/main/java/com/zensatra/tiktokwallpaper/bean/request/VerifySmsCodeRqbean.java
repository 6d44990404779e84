/*
 * Write-only request body pairing a phone number with an SMS code to be checked.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class VerifySmsCodeRqbean {
    private String phonenumber;
    private String smscode;

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
