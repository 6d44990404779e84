/*
 * Request bean holding a boxed Long wordId, so it can stay null.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class WordIdRqbean {

    private Long wordId;

    public Long getWordId() {
        return wordId;
    }

    public void setWordId(Long wordId) {
        this.wordId = wordId;
    }
}
