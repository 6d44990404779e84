/*
 * Typed reply for adding a word, where getBody returns the BodyEntity below. wordId is a boxed
 * Long, so a reply that leaves it out reads as null rather than 0.
 */
package com.zensatra.tiktokwallpaper.bean.response;

/**
 * Id of the word just added.
 */
public class AddWordRspData extends BaseEntity<AddWordRspData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private Long wordId;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Long getWordId() {
            return wordId;
        }
    }
}
