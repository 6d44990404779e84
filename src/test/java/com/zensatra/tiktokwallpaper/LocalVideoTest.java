/*
 * Robolectric tests of the local video list. A ContentProvider registered under MediaStore's
 * authority serves three video rows and one thumbnail row. The tests check that LocalVideoActivity
 * and LocalFragment group the videos under month headers and open PreViewActivity on a tap. They
 * also check that a RefreshMediaEvent triggers a rescan, and that a rescan finishing after the
 * fragment is removed sends no error to RxJava's global handler. setUp refills the shared static
 * rows before each test.
 */
package com.zensatra.tiktokwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatra.tiktokwallpaper.activity.LocalVideoActivity;
import com.zensatra.tiktokwallpaper.activity.PreViewActivity;
import com.zensatra.tiktokwallpaper.adapter.LocalVideoAdapter;
import com.zensatra.tiktokwallpaper.bean.event.RefreshMediaEvent;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.fragment.LocalFragment;
import com.zensatra.tiktokwallpaper.utils.IntentKey;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {

    /** Stands in for the device's media store: video rows newest first, one with a thumbnail row. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so that a test can add rows after the provider is created. setUp clears it before
         * each test.
         */
        static final List<Object[]> videos = new ArrayList<>();
        static String thumbPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the exact selection VIDEO_ID + "=1" returns a thumbnail row, so video 1 alone
            // gets thumbPath.
            if (uri.equals(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI)) {
                MatrixCursor thumbs = new MatrixCursor(new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID});
                if ((MediaStore.Video.Thumbnails.VIDEO_ID + "=1").equals(selection)) {
                    thumbs.addRow(new Object[]{thumbPath, 1});
                }
                return thumbs;
            }
            // Projection, selection and sort order are ignored, so rows come back in the order
            // they were added.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED});
            for (Object[] row : videos) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static long seconds(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, hence month - 1. Noon keeps the date from shifting
        // across a day edge in local time.
        calendar.set(year, month - 1, day, 12, 0, 0);
        // Dividing by 1000 gives seconds, the unit of DATE_MODIFIED, and drops the leftover
        // milliseconds from getInstance.
        return calendar.getTimeInMillis() / 1000;
    }

    static void addVideo(int id, String path, long dateModified) {
        // Values follow the cursor's column order: id, title, path, a duration of 1000 and the
        // modified time.
        MediaProvider.videos.add(new Object[]{id, "video" + id, path, 1000, dateModified});
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The scan's io thread runs in line; its result still comes through the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Queries the app makes under MediaStore.AUTHORITY now reach MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        // A real temp file, so the thumbnail path points at something on disk.
        File thumb = File.createTempFile("thumb", ".jpg");
        MediaProvider.thumbPath = thumb.getPath();
        MediaProvider.videos.clear();
        addVideo(1, "/sdcard/DCIM/a.mp4", seconds(2024, 3, 20));
        addVideo(2, "/sdcard/DCIM/b.mp4", seconds(2024, 3, 2));
        addVideo(3, "/sdcard/DCIM/c.mp4", seconds(2024, 2, 14));
    }

    @After
    public void tearDown() {
        // reset also clears the error handler that the last test installs.
        RxJavaPlugins.reset();
    }

    static String describe(LocalVideoAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (LocalVideo video : adapter.getData()) {
            // Headers (item type 1) print as "H" plus the first seven characters of their time,
            // e.g. "H2024-03". Videos print as their path.
            sb.append(video.getItemType() == 1 ? "H" + video.getModifyTime().substring(0, 7) : video.getVideoPath()).append(' ');
        }
        return sb.toString().trim();
    }

    static View itemView(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        // Layout is needed first, as in the album tests, or no holder exists for the position.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void localVideosAreGroupedByMonthAndOpenThePreview() {
        LocalVideoActivity activity = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        // The scan result is posted to the main looper, so it shows only after idling.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView recyclerView = activity.findViewById(R.id.fragment_local_recyclerview);
        LocalVideoAdapter adapter = (LocalVideoAdapter) recyclerView.getAdapter();
        // a (Mar 20) and b (Mar 2) fall under H2024-03, and c (Feb 14) falls under H2024-02.
        assertEquals("H2024-03 /sdcard/DCIM/a.mp4 /sdcard/DCIM/b.mp4 H2024-02 /sdcard/DCIM/c.mp4", describe(adapter));
        // Position 0 is a header, so position 1 is a.mp4, the video with id 1.
        assertEquals(MediaProvider.thumbPath, adapter.getData().get(1).getThumbPath());

        // Position 2 is b.mp4, so the preview must receive b's path as its URL, with video type 0.
        itemView(recyclerView, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra(IntentKey.INTENT_VIDEO_TYPE, -1));
        assertEquals("/sdcard/DCIM/b.mp4", ((WpVideo) intent.getSerializableExtra(IntentKey.INTENT_VIDEO)).getVideoUrl());
    }

    @Test
    public void localTabRescansOnRefreshMediaEvent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LocalFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = activity.findViewById(R.id.fragment_local_recyclerview);
        LocalVideoAdapter adapter = (LocalVideoAdapter) recyclerView.getAdapter();
        assertEquals("H2024-03 /sdcard/DCIM/a.mp4 /sdcard/DCIM/b.mp4 H2024-02 /sdcard/DCIM/c.mp4", describe(adapter));

        addVideo(4, "/sdcard/DCIM/d.mp4", seconds(2024, 1, 5));
        EventBus.getDefault().post(new RefreshMediaEvent());
        // Advancing the clock a second lets a delayed or posted rescan finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The January video adds its own header after February.
        assertEquals("H2024-03 /sdcard/DCIM/a.mp4 /sdcard/DCIM/b.mp4 H2024-02 /sdcard/DCIM/c.mp4 H2024-01 /sdcard/DCIM/d.mp4", describe(adapter));
    }

    @Test
    public void aRescanDueAfterTheTabIsClosedDoesNotCrash() {
        // Errors that reach no subscriber's handler go here; in the app they end the process.
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LocalFragment fragment = new LocalFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getDefault().post(new RefreshMediaEvent());
        // The fragment is removed before the looper runs, so the rescan result arrives with no
        // fragment to show it.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new ArrayList<Throwable>(), unhandled);
    }
}
