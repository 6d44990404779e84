/*
 * Builds the server URLs the app talks to. A base host comes from the wallpaper.host system
 * property, and endpoint addresses are made by appending fixed paths to it. Nested per-module
 * classes pair a ModuleName URL with operation-name strings. Every value is built by string
 * concatenation during static initialization, so when a URL is fixed depends on when its class is
 * first initialized. Only the two getter methods rebuild their URL on each call.
 */
package com.zensatra.tiktokwallpaper;

/**
 * 所有的接口定义。
 */

public class DataInterface {
    // The setting wallpaper.host (a system property, read when this class loads) points the app at
    // another server, e.g. the stand-in in stubs/ on this machine.
    public static String APP_HOST = System.getProperty("wallpaper.host", "https://api.wallpaper.example:8080/");

    public static String SERVER_APP_HOST = System.getProperty("wallpaper.host", "https://api.wallpaper.example:8080/");

    /**
     * Reads APP_HOST on each call and ends with & so further query pairs can be appended; with the
     * default host it gives that host followed by
     * superplan/plan/savepersonalinfo.do?method=upload&.
     */
    public static String getSavePersonalInfoUrl() { return APP_HOST + "superplan/plan/savepersonalinfo.do"+"?method=upload&"; }
    /**
     * Uses SERVER_APP_HOST, not APP_HOST, and ends in a slash so an image name can follow
     * directly.
     */
    public static String getDownLoadImageUrl() { return SERVER_APP_HOST + "superplan/images/"; }
    /**
     * Fixed once when DataInterface initializes; later changes to APP_HOST do not reach this field
     * or UPLOAD_FILE.
     */
    public static String CHECK_UPDATE_URL = APP_HOST + "superplan/check/checkupdate.do";
    public static String UPLOAD_FILE = APP_HOST+"superplan/upload/file.do?method=uploadfile&";

    /**
     * Each nested module class computes its ModuleName when that class is first initialized,
     * reading APP_HOST at that moment, so a host change made before first use is picked up while
     * one made after is not.
     */
    public static class MainModule {
        public static String ModuleName = APP_HOST+"superplan/douyin/main.do";
        public static String FIND_SELECTED_VIDEO = "findSelectedVideoList";
        public static String GET_APP_PARAMS = "appParamsTiktok";

    }

    public static class AccountModule {
        public static String ModuleName = APP_HOST+"superplan/plan/account.do";
        public static String DO_LOGIN = "dologin";
        public static String REIGSTER_ACCOUNT = "doRegister";
        public static String REGISTER_COMPLETE = "registerComplete";
        public static String WX_LOGIN = "wxLogin";
        public static String WX_REGISTER = "wxRegister";
    }

    public static class UserModule {
        public static String ModuleName = APP_HOST+"superplan/user/finduser.do";
        public static String FIND_USERINFO = "finduserinfo";

        public static String CHANGE_PASSWORD = "changePwd";
        public static String BIND_USERID_CLIENTID = "bindClientid";
        public static String SEARCH_USERS = "findSearchUsers";
        public static String GET_SMSCODE = "getSmsCode";
        public static String VERIFY_SMSCODE = "verifySmsCode";

        public static String FIND_MINEDATA = "findMineData";
        public static String BIND_PHONE_NUMBER = "bindPhoneNumber";
        public static String ADD_FEED_BACK = "addFeedback";
    }

    public static class AlbumModule {
        public static String ModuleName = APP_HOST+"superplan/wallpaper/album.do";
        public static String FIND_USER_ALBUM_LIST = "findUserAlbumList";
        public static String CREATE_NEW_ALBUM = "createVideoAlbum";
        public static String DELETE_ALBUM = "deleteVideoAlbum";
        public static String UPDATE_ALBUM_INFO = "updateVideoAlbumInfo";
        public static String UPDATE_ALBUM_COVER = "updateAlbumCoverImg";
        public static String FIND_ALBUM_DETAIL = "findVideoAlbum";
        public static String COLLECT_ALBUM = "collectAlbum";
        public static String UN_COLLECT_ALBUM = "unCollectAlbum";
        public static String FIND_ALBUM_VIDEOS = "findAlbumVideoList";
        public static String UPLOAD_VIDEO = "uploadVideo";
        public static String DELETE_VIDEO = "deleteVideo";
        public static String UPDATE_VIDEO_INFO = "updateVideoInfo";
        public static String FIND_HOME = "findHome";
        public static String FIND_HOME_RECOMMEND_ALBUMS = "findHomeRecommendAlbumList";
        public static String FIND_VIP_ALBUMS = "findVipAlbumList";
        public static String FIND_CLASSIFICATION_LIST = "findClassificationList";
        public static String FIND_CLASSIFICATION_VIDEO_LIST = "findClassificationVideoList";

    }


    /**
     * FIND_SELECTED_VIDEO repeats the MainModule value and FIND_CLASSIFICATION_VIDEO_LIST repeats
     * the AlbumModule one; the strings are equal, so only the ModuleName they are paired with
     * differs.
     */
    public static class VideoModule {
        public static String ModuleName = APP_HOST+"superplan/wallpaper/video.do";
        public static String FIND_USER_VIDEOS = "findUserVideos";
        public static String FIND_USER_LIKE_VIDEOS = "findUserLikeVideos";
        public static String FIND_SELECTED_VIDEO = "findSelectedVideoList";
        public static String FIND_HOT_ORDER_LIST = "findHotOrderVideoList";
        public static String FIND_CLASSIFICATION_VIDEO_LIST = "findClassificationVideoList";
        public static String LIKE_VIDEO = "likeVideo";
        public static String UN_LIKE_VIDEO = "unLikeVideo";
        public static String COUNT_USE_VIDEO = "useVideo";
        public static String COUNT_DOWNLOAD_VIDEO = "downloadVideo";
        public static String FIND_VIDEO_DETAIL = "findWpVideo";
        public static String FIND_SELECTED_VIDEO_652 = "findSelectedVideoList652";
        public static String EXIT_APP = "exitApp";


    }

    public static class RechargeModule {
        public static String ModuleName = APP_HOST+"superplan/wallpaper/recharge.do";
        public static String GET_RECHARGE_LIST = "findRechargeList";
        public static String SHARE_MAKE_VIP = "shareMakeVip";
        public static String WX_PRE_PAY = "wxPrePay";
        public static String ALI_PRE_PAY = "aliPrePay";
        public static String VERIFY_ALI_PAY = "verifyaliPay";
        public static String VERIFY_WX_PAY = "verifyWxPay";
    }

    public static class WordModule {
        public static String ModuleName = APP_HOST+"superplan/wallpaper/word.do";
        public static String ADD_WORD = "addAlbumWord";
        public static String DELETE_WORD = "deleteAlbumWord";
        public static String UPDATE_WORD = "updateAlbumWord";
        public static String FIND_ALBUM_WORDS = "findAlbumWordList";
        public static String COLLECT_WORD = "collectWord";
        public static String FIND_MY_COLLECT_WORD = "findCollectWords";
        public static String UN_COLLECT_WORD = "unCollectWord";

    }
}
