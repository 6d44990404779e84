/*
 * Write-only request body for editing a word. It is shaped like AddWordRqbean but keyed by wordId
 * instead of albumId, with the same four word fields, and unset fields stay null.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class UpdateWordRqbean {
    private Long wordId;
    private String enWord;
    private String phoneticSymbol;
    private String explanation;
    private String audioUrl;

    public void setWordId(Long wordId) {
        this.wordId = wordId;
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
