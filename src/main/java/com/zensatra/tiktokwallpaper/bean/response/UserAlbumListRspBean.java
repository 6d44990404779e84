/*
 * Describes the user album list response: BaseEntity is parameterized with the nested BodyEntity,
 * which holds a code, a message and three VideoAlbum lists (my, collect, recommend) behind plain
 * accessors.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;

import java.util.List;

/**
 * 用户专辑列表数据
 */
public class UserAlbumListRspBean extends BaseEntity<UserAlbumListRspBean.BodyEntity>{

    /**
     * Non-static inner class: every BodyEntity is tied to an enclosing UserAlbumListRspBean
     * instance, which must exist before one can be created.
     */
    public class BodyEntity{
        private String code;
        private String message;
        /**
         * Each list is null until its setter runs, and each getter returns the stored reference
         * rather than a copy.
         */
        private List<VideoAlbum> myAlbumList;
        private List<VideoAlbum> collectAlbumList;
        private List<VideoAlbum> recommendAlbumList;

        public List<VideoAlbum> getRecommendAlbumList() {
            return recommendAlbumList;
        }

        public void setRecommendAlbumList(List<VideoAlbum> recommendAlbumList) {
            this.recommendAlbumList = recommendAlbumList;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<VideoAlbum> getMyAlbumList() {
            return myAlbumList;
        }

        public void setMyAlbumList(List<VideoAlbum> myAlbumList) {
            this.myAlbumList = myAlbumList;
        }

        public List<VideoAlbum> getCollectAlbumList() {
            return collectAlbumList;
        }

        public void setCollectAlbumList(List<VideoAlbum> collectAlbumList) {
            this.collectAlbumList = collectAlbumList;
        }
    }

}
