/*
 * Write-only login request body with password and device id; it carries no account field of its
 * own.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class LoginRequestBean {
    private String password;
    private String deviceid;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
