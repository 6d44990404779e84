/*
 * Plain album record with a getter and setter for each field and no logic. Implementing
 * Serializable lets a whole album be written to a stream or put into an Intent extra in one piece.
 */
package com.zensatra.tiktokwallpaper.bean.model;

import java.io.Serializable;

/**
 * A video album as the server sends it and as table wp_album stores it.
 */
public class VideoAlbum implements Serializable {

    /**
     * A primitive long, unlike WpVideo's albumId, so an album without an id reads as 0 rather than
     * null.
     */
    private long albumId;
    private String albumName;
    private String albumDesc;
    private String coverImg;
    private String thumbUrl;
    /**
     * Kept as the server's string; nothing here parses it as a date.
     */
    private String createTime;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
