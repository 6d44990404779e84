package com.zensatra.tiktokwallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoWallPaperServiceTest {
    private MediaPlayer player;
    private IWallpaperEngine attached;

    @Test
    public void experiment() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
        com.zensatra.tiktokwallpaper.utils.MCache.saveVideoPath("/sdcard/a.mp4");
        VideoWallPaperService service = Robolectric.buildService(VideoWallPaperService.class).create().get();
        IWallpaperService binder = IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        binder.attach(new IWallpaperConnection.Stub() {
            public void attachEngine(IWallpaperEngine e, int displayId) { attached = e; }
            public void engineShown(IWallpaperEngine e) {}
            public ParcelFileDescriptor setWallpaper(String name) { return null; }
            public void onWallpaperColorsChanged(WallpaperColors c, int d) {}
            public void onLocalWallpaperColorsChanged(RectF a, WallpaperColors c, int d) {}
        }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(attached);
        WallpaperService.Engine engine = ReflectionHelpers.getField(attached, "mEngine");
        System.out.println("ENGINE " + engine + " player " + player);
        attached.setVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PLAYER " + player + " " + (player == null ? "" : shadowOf(player).getState() + " " + shadowOf(player).getDataSource()));
    }
}
