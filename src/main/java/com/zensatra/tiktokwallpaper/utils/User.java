package com.zensatra.tiktokwallpaper.utils;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.zensatra.tiktokwallpaper.Constant;

/**
 * The signed-in user, kept in Hawk under Constant's USER_* keys. Hawk must be initialized first
 * (WallApplication does it).
 */
public class User {

    public User(Context context) {
        // Nothing to set up: Hawk is already initialized by WallApplication.
    }

    /**
     * The signed-in user's id, or "" when nobody has signed in.
     */
    public static String getUserAccount() {
        return Hawk.get(Constant.USER_ACCOUNT, "");
    }

    public static void storeLoginUserInfo(boolean isLogin, String userId, String userName, String iconPath,
                                          String smallIconPath, String maxim, String token) {
        Hawk.put(Constant.IS_LOGINING, isLogin);
        Hawk.put(Constant.USER_ACCOUNT, userId);
        Hawk.put(Constant.USER_NAME, userName);
        Hawk.put(Constant.USER_ICON, iconPath);
        Hawk.put(Constant.USER_SMALL_ICON, smallIconPath);
        Hawk.put(Constant.USER_MAXIM, maxim);
        Hawk.put(Constant.USER_TOKEN, token);
    }
}
