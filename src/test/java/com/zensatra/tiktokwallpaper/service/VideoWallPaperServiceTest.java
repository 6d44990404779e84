/*
 * Drives the video wallpaper service through the same binding path the system uses and checks what
 * its MediaPlayer is given. setUp starts the test server, has the cache proxy fetch three videos,
 * makes every player report a 60-second length with no preparation delay, and makes the service
 * the current wallpaper component. Each test applies a video with startWallPaper, then
 * showWallpaper binds, attaches and shows the engine. The player captured in setUp is checked
 * after that. The main looper is idled after each step so work queued on the main thread runs
 * before the assertions.
 */
package com.zensatra.tiktokwallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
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

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.TestServer;
import com.zensatra.tiktokwallpaper.WallApplication;
import com.zensatra.tiktokwallpaper.WallPaperSettingsActivity;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.db.dao.AlbumVideoDao;
import com.zensatra.tiktokwallpaper.utils.DateUtil;
import com.zensatra.tiktokwallpaper.utils.MCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The wallpaper as the system runs it: this app is the current live wallpaper, the service is
 * bound and attached like the system's wallpaper host does, and its engine plays the server's
 * videos, which the cache already holds, so each plays from its cached file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoWallPaperServiceTest.ShadowScaledPlayer.class)
public class VideoWallPaperServiceTest {

    /** Keeps the scaling mode, which the stock shadow drops. */
    @Implements(MediaPlayer.class)
    public static class ShadowScaledPlayer extends ShadowMediaPlayer {
        /**
         * Stays 0 until the service sets a mode; the stretch test reads it through Shadow.extract.
         */
        int scalingMode;

        @Implementation
        protected void setVideoScalingMode(int mode) {
            scalingMode = mode;
        }
    }

