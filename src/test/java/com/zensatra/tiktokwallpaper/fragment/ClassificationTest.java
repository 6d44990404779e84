/*
 * Tests the category list and its detail screen against TestServer. ClassificationFragment, hosted
 * in a bare AppCompatActivity, loads four categories. Tapping the first starts
 * ClassificationDetailActivity with its id; that screen pages in three videos, stops at an empty
 * second page, and opens PreViewActivity for a tapped video. A second test checks that a refresh
 * the server answers with code 0 still clears the spinner. The helpers lay the RecyclerView out at
 * a fixed size so that the positions the tests click have view holders.
 */
package com.zensatra.tiktokwallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.TestServer;
import com.zensatra.tiktokwallpaper.activity.ClassificationDetailActivity;
import com.zensatra.tiktokwallpaper.activity.PreViewActivity;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.utils.IntentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClassificationTest {

    /** Lays the whole list out, which binds every tile and the load-more footer. */
    private static RecyclerView laidOut(RecyclerView recyclerView) {
        // An exact 1080 by 4000 size is tall enough for every row, including the footer, to get a
        // view holder. Rows that are never laid out have none, and
        // findViewHolderForAdapterPosition returns null for them.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView;
    }

    private static View item(RecyclerView recyclerView, int position) {
        // Lays the list out again on every call, so the holder reflects any data loaded since the
        // previous call.
        return laidOut(recyclerView).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categoryOpensItsPagedVideosAndAVideoOpensThePreview() throws Exception {
        TestServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassificationFragment()).commitNow();
        RecyclerView categories = host.findViewById(R.id.classification_rv);
        // The category load is asynchronous, so the count is read only after the adapter reports
        // at least one item.
        TestServer.waitFor(() -> categories.getAdapter().getItemCount() > 0);
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("Scenery", ((TextView) item(categories, 0).findViewById(R.id.item_class_name)).getText().toString());

        item(categories, 0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // The first category, Scenery, carries id 1 in the intent; 0 is only the default read when
        // the extra is missing.
        assertEquals(1, open.getIntExtra(IntentKey.INTENT_CLASSIFICATION_ID, 0));
        ClassificationDetailActivity detail = Robolectric.buildActivity(ClassificationDetailActivity.class, open).setup().get();
        assertEquals("Scenery", detail.getSupportActionBar().getTitle().toString());
        RecyclerView videos = detail.findViewById(R.id.common_refresh_recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) videos.getAdapter();
        TestServer.waitFor(() -> !adapter.getData().isEmpty());
        assertEquals(3, adapter.getData().size());

        // The footer asks for page 2, which is empty: paging ends and the list stays as it was.
        TestServer.waitFor(() -> item(videos, 3).findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        assertEquals(3, adapter.getData().size());

        item(videos, 1).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The intent carries type 1 and the clicked row's video id 2, and the whole WpVideo
        // travels with it as a Serializable extra.
        assertEquals(1, preview.getIntExtra(IntentKey.INTENT_VIDEO_TYPE, -1));
        assertEquals(2L, preview.getLongExtra(IntentKey.INTENT_VIDEO_ID, -1));
        assertEquals(2L, ((WpVideo) preview.getSerializableExtra(IntentKey.INTENT_VIDEO)).getVideoId());
    }

    @Test
    public void aRefreshTheServerRefusesStopsTheSpinner() throws Exception {
        TestServer.start();
        // A category the server no longer has: it answers code 0.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ClassificationDetailActivity.class)
                .putExtra(IntentKey.INTENT_CLASSIFICATION_ID, 9);
        ClassificationDetailActivity detail = Robolectric.buildActivity(ClassificationDetailActivity.class, open).setup().get();
        SwipeRefreshLayout refresh = detail.findViewById(R.id.common_refresh);
        // A pull shows the spinner and tells the layout's listener.
        refresh.setRefreshing(true);
        // Calls the listener that SwipeRefreshLayout keeps in its mListener field directly,
        // because setRefreshing(true) set from code does not notify it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Passes only once the refused request has turned the spinner off.
        TestServer.waitFor(() -> !refresh.isRefreshing());
    }
}
