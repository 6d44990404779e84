package com.zensatra.tiktokwallpaper.bean.model;

/**
 * The day (yyyy-MM-dd) that ad clicks are counted for, kept in Hawk by MCache.
 */
public class ClickedAdBean {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
