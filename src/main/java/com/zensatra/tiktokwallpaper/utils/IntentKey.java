/*
 * Holds the string keys under which IntentUtil's launchers store Intent extras and their target
 * screens read them back. Sender and receiver agree only through these shared strings. The fields
 * are static but not final, so reassigning one at run time changes the key for every later put and
 * read.
 */
package com.zensatra.tiktokwallpaper.utils;

public class IntentKey {


    public static String INTENT_VIDEO = "intent_wpvideo";
    public static String INTENT_VIDEO_ID = "intent_wpvideo_id";
    public static String INTENT_VIDEO_TYPE = "intent_video_type";
    public static String INTENT_VIDEO_TITLE = "intent_wpvideo_title";
    public static String INTENT_VIDEO_DESC = "intent_wpvideo_desc";
    public static String INTENT_VIDEO_PATH = "intent_video_path";
    /**
     * Used together with INTENT_WPVIDEO_POSITION: a whole video list plus an index into it.
     */
    public static String INTENT_WPVIDEO_LIST = "intent_wpvideo_list";
    public static String INTENT_WPVIDEO_POSITION = "intent_wpvideo_position";
    public static String INTENT_ALBUM = "intent_album";
    public static String INTENT_ALBUM_ID = "intent_album_id";
    public static String INTENT_ALBUM_USER_ID = "intent_album_user_id";
    public static String INTENT_CLASSIFICATION_ID = "intent_classification_id";

    public static String INTENT_COST_TYPE = "intent_cost_type";
}
