/*
 * Reply body holding a list of Word entries, each with only an id and the English word; getWords
 * returns null, not empty, when the list is absent.
 */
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

    /**
     * Static, unlike BodyEntity, so a Word can exist without an enclosing reply object.
     */
    public static class Word {
        private Long wordId;
        private String enWord;

        public Long getWordId() {
            return wordId;
        }

        public String getEnWord() {
            return enWord;
        }
    }
}
