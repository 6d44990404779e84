/*
 * Gathers app-wide constants in one class: ad and WeChat identifiers, string names for user,
 * login, plan and banner values, and integer action codes with their string names. Every member is
 * static and nothing here runs code; fields not marked final can be reassigned by any code at
 * runtime.
 */
package com.zensatra.tiktokwallpaper;

public class Constant {

    public static final String TECENT_AD_APP_ID = "YOUR_TENCENT_AD_APP_ID";
    public static final String TECENT_AD_POST_ID = "YOUR_TENCENT_AD_POST_ID";

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    /**
     * Unlike the other ad identifiers this one is not final, so code elsewhere can replace it at
     * runtime.
     */
    public static String ADMOB_Interstitial_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String ADMOB_REWARD_ID = "YOUR_ADMOB_REWARD_ID";

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";




    public static String CRASH_MSG = "crash_msg";

    public static String USER_ACCOUNT = "user_account";
    public static String USER_NAME = "user_name";
    public static String USER_ICON = "user_icon";
    public static String USER_FROM_DEVICE = "user_from_device";
    public static String USER_VIP = "user_vip";
    public static String USER_LEVEL = "user_level";
    public static String USER_TOKEN = "user_token";
    public static String USER_MAXIM = "user_maxim";
    public static String USER_SMALL_ICON = "user_small_icon";
    public static String USER_HEADER_BANNER = "user_header_banner";
    public static String IS_LOGINING = "is_logining";

    public static String LOGIN_MSG = "login_msg";

    public static String SP_PLAN_MSG = "plan_msg";

    public static String load_banner_ad = "load_banner_ad";
    public static String close_banner_ad = "close_banner_ad";

    public static final String BROADCAST_SET_VIDEO_PARAM = "broadcast_set_video_param";
    public static final String ACTION = "action";
    /**
     * The four action codes are distinct values, 0x101 through 0x104 (257 to 260).
     */
    public static final int ACTION_SET_VIDEO = 0x101;
    public static final int ACTION_VOICE_SILENCE = 0x102;
    public static final int ACTION_VOICE_NORMAL = 0x103;
    public static final int ACTION_VIDEO_STRETCH = 0x104;
    public static final String VIDEO_PATH = "action_video_path";

    /**
     * This is a string, not a number, so it has to be matched against text with equals.
     */
    public static final String SUCCESS = "1";



}
