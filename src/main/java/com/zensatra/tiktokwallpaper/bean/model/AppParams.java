/*
 * Plain holder for four string settings: two apk URLs, a check switch and a video download URL.
 * Each field starts null and is read and written only through its own getter and setter, with no
 * parsing or validation.
 */
package com.zensatra.tiktokwallpaper.bean.model;

public class AppParams {

    /**
     * None of the URL fields is checked for format here; whatever string the setter receives is
     * returned as is.
     */
    private String planApkUrl;
    private String freeVideoApkUrl;
    /**
     * Kept as a String rather than a boolean, so any caller testing it must compare the text
     * itself.
     */
    private String checkSwitch;

    //下载视频地址
    private String downLoadVideoUrl;

    public String getPlanApkUrl() {
        return planApkUrl;
    }

    public void setPlanApkUrl(String planApkUrl) {
        this.planApkUrl = planApkUrl;
    }

    public String getFreeVideoApkUrl() {
        return freeVideoApkUrl;
    }

    public void setFreeVideoApkUrl(String freeVideoApkUrl) {
        this.freeVideoApkUrl = freeVideoApkUrl;
    }

    public String getCheckSwitch() {
        return checkSwitch;
    }

    public void setCheckSwitch(String checkSwitch) {
        this.checkSwitch = checkSwitch;
    }

    public String getDownLoadVideoUrl() {
        return downLoadVideoUrl;
    }

    public void setDownLoadVideoUrl(String downLoadVideoUrl) {
        this.downLoadVideoUrl = downLoadVideoUrl;
    }
}
