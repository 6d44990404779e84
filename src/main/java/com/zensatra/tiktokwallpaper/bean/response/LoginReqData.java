/*
 * Login reply whose body carries a UserInfo. code and the user's status are separate fields, so a
 * successful code alone does not rule out status 4.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.UserInfo;

/**
 * Reply to login.
 */
public class LoginReqData extends BaseEntity<LoginReqData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private UserInfo userInfo;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }
}
