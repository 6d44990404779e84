/*
 * Persists app settings, account data and counters through Hawk, with one static setter and getter
 * per key. Each getter returns its default when the key has never been stored. The class holds no
 * state of its own because everything lives in Hawk's storage, so Hawk must be initialised before
 * any call. Some keys are built from a video id, and the clicked-ad record is created lazily on
 * its first read.
 */
package com.zensatra.tiktokwallpaper.utils;

import com.orhanobut.hawk.Hawk;
import com.zensatra.tiktokwallpaper.bean.model.ClickedAdBean;

public class MCache {

    public static void saveVideoPath(String videoPath) {
        Hawk.put("wallpaper_path", videoPath);
    }

    /**
     * Returns an empty string, not null, when no wallpaper path has been saved.
     */
    public static String getVideoPath() {
        return Hawk.get("wallpaper_path", "");
    }

    public static void setSilence(boolean isSilence) {
        Hawk.put("wallpaper_silence", isSilence);
    }

    public static boolean getSilence() {
        return Hawk.get("wallpaper_silence", false);
    }

    public static void setVolume(float volume) {
        Hawk.put("wallpaper_volume", volume);
    }


    /**
     * The float cast makes the default a Float, the same type setVolume stores. The volume
     * defaults to 0.
     */
    public static float getVolume() {
        return Hawk.get("wallpaper_volume", (float) 0);
    }


    public static void setStretch(boolean isStretch) {
        Hawk.put("wallpaper_stretch", isStretch);
    }

    /**
     * Stretch and double-click pause both default to true, so a fresh install has them enabled.
     */
    public static boolean getStretch() {
        return Hawk.get("wallpaper_stretch", true);
    }

    public static void setDoubleClickPause(boolean pause) {
        Hawk.put("wallpaper_doubleClickPause", pause);
    }

    public static boolean getDoubleClickPause() {
        return Hawk.get("wallpaper_doubleClickPause", true);
    }


    public static void setCheckSwitch(String checkSwitch) {
        Hawk.put("checkSwitch", checkSwitch);
    }

    public static String getCheckSwitch() {
        return Hawk.get("checkSwitch", "");
    }


    public static void setDownLoadVideoUrl(String douinDownLoadVideoUrl) {
        Hawk.put("douinDownLoadVideoUrl", douinDownLoadVideoUrl);
    }

    public static String getDownLoadVideoUrl() {
        return Hawk.get("douinDownLoadVideoUrl", "");
    }

    public static void setPlanApkUrl(String planApkUrl) {
        Hawk.put("planApkUrl", planApkUrl);
    }

    public static String getPlanApkUrl() {
        return Hawk.get("planApkUrl", "");
    }

    public static void setFreeVideoApkUrl(String apkUrl) {
        Hawk.put("freeVideoApkUrl", apkUrl);
    }

    public static String getFreeVideoApkUrl() {
        return Hawk.get("freeVideoApkUrl", "");
    }

    /**
     * The key is built per video, so each video keeps its own mode. For example, videoId 42 gives
     * switchmode_42. getSwitchMode returns 0 for a video with no stored mode.
     */
    public static void setSwitchMode(long videoId, int mode) {
        Hawk.put("switchmode_" + videoId, mode);
    }

    public static int getSwitchMode(long videoId) {
        return Hawk.get("switchmode_" + videoId, 0);
    }

    /**
     * Per-video key in the same pattern: videoId 42 gives switchdate_42, and the getter returns an
     * empty string until a date is stored.
     */
    public static void setSwitchDate(long videoId, String date) {
        Hawk.put("switchdate_" + videoId, date);
    }

    public static String getSwitchDate(long videoId) {
        return Hawk.get("switchdate_" + videoId, "");
    }


    public static String getPhoneNumber() {
        return Hawk.get("phoneNumber", "");
    }

    public static void setPhoneNumber(String phoneNumber) {
        Hawk.put("phoneNumber", phoneNumber);
    }


    /**
     * Stored as an int; isVip treats only the value 1 as VIP, so 0, 2 or -1 all read as not VIP.
     */
    public static void setVip(int isVip) {
        Hawk.put("isVip", isVip);
    }

    public static boolean isVip() {
        return Hawk.get("isVip", 0)==1;
    }


    public static void setVipEndtime(String vipEndTime) {
        Hawk.put("vipEndtime", vipEndTime);
    }

    public static String getVipEndtime() {
        return Hawk.get("vipEndtime", "");
    }


    public static void setAccountLimitLevel(int accountLimitLevel) {
        Hawk.put("accountLimitLevel", accountLimitLevel);
    }

    public static int getAccountLimitLevel() {
        return Hawk.get("accountLimitLevel",0);
    }

    public static void setShowOperateTip(boolean showOperateTip) {
        Hawk.put("showOperateTip", showOperateTip);
    }

    public static boolean isShowOperateTip() {
        return Hawk.get("showOperateTip", true);
    }

    public static void setCreateAlbumNum(int albumNumInt) {
        Hawk.put("createAlbumNum", albumNumInt);
    }

    public static int getCreateAlbumNum() {
        return Hawk.get("createAlbumNum", 0);
    }

    public static void setRateApp(boolean isRateApp) {
        Hawk.put("rateApp", isRateApp);
    }

    public static boolean isRateApp() {
        return Hawk.get("rateApp", false);
    }

    /**
     * The setter and the getter share the key firstShowRecommendPageCount even though their method
     * names differ.
     */
    public static void setShowRecommendPageCount(int count) {
        Hawk.put("firstShowRecommendPageCount", count);
    }

    public static int getShowRecommendPageCont() {
        return Hawk.get("firstShowRecommendPageCount", 0);
    }

    public static void setOpenAppTime(long openAppTime) {
        Hawk.put("openAppTime", openAppTime);
    }

    public static long getOpenAppTime() {
        // 0L keeps the default a Long, matching the long that setOpenAppTime stores.
        return Hawk.get("openAppTime", 0L);
    }

    /**
     * If nothing is stored yet, a new ClickedAdBean is dated today in yyyy-MM-dd form, saved, and
     * returned. A stored record is returned as-is, even if its date is an earlier day, because
     * this method does not compare the stored date with today.
     */
    public static ClickedAdBean getTodayClickedAdCount() {
        ClickedAdBean clickedAdBean = Hawk.get("todayClickedAdCount");
        if (clickedAdBean == null) {
            clickedAdBean = new ClickedAdBean();
            clickedAdBean.setDate(DateUtil.generateTime(System.currentTimeMillis(), "yyyy-MM-dd"));
            Hawk.put("todayClickedAdCount", clickedAdBean);
        }
        return clickedAdBean;
    }
    /**
     * Overwrites the whole stored record under todayClickedAdCount with the given bean.
     */
    public static void setTodayClickedAdCount( ClickedAdBean clickedAdBean) {
        Hawk.put("todayClickedAdCount", clickedAdBean);
    }


    public static void setDownloadAdClickTimes(int count) {
        // Both accessors use the key string setDownloadAdClickTimes, and the getter returns 0
        // until a count is stored.
        Hawk.put("setDownloadAdClickTimes", count);
    }

    public static int getDownloadAdClickTimes() {
        return Hawk.get("setDownloadAdClickTimes",0);
    }


    public static void setShowEffectGuide(boolean showEffectGuide) {
        Hawk.put("showEffectGuide", showEffectGuide);
    }

    public static boolean isShowEffectGuide() {
        // The effect guide defaults to false, unlike showOperateTip, which defaults to true.
        return Hawk.get("showEffectGuide", false);
    }
}
