/*
 * Event object holding one WpVideo reference, which is null until setVideo stores it; the getter
 * returns that same reference.
 */
package com.zensatra.tiktokwallpaper.bean.event;

import com.zensatra.tiktokwallpaper.bean.model.WpVideo;

/**
 * @desc 上传视频作品集事件
 */
public class UploadAlbumVideoEvent {

    private WpVideo video;

    public WpVideo getVideo() {
        return video;
    }

    public void setVideo(WpVideo video) {
        this.video = video;
    }
}
