/*
 * Write-only request body that changes a video's title and description by video id; it mirrors
 * UpdateVideoEvent field for field.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class UpdateVideoInfoRqbean {
    private Long videoId;
    private String videoTitle;
    private String videoDesc;

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }
}
