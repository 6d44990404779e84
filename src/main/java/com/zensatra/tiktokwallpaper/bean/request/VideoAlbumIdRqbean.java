/*
 * Write-only request body naming an album, the same shape as AlbumIdRqbean.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class VideoAlbumIdRqbean {
    private Long albumId;

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }
}
