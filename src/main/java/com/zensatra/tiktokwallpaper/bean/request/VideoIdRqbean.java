/*
 * Write-only request body naming one video by a boxed Long id.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class VideoIdRqbean {
    private Long videoId;

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }
}
