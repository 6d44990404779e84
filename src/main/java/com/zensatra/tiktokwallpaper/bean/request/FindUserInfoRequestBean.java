/*
 * Request bean holding one target user id string, which is null until set.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class FindUserInfoRequestBean {

    private String tarUserId;

    public String getTarUserId() {
        return tarUserId;
    }

    public void setTarUserId(String tarUserId) {
        this.tarUserId = tarUserId;
    }
}
