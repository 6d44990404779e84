/*
 * Describes the home album response: BaseEntity is parameterized with the nested BodyEntity, which
 * carries a code, a message and three VideoAlbum lists behind plain getters and setters.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;

import java.util.List;

/**
 * 首页专辑数据
 */
public class HomeAlbumRspData extends BaseEntity<HomeAlbumRspData.BodyEntity>{

    /**
     * Non-static inner class, so each BodyEntity instance belongs to an enclosing HomeAlbumRspData
     * instance and cannot be built without one.
     */
    public class BodyEntity{
        private String code;
        private String message;

        /**
         * The three lists stay null until their setters run, and each getter hands back the stored
         * list itself.
         */
        private List<VideoAlbum> weeklyAlbums;
        private List<VideoAlbum> recommendAlbums;
        private List<VideoAlbum> vipAlbums;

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

        public List<VideoAlbum> getWeeklyAlbums() {
            return weeklyAlbums;
        }

        public void setWeeklyAlbums(List<VideoAlbum> weeklyAlbums) {
            this.weeklyAlbums = weeklyAlbums;
        }

        public List<VideoAlbum> getRecommendAlbums() {
            return recommendAlbums;
        }

        public void setRecommendAlbums(List<VideoAlbum> recommendAlbums) {
            this.recommendAlbums = recommendAlbums;
        }

        public List<VideoAlbum> getVipAlbums() {
            return vipAlbums;
        }

        public void setVipAlbums(List<VideoAlbum> vipAlbums) {
            this.vipAlbums = vipAlbums;
        }
    }

}
