/*
 * Exercises EffectEditFragment as the preview screen hosts it, inside a bare AppCompatActivity,
 * with VideoClipper's clipVideo replaced by a Robolectric shadow. Before each test, openEditor
 * clears the shadow's static state and registers the test on the default EventBus, so its two
 * onEvent methods collect whatever Save posts; unregister runs after each test. choose taps rows
 * on the editor's three child pages, and field reads private state by reflection. The tests then
 * check the GL preview's filters, the clipper's inputs, the posted events and whether the fragment
 * is hidden.
 */
package com.zensatra.tiktokwallpaper.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.ClearEffectSettingEvent;
import com.zensatra.tiktokwallpaper.bean.event.EditVideoEvent;
import com.zensatra.tiktokwallpaper.effects.VideoPreviewView;
import com.zensatra.tiktokwallpaper.effects.filter.HorizontalBlurFilter;
import com.zensatra.tiktokwallpaper.effects.filter.PixelationFilter;
import com.zensatra.tiktokwallpaper.effects.filter.ShakeFilter;
import com.zensatra.tiktokwallpaper.effects.mediacodec.VideoClipper;
import com.zensatra.tiktokwallpaper.effects.mode.BlurLevel;
import com.zensatra.tiktokwallpaper.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor as PreViewActivity opens it: choices made on its three pages reach the GL preview
 * and the clipper, and Save posts what PreViewActivity acts on. There is no GPU or codec here:
 * GL calls do nothing, and the clipper's clipVideo only records the clipper it was called on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EffectEditFragmentTest.ShadowVideoClipper.class,
        instrumentedPackages = "com.zensatra.tiktokwallpaper.effects.mediacodec")
public class EffectEditFragmentTest {

    /**
     * Input path passed to newInstance; the clipper must receive it unchanged as inputVideoPath.
     */
    private static final String VIDEO = "/sdcard/Movies/in.mp4";

    @Implements(VideoClipper.class)
    public static class ShadowVideoClipper {
        /**
         * Static so the test can read it after the fragment builds its own VideoClipper. Null
         * means clipVideo was never reached; openEditor resets it before each test.
         */
        static VideoClipper clipper;
        /** What the codec layer throws for the input, e.g. a file with no video track. */
        static IOException failure;
        @RealObject
        VideoClipper real;

        /**
         * Runs in place of the real clipVideo. A set failure is thrown as the codec layer would
         * throw it; otherwise the real clipper instance is recorded and nothing is encoded.
         */
        @Implementation
        protected void clipVideo(long startUs, long endUs) throws IOException {
            if (failure != null) {
                throw failure;
            }
            clipper = real;
        }
    }

    /**
     * Filled by the two subscribers in posting order, so events.get(0) is the first event posted
     * after registration.
     */
    private final List<Object> events = new ArrayList<>();
    private EffectEditFragment fragment;

