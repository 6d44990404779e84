package com.zensatra.tiktokwallpaper.bean.response;

/**
 * An Alipay prepay order and the order string the payment SDK takes.
 */
public class AliprePayResponseData extends BaseEntity<AliprePayResponseData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private String outTradeNo;
        private String orderInfo;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
