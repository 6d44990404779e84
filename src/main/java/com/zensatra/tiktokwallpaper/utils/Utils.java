package com.zensatra.tiktokwallpaper.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.WallApplication;

import java.io.File;
import java.io.IOException;

/**
 * Small helpers for screens, media files, images and the store page.
 */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Counts under 1000 as they are, then one truncated decimal with K or M: 999 is "999", 12345
     * is "12.3K", 3456789 is "3.4M".
     */
    public static String getFormatNum(long num) {
        if (num < 1000) {
            return String.valueOf(num);
        } else if (num < 1000000) {
            return num / 100 / 10.0 + "K";
        }
        return num / 100000 / 10.0 + "M";
    }

    /**
     * The name of a server classification id. Ids start at 1, so id 1 is the first entry of
     * classification_names; an id outside the array gives "".
     */
    public static String getClassificationName(Context context, int classificationId) {
        String[] names = context.getResources().getStringArray(R.array.classification_names);
        if (classificationId < 1 || classificationId > names.length) {
            return "";
        }
        return names[classificationId - 1];
    }

    /**
     * Opens this app's page in the Play Store app, or in a browser when the store app is missing.
     * If neither resolves, nothing happens.
     */
    public static void rateNow(Context context) {
        try {
            String uriString = "market://details?id=" + context.getPackageName();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(uriString));
            marketIntent.setPackage("com.android.vending");
            if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(marketIntent);
            } else {
                String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                launchBrowser.setData(Uri.parse(url));
                if (launchBrowser.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(launchBrowser);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e(Utils.class.getSimpleName(), "GoogleMarket Intent not found");
        }
    }

    /**
     * Decodes a drawable/mipmap at its stored pixel size: the filters upload these as lookup
     * textures, which density scaling would distort.
     */
    public static Bitmap getBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * A frame of the video file, or null when none can be read.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * A frame of the video behind a content Uri, or null when none can be read.
     */
    public static Bitmap getVideoThumbnail(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The last path segment of a URL without query or extension, e.g. "http://host/v/abc.mp4?t=1"
     * gives "abc". Used as the video cache file name and, plus ".mp4", as the download name.
     */
    public static String getUrlFileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Loads the user's avatar, cropped to a circle.
     */
    public static void setUserImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The ANDROID_ID of this device.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(WallApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
