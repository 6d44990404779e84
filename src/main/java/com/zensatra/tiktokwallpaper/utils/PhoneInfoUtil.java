package com.zensatra.tiktokwallpaper.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zensatra.tiktokwallpaper.WallApplication;

/**
 * Device and app facts sent to the server or shown in About.
 */
public class PhoneInfoUtil {

    private Context context;

    public PhoneInfoUtil(Context context) {
        this.context = context;
    }

    /**
     * The ANDROID_ID, which stays the same for this app on this device.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's versionName, or "" if the package can't be read.
     */
    public static String getVersonName() {
        Context context = WallApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
