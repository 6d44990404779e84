/*
 * Reply for an Alipay prepay request; its only payload is outTradeNo, the same field that
 * VerifyAlipPayRqbean carries beside tradeNo.
 */
package com.zensatra.tiktokwallpaper.bean.response;

/**
 * An Alipay prepay order.
 */
public class AliprePayResponseData extends BaseEntity<AliprePayResponseData.BodyEntity> {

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
