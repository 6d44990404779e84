/*
 * Write-only request body that renames an album and changes its description by album id; any field
 * left unset stays null.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class EditAlbumInfoRqbean {
    private Long albumId;
    private String albumName;
    private String albumDesc;

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }
}
