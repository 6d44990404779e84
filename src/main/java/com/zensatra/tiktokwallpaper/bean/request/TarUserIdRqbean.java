/*
 * Same single-field shape as FindUserInfoRequestBean: one target user id string.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class TarUserIdRqbean {

    private String tarUserId;

    public String getTarUserId() {
        return tarUserId;
    }

    public void setTarUserId(String tarUserId) {
        this.tarUserId = tarUserId;
    }
}
