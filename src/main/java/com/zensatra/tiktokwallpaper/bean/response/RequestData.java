/*
 * Generic reply for calls with no payload: only code and message, so success is judged by code
 * alone.
 */
package com.zensatra.tiktokwallpaper.bean.response;

/**
 * Reply that carries only code and message.
 */
public class RequestData extends BaseEntity<RequestData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
