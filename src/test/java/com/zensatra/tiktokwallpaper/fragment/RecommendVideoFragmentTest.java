/*
 * Tests RecommendVideoFragment against TestServer. Its list pages selected videos with ad tiles
 * mixed in until it reaches an empty page. A tap on a video opens PreViewActivity, and a tap on an
 * ad tile opens AdViewActivity. Reselecting the first tab in MainActivity reloads page one. On the
 * fourth showing, with a store app resolved, a four-star rating opens the store page and records
 * that the app was rated. setUp starts the server and a bare host activity before each test, and
 * show adds a fresh fragment to it.
 */
package com.zensatra.tiktokwallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zensatra.tiktokwallpaper.MainActivity;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.TestServer;
import com.zensatra.tiktokwallpaper.activity.AdViewActivity;
import com.zensatra.tiktokwallpaper.activity.PreViewActivity;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.MCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendVideoFragmentTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Commits synchronously, so the fragment's view and list already exist when the RecyclerView
     * is looked up.
     */
    private RecyclerView show() {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecommendVideoFragment()).commitNow();
        return activity.findViewById(R.id.common_refresh_recyclerview);
    }

    /** Lays the whole list out, which binds the load-more footer, and returns the footer. */
    private static View footer(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        // The last adapter position is the load-more footer; the 1080 by 4000 layout ensures it
        // has a view holder.
        return recyclerView.findViewHolderForAdapterPosition(recyclerView.getAdapter().getItemCount() - 1).itemView;
    }

    private static String ids(BaseQuickAdapter<WpVideo, ?> adapter) {
        StringBuilder sb = new StringBuilder();
        for (WpVideo video : adapter.getData()) {
            // Item type 1 marks an ad tile, written as ad; every other row is written as its video
            // id, which gives strings such as 1 2 4 5 7 ad.
            sb.append(video.getItemType() == 1 ? "ad" : String.valueOf(video.getVideoId())).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selectedVideosPageWithAnAdTileUntilTheEndAndOpenThePreview() throws Exception {
        RecyclerView recyclerView = show();
        BaseQuickAdapter<WpVideo, ?> adapter = (BaseQuickAdapter<WpVideo, ?>) recyclerView.getAdapter();
        TestServer.waitFor(() -> !adapter.getData().isEmpty());
        // The footer brings page 2; page 3 is empty, so paging ends without a lone ad tile.
        TestServer.waitFor(() -> footer(recyclerView).findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        // Page one's videos 1, 2, 4, 5 and 7 are followed by an ad, and page two's 8, 10 and 11 by
        // another; the empty page 3 adds no tile.
        assertEquals("1 2 4 5 7 ad 8 10 11 ad", ids(adapter));

        // The ad stand-in has no fill, so a tap goes straight to the preview.
        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 holds video 4, so the preview intent carries type 1 and id 4.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(IntentKey.INTENT_VIDEO_TYPE, -1));
        assertEquals(4L, intent.getLongExtra(IntentKey.INTENT_VIDEO_ID, -1));
        assertEquals(4L, ((WpVideo) intent.getSerializableExtra(IntentKey.INTENT_VIDEO)).getVideoId());

        // Position 5 is the first ad tile, which opens AdViewActivity instead of the preview.
        recyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(AdViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reselectingTheRecommendedTabReloadsPageOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 0 of MainActivity's fragments is the recommended page, as the cast requires.
        RecommendVideoFragment fragment = (RecommendVideoFragment) main.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<WpVideo, ?> adapter = (BaseQuickAdapter<WpVideo, ?>) ((RecyclerView) fragment.getView()
                .findViewById(R.id.common_refresh_recyclerview)).getAdapter();
        TestServer.waitFor(() -> !adapter.getData().isEmpty());

        // Keeps a reference to the current list; the wait below ends once the adapter holds a
        // different list object, which is how the reload is detected.
        List<WpVideo> shown = adapter.getData();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(0).select();
        TestServer.waitFor(() -> adapter.getData() != shown);
        // Page one again starts the list, with its ad tile after the fifth video.
        assertTrue(ids(adapter).startsWith("1 2 4 5 7 ad"));
    }

    @Test
    public void ratingPromptOnTheFourthShowingOpensTheStorePage() {
        // The market intent, restricted to the store's package, is registered with the package
        // manager so that the rating dialog finds an app to open it.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))
                .setPackage("com.android.vending");
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        // Storing a count of 4 before show makes this showing the one that raises the rating
        // dialog.
        MCache.setShowRecommendPageCount(4);
        show();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((AppCompatRatingBar) dialog.getCustomView().findViewById(R.id.rate_stars)).setRating(4);
        // Four stars and the positive button must start an activity whose data equals the
        // registered intent's URI, set MCache's rated flag and dismiss the dialog.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(MCache.isRateApp());
        assertFalse(dialog.isShowing());
    }
}