    /**
     * One album id serves both as the DAO rows' album and as the key for the album's switch mode
     * and switch date in MCache.
     */
    private static final long ALBUM = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] videos = new String[3];
    /**
     * The most recently created MediaPlayer, set by the create listener; it stays null when the
     * service never makes one, which the last test relies on.
     */
    private MediaPlayer player;
    /**
     * Filled in by attachEngine while showWallpaper runs, and read by the tests that reach the
     * inner WallpaperService.Engine.
     */
    private IWallpaperEngine engine;

    @Before
    public void setUp() throws Exception {
        // The returned host is the prefix of every video URL built below.
        String host = TestServer.start();
        for (int i = 0; i < videos.length; i++) {
            videos[i] = host + "superplan/files/video" + (i + 1) + ".mp4";
            // The returned proxy URL is dropped here; the next line waits until the proxy reports
            // all three videos cached.
            WallApplication.getProxy(app).getProxyUrl(videos[i]);
        }
        TestServer.waitFor(() -> Arrays.stream(videos).allMatch(WallApplication.getProxy(app)::isCached));
        // Every source gets a duration of 60000 ms and a preparation delay of 0, so preparing
        // finishes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        // setWallpaperComponent checks this permission, so it is granted first; the call then
        // makes this app's service the live wallpaper.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, VideoWallPaperService.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showWallpaper() throws Exception {
        // A started service, as the system has before it binds.
        VideoWallPaperService service = Robolectric.buildService(VideoWallPaperService.class).create().get();
        // Binding with the wallpaper service action gives the IWallpaperService the system host
        // talks to.
        IWallpaperService binder = IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        // Only attachEngine keeps anything; the other callbacks ignore their input, and
        // setWallpaper gives no file. The trailing arguments ask for a 1080x1920 wallpaper window
        // on the default display for the system wallpaper.
        binder.attach(new IWallpaperConnection.Stub() {
            public void attachEngine(IWallpaperEngine attached, int displayId) {
                engine = attached;
            }

            public void engineShown(IWallpaperEngine attached) {
            }

            public ParcelFileDescriptor setWallpaper(String name) {
                return null;
            }

            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
            }

            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
            }
        }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Runs the posted attach work, after which the engine field is set.
        idle();
        // Robolectric's display never commits an "on" state, so the framework never reports the
        // engine visible: the test does, as the system does once the screen is on.
        WallpaperService.Engine wallpaper = ReflectionHelpers.getField(engine, "mEngine");
        wallpaper.onVisibilityChanged(true);
        // Lets the work triggered by visibility run, such as preparing and starting the player.
        idle();
    }

    private void assertPlaying(String video) {
        // The expected source is the proxy's URL for the video, not the server URL, so a player
        // handed the raw address fails here.
        assertEquals(DataSource.toDataSource(WallApplication.getProxy(app).getProxyUrl(video)), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    private void unlock() {
        // The user-present broadcast is what the system sends when the screen is unlocked.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
    }

    @Test
    public void appliedVideoPlaysAndTheNextApplySwitchesIt() throws Exception {
        VideoWallPaperService.startWallPaper(app, 0, 1, videos[0]);
        showWallpaper();
        assertPlaying(videos[0]);

        // Applying again while the wallpaper is already shown: only an idle is needed, with no new
        // bind, for the player to switch.
        VideoWallPaperService.startWallPaper(app, 0, 1, videos[1]);
        idle();
        assertPlaying(videos[1]);
    }

    @Test
    public void settingsMuteRestoreTheVolumeAndSwitchStretch() throws Exception {
        // Saved before applying, so the player's first volume must come from this setting.
        MCache.setVolume(0.6f);
        VideoWallPaperService.startWallPaper(app, 0, 1, videos[0]);
        showWallpaper();
        assertEquals(0.6f, shadowOf(player).getLeftVolume(), 0.001f);
        ShadowScaledPlayer shadow = Shadow.extract(player);
        // Before any settings change the video is scaled to fit without cropping.
        assertEquals(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT, shadow.scalingMode);

        WallPaperSettingsActivity settings = Robolectric.setupActivity(WallPaperSettingsActivity.class);
        // The first tap mutes; the second must bring back the saved 0.6 rather than full volume.
        settings.findViewById(R.id.setting_volume).performClick();
        idle();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0.001f);
        settings.findViewById(R.id.setting_volume).performClick();
        idle();
        assertEquals(0.6f, shadowOf(player).getLeftVolume(), 0.001f);

        // The scale setting switches the video to fit with cropping.
        settings.findViewById(R.id.setting_scale).performClick();
        idle();
        assertEquals(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING, shadow.scalingMode);
    }

    @Test
    public void unlockStepsThroughTheAlbumInItsSwitchMode() throws Exception {
        AlbumVideoDao dao = new AlbumVideoDao(app);
        // Video i gets id i + 1 and an upload time one day after the one before, so the album's
        // order matches the array order.
        for (int i = 0; i < videos.length; i++) {
            WpVideo video = new WpVideo();
            video.setVideoId(i + 1);
            video.setAlbumId(ALBUM);
            video.setVideoUrl(videos[i]);
            video.setUploadTime("2024-03-0" + (i + 1) + " 10:00:00");
            dao.addAlbumVideo(video);
        }
        // The applied video is the album's middle one.
        VideoWallPaperService.startWallPaper(app, ALBUM, 1, videos[1]);
        showWallpaper();
        // With the album's switch mode not yet set, an unlock keeps the applied video.
        unlock();
        assertPlaying(videos[1]);

        // Mode 1 steps on each unlock and wraps: index 1, then 2, then back to 0.
        MCache.setSwitchMode(ALBUM, 1);
        unlock();
        assertPlaying(videos[2]);
        unlock();
        assertPlaying(videos[0]);

        // In mode 2 the first unlock still steps (0 to 1), but a second unlock on the same day
        // stays put.
        MCache.setSwitchMode(ALBUM, 2);
        unlock();
        assertPlaying(videos[1]);
        unlock();
        assertPlaying(videos[1]);
        // Moving the stored switch date back one day lets the next unlock step again, from 1 to 2.
        MCache.setSwitchDate(ALBUM, DateUtil.generateTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000L));
        unlock();
        assertPlaying(videos[2]);
        // The new video is also saved as the current video path.
        assertEquals(videos[2], MCache.getVideoPath());
    }

    @Test
    public void visibilityWhileTheSurfaceIsGoneWaitsForTheNextSurface() throws Exception {
        VideoWallPaperService.startWallPaper(app, 0, 1, videos[0]);
        showWallpaper();
        WallpaperService.Engine wallpaper = ReflectionHelpers.getField(engine, "mEngine");
        // Surface gone, then hidden and shown again with no surface: playback may start only once
        // the new surface is created.
        wallpaper.onSurfaceDestroyed(wallpaper.getSurfaceHolder());
        wallpaper.onVisibilityChanged(false);
        wallpaper.onVisibilityChanged(true);
        wallpaper.onSurfaceCreated(wallpaper.getSurfaceHolder());
        idle();
        assertPlaying(videos[0]);
    }

    @Test
    public void surfaceWithNoVideoSetPlaysNothing() throws Exception {
        // A new process: no video type set yet, and no path saved.
        ReflectionHelpers.setStaticField(VideoWallPaperService.class, "videoType", 0);
        showWallpaper();
        // No video type and no saved path means the service never creates a player.
        assertNull(player);
        // Tearing down an engine that never had a player must not fail.
        engine.destroy();
        idle();
    }
}
