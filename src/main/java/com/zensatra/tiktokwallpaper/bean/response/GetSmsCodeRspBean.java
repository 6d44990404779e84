package com.zensatra.tiktokwallpaper.bean.response;

/**
 * Reply to an SMS code request: code and message only.
 */
public class GetSmsCodeRspBean extends BaseEntity<GetSmsCodeRspBean.BodyEntity> {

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
