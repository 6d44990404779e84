/*
 * Write-only request body that sets an album's cover image and thumbnail URL by album id; fields
 * left unset stay null.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class EditAlbumCoverRqbean {
    private Long albumId;
    private String coverImg;
    private String thumbUrl;

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
