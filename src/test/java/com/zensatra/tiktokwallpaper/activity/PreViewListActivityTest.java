/*
 * Opens PreViewListActivity on two server videos of one album, swipes to the second, and checks
 * that the player, settings, description sheet and Apply all follow the page swiped to.
 * ShadowMediaPlayer reports each video as 60 s long. Each step idles the main looper, so the
 * scroll, the player move and the sheet are all done before the checks.
 */
package com.zensatra.tiktokwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.TestServer;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.fragment.VideoDocumentBottomFragment;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.MCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreViewListActivityTest {

    @Test
    public void appliesTheVideoSwipedTo() {
        String host = TestServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<WpVideo> videos = new ArrayList<>();
        // Two videos with ids 1 and 2 in album 1, each pointing at the server's matching file and
        // given a two-line description.
        for (int i = 1; i <= 2; i++) {
            WpVideo video = new WpVideo();
            video.setVideoId(i);
            video.setAlbumId(1L);
            video.setVideoUrl(host + "superplan/files/video" + i + ".mp4");
            video.setVideoDesc("Video " + i + "\n视频 " + i);
            videos.add(video);
        }
        Activity album = Robolectric.setupActivity(Activity.class);
        IntentUtil.toPreviewListActivity(album, videos, 0, 1, 0);
        PreViewListActivity pager = Robolectric.buildActivity(PreViewListActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // Runs the posted tasks so the first page is playing before the swipe.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.isPlaying());

        RecyclerView list = pager.findViewById(R.id.previewlist_recyclerview);
        // Two seconds of looper time let the smooth scroll finish, so page 1 has a view holder.
        list.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View page = list.findViewHolderForAdapterPosition(1).itemView;
        // The new page's container holds exactly one child, the video view, and playback continues
        // there.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.videoview_container)).getChildCount());
        assertTrue(pager.isPlaying());

        ((SwitchCompat) page.findViewById(R.id.setting_scale)).setChecked(false);
        // Turning the scale switch off saves stretch as false.
        assertFalse(MCache.getStretch());

        // In this screen the description tap opens the bottom sheet added under the tag "tag".
        page.findViewById(R.id.preview_video_desc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoDocumentBottomFragment sheet = (VideoDocumentBottomFragment) pager.getSupportFragmentManager().findFragmentByTag("tag");
        // The sheet shows the second video's description followed by one newline, so it follows
        // the page swiped to.
        assertEquals("Video 2\n视频 2\n", ((TextView) sheet.getView().findViewById(R.id.preview_videodesc)).getText().toString());

        page.findViewById(R.id.preview_button).performClick();
        Intent picker = shadowOf(pager).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // Apply saves the second video's URL, not the first one's, before opening the picker and
        // finishing.
        assertEquals(videos.get(1).getVideoUrl(), MCache.getVideoPath());
        assertTrue(pager.isFinishing());
    }
}
