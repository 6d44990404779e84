/*
 * Write-only request body for adding a word to an album. It has setters and no getters, and any
 * field left unset stays null.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class AddWordRqbean {
    private Long albumId;
    private String enWord;
    private String phoneticSymbol;
    private String explanation;
    private String audioUrl;

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public void setEnWord(String enWord) {
        this.enWord = enWord;
    }

    public void setPhoneticSymbol(String phoneticSymbol) {
        this.phoneticSymbol = phoneticSymbol;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
