package com.zensatra.tiktokwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.orhanobut.hawk.Hawk;
import com.zensatra.tiktokwallpaper.widget.MyFileNameGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: Hawk is ready before any MCache call, the static utils get the application
 * context, and one video cache proxy serves every player.
 */
public class WallApplication extends Application {

    public static Map<Activity, Boolean> mActivitys = new HashMap<>();
    private static Context context;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Hawk.init(this).build();
    }

    public static Context getContext() {
        return context;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        WallApplication app = (WallApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer.Builder(app)
                    .fileNameGenerator(new MyFileNameGenerator())
                    .build();
        }
        return app.proxy;
    }
}
