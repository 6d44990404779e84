package com.zensatra.tiktokwallpaper.bean.response;

import java.util.List;

/**
 * Words of an album, or the words the user collected.
 */
public class AlbumWordListRspData extends BaseEntity<AlbumWordListRspData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private List<Word> words;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<Word> getWords() {
            return words;
        }
    }

    public static class Word {
        private Long wordId;
        private Long albumId;
        private String enWord;
        private String phoneticSymbol;
        private String explanation;
        private String audioUrl;

        public Long getWordId() {
            return wordId;
        }

        public Long getAlbumId() {
            return albumId;
        }

        public String getEnWord() {
            return enWord;
        }

        public String getPhoneticSymbol() {
            return phoneticSymbol;
        }

        public String getExplanation() {
            return explanation;
        }

        public String getAudioUrl() {
            return audioUrl;
        }
    }
}
