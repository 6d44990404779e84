/*
 * Same body shape as AlbumVideoListRspData (code, message and a list of WpVideo) but kept as its
 * own type; videos reads as null, not empty, when the reply has none.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import java.util.List;

/**
 * A page of the main module's selected videos.
 */
public class VipResourceListRspBean extends BaseEntity<VipResourceListRspBean.BodyEntity> {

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
