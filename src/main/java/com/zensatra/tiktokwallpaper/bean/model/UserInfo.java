/*
 * Plain holder for the user record, with a getter and setter for each field and no logic of its
 * own.
 */
package com.zensatra.tiktokwallpaper.bean.model;

/**
 * The signed-in user as the server sends it. status 4 means the account is banned.
 */
public class UserInfo {

    private String userid;
    private String username;
    private String iconpath;
    private String siconpath;
    private String maxim;
    /**
     * Travels with the rest of the record; nothing here clears it, so any copy of this object
     * carries the token along.
     */
    private String token;
    /**
     * An int, so a reply that leaves status out reads as 0, which is not the banned value 4.
     */
    private int status;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIconpath() {
        return iconpath;
    }

    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }

    public String getSiconpath() {
        return siconpath;
    }

    public void setSiconpath(String siconpath) {
        this.siconpath = siconpath;
    }

    public String getMaxim() {
        return maxim;
    }

    public void setMaxim(String maxim) {
        this.maxim = maxim;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
