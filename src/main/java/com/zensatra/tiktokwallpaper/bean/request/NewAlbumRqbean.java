/*
 * Write-only request body for creating an album; it sends no id, only name and description.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class NewAlbumRqbean {
    private String albumName;
    private String albumDesc;

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }
}
