/*
 * Reply to an upload, carrying the new WpVideo. Its videoId is a primitive long, so a video
 * without an id gives 0, while an absent video gives null.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.WpVideo;

/**
 * The video entry made for an uploaded video.
 */
public class UploadVideoRspData extends BaseEntity<UploadVideoRspData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private WpVideo video;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public WpVideo getVideo() {
            return video;
        }
    }
}
