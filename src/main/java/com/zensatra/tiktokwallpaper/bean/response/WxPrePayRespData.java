/*
 * WeChat prepay reply shaped like AliprePayResponseData; its outTradeNo is the same field that
 * VerifyWxPayRqbean carries, with no tradeNo beside it.
 */
package com.zensatra.tiktokwallpaper.bean.response;

/**
 * A WeChat prepay order.
 */
public class WxPrePayRespData extends BaseEntity<WxPrePayRespData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private String outTradeNo;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}
