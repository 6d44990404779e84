/*
 * Builds explicit Intents for the app's screens, attaches the extras each target needs under the
 * keys from IntentKey, and starts the activity from the given Context. The methods share no state
 * and each call is independent, so a target activity gets its data only through the extras put
 * here. PreViewActivity is reached through several overloads that put different combinations of
 * extras (a video object, an album, an id, or a file path). What that screen receives therefore
 * depends on which overload started it. Two launchers set FLAG_ACTIVITY_NEW_TASK so that they can
 * be called from a Context that is not an Activity.
 */
package com.zensatra.tiktokwallpaper.utils;

import android.content.Context;
import android.content.Intent;

import com.zensatra.tiktokwallpaper.activity.AboutActivity;
import com.zensatra.tiktokwallpaper.activity.AdViewActivity;
import com.zensatra.tiktokwallpaper.activity.AgreementActivity;
import com.zensatra.tiktokwallpaper.activity.ClassificationDetailActivity;
import com.zensatra.tiktokwallpaper.activity.EditVideoAlbumActivity;
import com.zensatra.tiktokwallpaper.activity.EditVideoInfoActivity;
import com.zensatra.tiktokwallpaper.activity.HotRankActivity;
import com.zensatra.tiktokwallpaper.activity.LocalVideoActivity;
import com.zensatra.tiktokwallpaper.activity.PreViewActivity;
import com.zensatra.tiktokwallpaper.activity.PreViewListActivity;
import com.zensatra.tiktokwallpaper.activity.VideoAlbumDetailActivity;
import com.zensatra.tiktokwallpaper.activity.VideoAlbumUploadActivity;
import com.zensatra.tiktokwallpaper.activity.WebViewActivity;
import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;

import java.io.Serializable;
import java.util.List;

public class IntentUtil {

    /**
     * Passes the album as a whole object under INTENT_ALBUM, unlike the next overload, which
     * passes only an id plus a video type.
     */
    public static void toPreviewActivity(Context context, VideoAlbum videoAlbum, WpVideo wpVideo) {
        Intent intent = new Intent(context, PreViewActivity.class);
        intent.putExtra(IntentKey.INTENT_VIDEO, wpVideo);
        intent.putExtra(IntentKey.INTENT_ALBUM, videoAlbum);
        context.startActivity(intent);
    }

    /**
     * The album id is stored under INTENT_VIDEO_ID, not INTENT_ALBUM_ID, so the preview screen
     * finds it under the video-id key.
     */
    public static void toPreviewActivity(Context context, int videoType, long videoAlbumId, WpVideo wpVideo) {
        Intent intent = new Intent(context, PreViewActivity.class);
        intent.putExtra(IntentKey.INTENT_VIDEO, wpVideo);
        intent.putExtra(IntentKey.INTENT_VIDEO_ID, videoAlbumId);
        intent.putExtra(IntentKey.INTENT_VIDEO_TYPE, videoType);
        context.startActivity(intent);
    }

    /**
     * Same extras as the video-plus-type preview, but it targets AdViewActivity and passes no
     * album or id.
     */
    public static void toAdViewActivity(Context context, int videoType, WpVideo wpVideo) {
        Intent intent = new Intent(context, AdViewActivity.class);
        intent.putExtra(IntentKey.INTENT_VIDEO, wpVideo);
        intent.putExtra(IntentKey.INTENT_VIDEO_TYPE, videoType);
        context.startActivity(intent);
    }

    /**
     * Identifies the video by a file path string instead of a WpVideo object; no video or album
     * extra is put.
     */
    public static void toPreviewActivity(Context context, int videoType, String videoPath) {
        Intent intent = new Intent(context, PreViewActivity.class);
        intent.putExtra(IntentKey.INTENT_VIDEO_PATH, videoPath);
        intent.putExtra(IntentKey.INTENT_VIDEO_TYPE, videoType);
        context.startActivity(intent);
    }


    /**
     * Same extras as the path-based preview above, for callers that only hold a non-Activity
     * Context.
     */
    public static void toNewTaskPreviewActivity(Context context, int videoType, String videoPath) {
        Intent intent = new Intent(context, PreViewActivity.class);
        // Android generally rejects startActivity from a non-Activity Context without this flag.
        // setFlags replaces any existing flags rather than adding to them, and here this is the
        // only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentKey.INTENT_VIDEO_PATH, videoPath);
        intent.putExtra(IntentKey.INTENT_VIDEO_TYPE, videoType);
        context.startActivity(intent);
    }


