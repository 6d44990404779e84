/*
 * Reply whose body wraps one AppParams object; getAppParams returns null when the payload is
 * absent, so check getCode before using it.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.AppParams;

/**
 * The app parameters.
 */
public class AppParamsRspBean extends BaseEntity<AppParamsRspBean.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private AppParams appParams;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public AppParams getAppParams() {
            return appParams;
        }
    }
}
