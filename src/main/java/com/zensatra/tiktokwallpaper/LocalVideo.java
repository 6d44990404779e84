package com.zensatra.tiktokwallpaper;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the local video grid: itemType 0 is a video with its thumbnail, 1 is a month header
 * that only carries modifyTime.
 */
public class LocalVideo implements MultiItemEntity {

    private String thumbPath;
    private String videoPath;
    /**
     * DateUtil.generateTime format, yyyy-MM-dd HH:mm:ss.
     */
    private String modifyTime;
    private int itemType;

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
