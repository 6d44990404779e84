/*
 * Tests PreViewActivity for one server video: playback and volume, applying it as a live
 * wallpaper, downloading it into the media store, and how a closed preview reacts to later
 * caching. setUp points a WpVideo with id 1 at the server's video1.mp4 and makes ShadowMediaPlayer
 * report a 60 s video. It keeps the last created player and registers the test on EventBus to
 * count RefreshMediaEvent. open starts the preview through IntentUtil from a blank activity and
 * keeps its controller. serverCopy fetches the expected bytes directly, and
 * assertDownloadAnnounced checks the scan broadcast, the event count and the toast.
 */
package com.zensatra.tiktokwallpaper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.SeekBar;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.TestServer;
import com.zensatra.tiktokwallpaper.WallApplication;
import com.zensatra.tiktokwallpaper.bean.event.RefreshMediaEvent;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.service.VideoWallPaperService;
import com.zensatra.tiktokwallpaper.utils.FileUtil;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.MCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The preview of a server video, opened as the home list opens it; the video is played through
 * the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PreViewActivityTest {

    /**
     * The application is used for broadcasts, permissions and the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final WpVideo video = new WpVideo();
    /**
     * Set by the create listener, so it holds the most recently created MediaPlayer.
     */
    private MediaPlayer player;
    private ActivityController<PreViewActivity> controller;
    /**
     * JUnit makes a new instance for each test, so this count starts at zero every time.
     */
    private int refreshEvents;

    @Subscribe
    public void onEvent(RefreshMediaEvent event) {
        refreshEvents++;
    }

    @Before
    public void setUp() {
        video.setVideoId(1);
        video.setVideoUrl(TestServer.start() + "superplan/files/video1.mp4");
        // MediaInfo takes a duration of 60000 ms and a preparation delay of 0, so prepare finishes
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        // Registration needs the @Subscribe method above. tearDown unregisters, so the default bus
        // does not keep delivering to instances from earlier tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private PreViewActivity open() {
        // The blank activity plays the launching screen, and its started intent is what builds the
        // preview.
        Activity home = Robolectric.setupActivity(Activity.class);
        IntentUtil.toPreviewActivity(home, 1, video.getVideoId(), video);
        // The controller is kept so a test can later pause, stop and destroy this preview.
        controller = Robolectric.buildActivity(PreViewActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Runs the tasks the preview posted while starting, so playback has begun before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private byte[] serverCopy() throws Exception {
        // Reads the URL with java.net directly, bypassing the app, so the expected bytes come
        // straight from the server.
        try (InputStream in = new URL(video.getVideoUrl()).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The saved file is announced to the media scanner and the local list, and the user is told. */
    private void assertDownloadAnnounced(File saved) {
        // Idling first delivers the queued broadcast and toast before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The scan request must be the most recent broadcast.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        // Exactly one refresh event: the download must announce itself once.
        assertEquals(1, refreshEvents);
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playsAndAppliesThroughThePickerOrTheRunningWallpaper() throws Exception {
        PreViewActivity preview = open();
        assertTrue(preview.isPlaying());
        ((SeekBar) preview.findViewById(R.id.setting_volume)).setProgress(40);
        // Progress 40 is saved as a volume of 0.4 and applied to the player's left channel.
        assertEquals(0.4f, MCache.getVolume(), 0.001f);
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);

        preview.findViewById(R.id.preview_button).performClick();
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName service = new ComponentName(app, VideoWallPaperService.class);
        // The picker is aimed at this app's VideoWallPaperService.
        assertEquals(service, picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The video path is saved before the preview finishes, so the service can read it.
        assertEquals(video.getVideoUrl(), MCache.getVideoPath());
        assertTrue(preview.isFinishing());

        // Once this app is the live wallpaper, Apply tells the running engine instead.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(service);
        // Clearing the saved path means the later check proves that the second Apply wrote it
        // again.
        MCache.saveVideoPath("");
        preview = open();
        preview.findViewById(R.id.preview_button).performClick();
        // With the app already the live wallpaper, no picker is started.
        assertNull(shadowOf(preview).getNextStartedActivity());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent change = broadcasts.get(broadcasts.size() - 1);
        assertEquals("action", change.getAction());
        // The broadcast carries the action "action" and the extra value 0x101.
        assertEquals(0x101, change.getIntExtra("broadcast_set_video_param", 0));
        assertEquals(video.getVideoUrl(), MCache.getVideoPath());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void downloadCopiesTheCachedVideoIntoTheMediaStore() throws Exception {
        PreViewActivity preview = open();
        // Waits until the proxy holds the whole video, so the download reads from the cache.
        TestServer.waitFor(() -> WallApplication.getProxy(app).isCached(video.getVideoUrl()));

        // On this screen, tapping preview_video_desc starts the download.
        preview.findViewById(R.id.preview_video_desc).performClick();
        // Gives the copy four seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Uri movies = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Looks the file up by display name. With no row the id is -1, and opening that URI fails
        // the test.
        try (Cursor row = app.getContentResolver().query(movies, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{"video1.mp4"}, null);
             InputStream in = app.getContentResolver().openInputStream(ContentUris.withAppendedId(movies, row.moveToFirst() ? row.getLong(0) : -1))) {
            // The media store copy must match the server's bytes exactly.
            assertArrayEquals(serverCopy(), in.readAllBytes());
        }
        assertDownloadAnnounced(new File(new FileUtil().getDownLoadPath() + "video1.mp4"));
    }

    @Test
    public void downloadFetchesTheVideoWhenTheCacheHoldsNoCopy() throws Exception {
        // A plain file where the cache folder belongs: the cache can keep nothing.
        assertTrue(new File(app.getCacheDir(), "video-cache").createNewFile());
        // With the cache blocked, the download has to fetch the video over the network.
        PreViewActivity preview = open();

        preview.findViewById(R.id.preview_video_desc).performClick();
        // The fetch runs in real time, so the test waits for the refresh event.
        TestServer.waitFor(() -> refreshEvents > 0);
        File saved = new File(new FileUtil().getDownLoadPath() + "video1.mp4");
        assertArrayEquals(serverCopy(), Files.readAllBytes(saved.toPath()));
        assertDownloadAnnounced(saved);
    }

    @Test
    public void aClosedPreviewIsLeftAloneWhenItsVideoIsCachedLater() throws Exception {
        // A plain file where the cache folder belongs: caching fails while the preview is open.
        File cacheDir = new File(app.getCacheDir(), "video-cache");
        // createNewFile returns true only when nothing was there, so the cache directory is surely
        // blocked.
        assertTrue(cacheDir.createNewFile());
        open();
        // Takes the preview through pause, stop and destroy in lifecycle order.
        controller.pause().stop().destroy();

        // Later the video is cached for another screen; the proxy answers its local path then.
        assertTrue(cacheDir.delete());
        // The proxy answers a path starting with "/" only once the file is cached.
        TestServer.waitFor(() -> WallApplication.getProxy(app).getProxyUrl(video.getVideoUrl()).startsWith("/"));
        // Delivers any posted cache callbacks before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a preview still open offers the effect guide once its video is cached.
        assertFalse(MCache.isShowEffectGuide());
    }
}
