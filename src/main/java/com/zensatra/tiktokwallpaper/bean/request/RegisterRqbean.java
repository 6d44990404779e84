/*
 * Write-only registration request body. isPhone is an int flag rather than a boolean and stays 0
 * if unset, while the String fields stay null.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class RegisterRqbean {
    private String userId;
    private String deviceid;
    private String password;
    private int isPhone;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsPhone(int isPhone) {
        this.isPhone = isPhone;
    }
}
