/*
 * Version-check reply carrying versionCode, versionName and apkUrl. versionCode is an int that
 * reads as 0 when absent, while the two strings read as null.
 */
package com.zensatra.tiktokwallpaper.bean.response;

/**
 * The current app version and where its APK is.
 */
public class CheckUpdateData extends BaseEntity<CheckUpdateData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private int versionCode;
        private String versionName;
        private String apkUrl;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getApkUrl() {
            return apkUrl;
        }
    }
}
