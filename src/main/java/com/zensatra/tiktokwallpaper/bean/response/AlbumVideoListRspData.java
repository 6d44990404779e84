/*
 * Page reply whose body holds a list of WpVideo; it has getters only, and getVideos returns null,
 * not an empty list, when the reply has no videos field.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import java.util.List;

/**
 * A page of videos: the video lists and an album's videos.
 */
public class AlbumVideoListRspData extends BaseEntity<AlbumVideoListRspData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private List<WpVideo> videos;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<WpVideo> getVideos() {
            return videos;
        }
    }
}