    public static void toWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Uses the literal key linkUrl instead of an IntentKey constant, so the web screen must
        // read exactly this spelling.
        intent.putExtra("linkUrl", url);
        context.startActivity(intent);
    }

    public static void toAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);

    }

    public static void toAgreementActivity(Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        context.startActivity(intent);

    }

    public static void toLocalVideoActivity(Context context) {
        Intent intent = new Intent(context, LocalVideoActivity.class);
        context.startActivity(intent);

    }

    /**
     * The album object is the only extra; the detail, edit and upload screens below all receive it
     * under the same INTENT_ALBUM key.
     */
    public static void toVideoAlbumDetailActivity(Context context, VideoAlbum videoAlbum) {
        Intent intent = new Intent(context, VideoAlbumDetailActivity.class);
        intent.putExtra(IntentKey.INTENT_ALBUM, videoAlbum);
        context.startActivity(intent);
    }

    public static void toEditVideoAlbumActivity(Context context, VideoAlbum videoAlbum) {
        Intent intent = new Intent(context, EditVideoAlbumActivity.class);
        intent.putExtra(IntentKey.INTENT_ALBUM, videoAlbum);
        context.startActivity(intent);
    }

    public static void toVideoAlbumUploadActivity(Context context, VideoAlbum videoAlbum) {
        Intent intent = new Intent(context, VideoAlbumUploadActivity.class);
        intent.putExtra(IntentKey.INTENT_ALBUM, videoAlbum);
        context.startActivity(intent);
    }

    /**
     * Sends the id, title and description as three separate extras instead of a WpVideo, so the
     * edit screen receives only these fields.
     */
    public static void toEditVideoInfoActivity(Context context, long videoId, String videoTitle, String videoDesc) {
        Intent intent = new Intent(context, EditVideoInfoActivity.class);
        intent.putExtra(IntentKey.INTENT_VIDEO_ID, videoId);
        intent.putExtra(IntentKey.INTENT_VIDEO_TITLE, videoTitle);
        intent.putExtra(IntentKey.INTENT_VIDEO_DESC, videoDesc);
        context.startActivity(intent);
    }


    /**
     * Hands over the full list plus the index of the item to show first. For example, position 2
     * with a five-item list opens the third video. The costType value is forwarded unchanged under
     * INTENT_COST_TYPE.
     */
    public static void toPreviewListActivity(Context context, List<WpVideo> videos, int position, int videoType, int costType) {
        Intent intent = new Intent(context, PreViewListActivity.class);
        // The cast selects the Serializable overload of putExtra. It succeeds only if the runtime
        // List implementation is Serializable, such as ArrayList, and otherwise throws
        // ClassCastException before anything is started.
        intent.putExtra(IntentKey.INTENT_WPVIDEO_LIST, (Serializable) videos);
        intent.putExtra(IntentKey.INTENT_WPVIDEO_POSITION, position);
        intent.putExtra(IntentKey.INTENT_VIDEO_TYPE, videoType);
        intent.putExtra(IntentKey.INTENT_COST_TYPE, costType);
        context.startActivity(intent);
    }


    /**
     * Same extras and cast as toPreviewListActivity, plus FLAG_ACTIVITY_NEW_TASK for callers
     * without an Activity context.
     */
    public static void toNewTaskPreviewListActivity(Context context, List<WpVideo> videos, int position, int videoType, int costType) {
        Intent intent = new Intent(context, PreViewListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentKey.INTENT_WPVIDEO_LIST, (Serializable) videos);
        intent.putExtra(IntentKey.INTENT_WPVIDEO_POSITION, position);
        intent.putExtra(IntentKey.INTENT_VIDEO_TYPE, videoType);
        intent.putExtra(IntentKey.INTENT_COST_TYPE, costType);
        context.startActivity(intent);

    }


    /**
     * The classification id travels as an int, while album and video ids elsewhere in this class
     * are longs.
     */
    public static void toClassificationDetailActivity(Context context, int classificationId) {
        Intent intent = new Intent(context, ClassificationDetailActivity.class);
        intent.putExtra(IntentKey.INTENT_CLASSIFICATION_ID, classificationId);
        context.startActivity(intent);
    }

    public static void toHotRankActivity(Context context, int type) {
        Intent intent = new Intent(context, HotRankActivity.class);
        // Literal, case-sensitive key Type, not an IntentKey constant; the receiving screen must
        // read the same spelling.
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }
}
