/*
 * Tests HotRankActivity in the two modes chosen by the "Type" extra, 0 and 1, against the local
 * server's data. open builds the activity for a mode. firstPage waits until the adapter's list has
 * items and checks that page 1 ends with an ad tile. item forces a full layout and returns the
 * view at a position, which also binds the load-more footer. The first test follows paging to the
 * end and checks the preview intent from a tap; the second checks the upload-time order.
 */
package com.zensatra.tiktokwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.TestServer;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.utils.IntentKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotRankActivityTest {

    @Before
    public void setUp() {
        // The server must run before any activity is built, so the list's request goes to it.
        TestServer.start();
    }

    /** Lays the whole list out, which binds every tile and the load-more footer. */
    private static View item(RecyclerView recyclerView, int position) {
        // An exact 1080x4000 spec gives the list a fixed size on every call. Each call lays the
        // list out again, which rebinds the footer while waitFor polls.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static List<WpVideo> firstPage(HotRankActivity activity) throws Exception {
        RecyclerView recyclerView = activity.findViewById(R.id.common_refresh_recyclerview);
        // The test holds this list and polls it, relying on it being the adapter's own list that
        // grows as pages arrive.
        List<WpVideo> data = ((BaseQuickAdapter<WpVideo, ?>) recyclerView.getAdapter()).getData();
        TestServer.waitFor(() -> !data.isEmpty());
        // Page 1: five videos and an ad tile (later pages may already follow).
        assertEquals(0, data.get(4).getItemType());
        // Index 5 is the ad tile (type 1) after page 1's five videos (type 0).
        assertEquals(1, data.get(5).getItemType());
        return data;
    }

    /**
     * Type 0 opens the hot ranking and 1 the latest uploads, as the two tests' titles show.
     */
    private static HotRankActivity open(int type) {
        return Robolectric.buildActivity(HotRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotRankActivity.class).putExtra("Type", type)).setup().get();
    }

    @Test
    public void hotRankShowsUseCountsForThreePagesThenEnds() throws Exception {
        HotRankActivity activity = open(0);
        assertEquals("Hot ranking", activity.getSupportActionBar().getTitle().toString());
        List<WpVideo> data = firstPage(activity);
        RecyclerView recyclerView = activity.findViewById(R.id.common_refresh_recyclerview);
        assertEquals(4L, data.get(0).getVideoId());
        // The first hot video's use count is shown abbreviated, as "2.2K".
        assertEquals("2.2K", ((TextView) item(recyclerView, 0).findViewById(R.id.item_use_num)).getText().toString());

        // The footer brings pages 2 and 3 (5 and 2 videos, each with an ad tile); a fourth is never asked for.
        TestServer.waitFor(() -> item(recyclerView, data.size()).findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        // 15 = 6 + 6 + 3: pages of 5, 5 and 2 videos, each followed by one ad tile.
        assertEquals(15, data.size());
        // Indices 6 to 10 hold page 2's videos, so index 11 is its ad tile.
        assertEquals(1, data.get(11).getItemType());

        item(recyclerView, 1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries 1 as the video type, plus the tapped video's id and the whole
        // WpVideo as a serializable extra.
        assertEquals(1, preview.getIntExtra(IntentKey.INTENT_VIDEO_TYPE, -1));
        assertEquals(data.get(1).getVideoId(), preview.getLongExtra(IntentKey.INTENT_VIDEO_ID, -1));
        assertEquals(data.get(1).getVideoId(), ((WpVideo) preview.getSerializableExtra(IntentKey.INTENT_VIDEO)).getVideoId());
    }

    @Test
    public void latestUploadsComeNewestFirst() throws Exception {
        HotRankActivity activity = open(1);
        assertEquals("Latest uploads", activity.getSupportActionBar().getTitle().toString());
        List<WpVideo> data = firstPage(activity);
        // i from 1 to 4 compares the pairs (0,1) to (3,4), which covers page 1's five videos and
        // leaves out the ad at 5. Each time must be the same as or later than the next one.
        for (int i = 1; i < 5; i++) {
            assertTrue(data.get(i - 1).getUploadTime().compareTo(data.get(i).getUploadTime()) >= 0);
        }
    }
}
