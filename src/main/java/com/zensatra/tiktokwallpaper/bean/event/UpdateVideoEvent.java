/*
 * Carries a video's new title and description together with its id, so a receiver can tell which
 * video to change; videoId is a boxed Long and stays null until set.
 */
package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 更新视频信息事件
 */
public class UpdateVideoEvent {

    private Long videoId;
    private String videoTitle;
    private String videoDesc;

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }
}
