/*
 * Shared reply body for the user calls. The field is userinfo in lower case, unlike LoginReqData's
 * userInfo, and the getter getUserinfo follows that spelling.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.UserInfo;

/**
 * Reply to register, registerComplete and finduserinfo.
 */
public class UserInfoData extends BaseEntity<UserInfoData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private UserInfo userinfo;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public UserInfo getUserinfo() {
            return userinfo;
        }
    }
}
