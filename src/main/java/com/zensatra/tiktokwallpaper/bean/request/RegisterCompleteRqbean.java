/*
 * Write-only request body for completing registration. It carries the chosen user name and both
 * avatar URLs for the given user id, and any field left unset stays null.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class RegisterCompleteRqbean {
    private String userId;
    private String userName;
    private String avatarUrl;
    private String avatarThumbUrl;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setAvatarThumbUrl(String avatarThumbUrl) {
        this.avatarThumbUrl = avatarThumbUrl;
    }
}
