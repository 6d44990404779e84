/*
 * Write-only request body for an uploaded video: its file and thumbnail URLs, title, description
 * and target album. albumId is a boxed Long, like WpVideo's, so it can stay null.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class UploadVideoRqbean {
    private Long albumId;
    private String videoTitle;
    private String videoDesc;
    private String videoUrl;
    private String thumbUrl;

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
