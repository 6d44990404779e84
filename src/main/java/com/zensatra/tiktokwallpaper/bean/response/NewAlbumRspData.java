/*
 * Reply carrying one VideoAlbum in its body. The album is Serializable, so it can be passed on in
 * an Intent extra as is, and it reads as null when the reply omits it.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;

/**
 * One album: the one created, or the one asked for.
 */
public class NewAlbumRspData extends BaseEntity<NewAlbumRspData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private VideoAlbum videoAlbum;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public VideoAlbum getVideoAlbum() {
            return videoAlbum;
        }
    }
}
