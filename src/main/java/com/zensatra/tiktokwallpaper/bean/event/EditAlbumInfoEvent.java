/*
 * Holds an album's edited name and description as a plain holder with no checks, so either field
 * reads as null until its setter runs.
 */
package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 编辑作品集信息事件
 */
public class EditAlbumInfoEvent {

    private String albumName;
    private String albumDesc;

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
}