    @Subscribe
    public void onEvent(ClearEffectSettingEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(EditVideoEvent event) {
        events.add(event);
    }

    @Before
    public void openEditor() {
        ShadowVideoClipper.clipper = null;
        ShadowVideoClipper.failure = null;
        // The test instance must be subscribed before Save is clicked for its onEvent methods to
        // be called; unregister removes it so the next test's instance is the only one listening.
        EventBus.getDefault().register(this);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = (EffectEditFragment) EffectEditFragment.newInstance(VIDEO, 0, 720, 1280);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs whatever the fragment posted to the main looper while starting, before any test
        // taps a row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Taps the row at position in the list with the given id on setting page pageIndex.
     */
    private void choose(int pageIndex, int listId, int position, int rowId) {
        // Pages are looked up by index in the child FragmentManager, so pageIndex 0 to 2 follows
        // the order in which the editor adds its pages.
        Fragment page = fragment.getChildFragmentManager().getFragments().get(pageIndex);
        RecyclerView list = page.getView().findViewById(listId);
        // The wide exact size lets every row up to the tapped position get a view holder, so
        // findViewHolderForAdapterPosition does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(rowId).performClick();
        // Delivers what the tap posted to the main looper before the next choice is made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    @Test
    public void choicesReachPreviewAndClipperAndSavePlaysTheClip() throws Exception {
        // Position 2 of the level list yields blur level 2f, which is checked first on the
        // preview's blur filter and later on the clipper.
        choose(0, R.id.rv_vague_level, 2, R.id.item_vague_level);
        choose(0, R.id.rv_vague_model, 1, R.id.item_vague_model);
        choose(1, R.id.rv_filter, 3, R.id.item_effect_filter);
        choose(2, R.id.rv_filter, 2, R.id.item_effect_filter);

        VideoPreviewView preview = fragment.getView().findViewById(R.id.video_view);
        HorizontalBlurFilter blur = field(preview, "blurFilter");
        // The blur choice reaches the preview's HorizontalBlurFilter immediately. lessValueY 0.9
        // and moreValueX 0.2 match the first and last of the four vagueBounds the clipper
        // receives.
        assertEquals(2f, blur.getBlurLevel(), 0f);
        assertEquals(0.9f, (float) field(blur, "lessValueY"), 0f);
        assertEquals(0.2f, (float) field(blur, "moreValueX"), 0f);
        // The lens and effect filters are built on the GL thread after the next blur pass.
        ReflectionHelpers.callInstanceMethod(blur, "runPendingOnDrawTasks");
        Object chain = field(preview, "filterChain");
        assertTrue(field(chain, "lensFilter") instanceof PixelationFilter);
        assertTrue(field(chain, "effectsFilter") instanceof ShakeFilter);
        // The chosen options, blur model included, serialize as their class declares.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(field(fragment, "effectSettingOptions"));

        fragment.getView().findViewById(R.id.effect_video_save).performClick();
        // Set only if Save reached the shadowed clipVideo.
        VideoClipper clipper = ShadowVideoClipper.clipper;
        assertEquals(VIDEO, field(clipper, "inputVideoPath"));
        String output = field(clipper, "outputVideoPath");
        // The output path is generated under FileUtil.getClipPath with an .mp4 suffix, so only its
        // prefix and ending are checked.
        assertTrue(output.startsWith(FileUtil.getClipPath("")) && output.endsWith(".mp4"));
        assertEquals(2f, ((BlurLevel) field(clipper, "blurLevel")).getLevel(), 0f);
        assertArrayEquals(new float[]{0.9f, 0.1f, 0.8f, 0.2f}, field(clipper, "vagueBounds"), 0f);
        assertTrue(field(clipper, "lensFilter") instanceof PixelationFilter);
        assertTrue(field(clipper, "effectsFilter") instanceof ShakeFilter);

        ((VideoClipper.OnVideoCutFinishListener) field(clipper, "listener")).onFinish();
        // After the finish listener's onFinish above, two seconds of virtual time let the fragment
        // post EditVideoEvent with the output path and hide itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(output, ((EditVideoEvent) events.get(0)).getEditVideoPath());
        assertTrue(fragment.isHidden());
    }

    @Test
    public void saveWithNothingChosenClearsTheEffect() {
        // Choosing position 0 of the level list leaves nothing to apply. Save then posts exactly
        // one ClearEffectSettingEvent, hides the fragment and never calls clipVideo.
        choose(0, R.id.rv_vague_level, 0, R.id.item_vague_level);
        fragment.getView().findViewById(R.id.effect_video_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof ClearEffectSettingEvent);
        assertTrue(fragment.isHidden());
        assertNull(ShadowVideoClipper.clipper);
    }

    @Test
    public void anExportThatCannotStartOpensNoDialogAndSaveTriesAgain() {
        // An IOException from clipVideo must end in a toast, with no dialog left open.
        ShadowVideoClipper.failure = new IOException("no video track in " + VIDEO);
        fragment.getView().findViewById(R.id.effect_video_save).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Convert video failed", ShadowToast.getTextOfLatestToast());

        // Clearing the failure and clicking Save again checks that the failed attempt left Save
        // usable.
        ShadowVideoClipper.failure = null;
        fragment.getView().findViewById(R.id.effect_video_save).performClick();
        assertNotNull(ShadowVideoClipper.clipper);
    }
}
