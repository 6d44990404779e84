/*
 * Plain video record used by network replies, local storage and list adapters, with no logic
 * beyond getters and setters. It implements MultiItemEntity so the com.chad multi-type adapter
 * picks each row's layout from getItemType. It implements Serializable so a whole video can travel
 * in an Intent extra or Bundle.
 */
package com.zensatra.tiktokwallpaper.bean.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A wallpaper video as the server sends it (field names are the JSON keys) and as table wp_video
 * stores it. itemType 0 is a video, 1 an ad item.
 */
public class WpVideo implements Serializable, MultiItemEntity {

    private String userid;
    /**
     * A primitive long, so a reply without it gives 0; the request beans take ids as a boxed Long,
     * which autoboxes from this value.
     */
    private long videoId;
    /**
     * A Long, so a video that belongs to no album reads as null.
     */
    private Long albumId;
    private String videoTitle;
    private String videoDesc;
    private String videoUrl;
    private String thumbUrl;
    private String uploadTime;
    private long useNum;
    /**
     * Defaults to 0, so every entry reads as a video row unless setItemType marks it 1 for an ad
     * item.
     */
    private int itemType;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getUseNum() {
        return useNum;
    }

    public void setUseNum(long useNum) {
        this.useNum = useNum;
    }

    /**
     * MultiItemEntity's hook: the adapter reads this to choose the row layout, so it must stay in
     * step with the 0 and 1 meaning above.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
