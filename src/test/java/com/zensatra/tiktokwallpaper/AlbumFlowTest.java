/*
 * Robolectric tests that drive the album screens through clicks, dialogs and started intents. One
 * test creates an album in SelectedFragment, uploads two videos, sets the album as a live
 * wallpaper, edits a video and the album, removes a video and deletes the album. Another test
 * checks that an upload while signed out is refused and stores nothing. A third checks that
 * AlbumVideoDao keeps a video only in the album of its latest add. Each screen is built from the
 * intent the previous one queued, so the steps must run in the order shown.
 */
package com.zensatra.tiktokwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zensatra.tiktokwallpaper.activity.EditVideoAlbumActivity;
import com.zensatra.tiktokwallpaper.activity.EditVideoInfoActivity;
import com.zensatra.tiktokwallpaper.activity.VideoAlbumDetailActivity;
import com.zensatra.tiktokwallpaper.activity.VideoAlbumUploadActivity;
import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.db.dao.AlbumVideoDao;
import com.zensatra.tiktokwallpaper.fragment.SelectedFragment;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.MCache;
import com.zensatra.tiktokwallpaper.utils.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AlbumFlowTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Lays the list out and answers the text of each row's textId. */
    static String texts(RecyclerView recyclerView, int textId) {
        // An exact 1080×4000 layout is needed because, without layout,
        // findViewHolderForAdapterPosition finds no holders. All rows must fit in that height.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            // Rows without textId, such as a footer counted by the adapter, add nothing. So titles
            // Beach and Hills give "Beach|Hills|" and an empty list gives "".
            View row = recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            if (row != null) {
                sb.append(((TextView) row).getText()).append('|');
            }
        }
        return sb.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started activities in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity is built from the very intent the app started, so its extras are the
        // ones the app sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MaterialDialog dialog() {
        // The caller must know that the latest dialog is a MaterialDialog, or the cast fails.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void addVideo(VideoAlbumDetailActivity detail, String fileName, String title) throws Exception {
        detail.findViewById(R.id.album_detail_upload).performClick();
        VideoAlbumUploadActivity upload = next(detail, VideoAlbumUploadActivity.class);
        submit(upload, fileName, title);
        // The upload screen finishes only after the upload completes, so waiting for that keeps
        // the next step from running too early.
        TestServer.waitFor(upload::isFinishing);
    }

    private static void submit(VideoAlbumUploadActivity upload, String fileName, String title) throws Exception {
        upload.findViewById(R.id.upload_video_pick).performClick();
        // The picker is started for a result, so it is read with getNextStartedActivityForResult.
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picked = new File(upload.getCacheDir(), fileName);
        Files.write(picked.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A small file in the cache folder is returned as a file URI through onActivityResult, in
        // place of a real pick.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) upload.findViewById(R.id.edit_title_et)).setText(title);
        ((EditText) upload.findViewById(R.id.edit_desc_et)).setText(title + " clip");
        upload.findViewById(R.id.upload_video_commit).performClick();
    }

    @Test
    public void albumIsCreatedFilledSetAsWallpaperEditedAndDeleted() throws Exception {
        // Registering a video in an album needs a signed-in user.
        User.storeLoginUserInfo(true, "album_tester", "Album Tester", "", "", "", "");
        // A bare AppCompatActivity hosts the fragment, so the home screen's behaviour comes only
        // from SelectedFragment.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelectedFragment()).commitNow();
        RecyclerView albums = home.findViewById(R.id.common_refresh_recyclerview);

        home.findViewById(R.id.new_album).performClick();
        dialog().getInputEditText().setText("Trips");
        // Confirming the input dialog creates the album and adds it as the list's only row.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Trips|", texts(albums, R.id.item_album_title));

        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoAlbumDetailActivity detail = next(home, VideoAlbumDetailActivity.class);
        // The album id comes from the intent extra, and later steps use it to query AlbumVideoDao
        // and MCache.
        long albumId = ((VideoAlbum) detail.getIntent().getSerializableExtra(IntentKey.INTENT_ALBUM)).getAlbumId();
        assertEquals("Trips", text(detail, R.id.album_detail_name));

        addVideo(detail, "beach.mp4", "Beach");
        addVideo(detail, "hills.mp4", "Hills");
        RecyclerView videos = detail.findViewById(R.id.album_detail_recyclerview);
        assertEquals("Beach|Hills|", texts(videos, R.id.item_video_title));
        String beachUrl = new AlbumVideoDao(detail).findAlbumVideoList(albumId).get(0).getVideoUrl();
        // The stored URL must start with the value TestServer.start() returns, which shows that
        // the upload answer set it.
        assertTrue(beachUrl, beachUrl.startsWith(TestServer.start()));

        // Switch on every unlock; the wallpaper starts with the first video.
        detail.findViewById(R.id.album_detail_wallpaper).performClick();
        // Index 1 selects the second choice, and the check below expects switch mode 1 stored for
        // this album.
        dialog().setSelectedIndex(1);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, MCache.getSwitchMode(albumId));
        // Applying the wallpaper opens the system live wallpaper chooser, and MCache then holds
        // the first video's URL.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(detail).getNextStartedActivity().getAction());
        assertEquals(beachUrl, MCache.getVideoPath());

        videos.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The dialog's list callback is called directly, as a tap on item 0 would do.
        dialog().onItemSelected(dialog(), new View(detail), 0, "Edit info", false);
        EditVideoInfoActivity editVideo = next(detail, EditVideoInfoActivity.class);
        ((EditText) editVideo.findViewById(R.id.edit_title_et)).setText("Beach at dusk");
        editVideo.findViewById(R.id.edit_video_commit).performClick();
        TestServer.waitFor(editVideo::isFinishing);
        // The detail list shows the new title without being reopened.
        assertEquals("Beach at dusk|Hills|", texts(videos, R.id.item_video_title));

        detail.findViewById(R.id.album_detail_edit).performClick();
        EditVideoAlbumActivity editAlbum = next(detail, EditVideoAlbumActivity.class);
        ((EditText) editAlbum.findViewById(R.id.edit_title_et)).setText("Summer trips");
        editAlbum.findViewById(R.id.edit_album_commit).performClick();
        TestServer.waitFor(editAlbum::isFinishing);
        assertEquals("Summer trips", text(detail, R.id.album_detail_name));
        // The rename also reaches the home list in SelectedFragment.
        assertEquals("Summer trips|", texts(albums, R.id.item_album_title));
        detail.findViewById(R.id.album_detail_cover).performClick();
        // Tapping the cover opens a popup window, and Robolectric reports the latest one.
        View cover = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Summer trips", ((TextView) cover.findViewById(R.id.pop_album_title)).getText().toString());

        videos.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Item 1 removes the second row, leaving only the edited first video.
        dialog().onItemSelected(dialog(), new View(detail), 1, "Remove from album", false);
        assertEquals("Beach at dusk|", texts(videos, R.id.item_video_title));

        detail.findViewById(R.id.album_detail_delete).performClick();
        dialog().onItemSelected(dialog(), new View(detail), 0, "Delete", false);
        // Choosing Delete opens a confirmation, and only its positive button deletes the album.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(detail.isFinishing());
        assertEquals("", texts(albums, R.id.item_album_title));
        // The album's rows are gone from the database, not only from the screen.
        assertTrue(new AlbumVideoDao(home).findAlbumVideoList(albumId).isEmpty());
    }

    @Test
    public void uploadWhileSignedOutIsRefusedAndStoresNothing() throws Exception {
        // The album exists only in this intent. No user is stored, so the upload must be refused.
        VideoAlbum album = new VideoAlbum();
        album.setAlbumId(42L);
        album.setAlbumName("Solo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAlbumUploadActivity.class).putExtra(IntentKey.INTENT_ALBUM, album);
        VideoAlbumUploadActivity upload = Robolectric.buildActivity(VideoAlbumUploadActivity.class, intent).setup().get();
        submit(upload, "solo.mp4", "Solo");
        // The refusal arrives asynchronously as this toast.
        TestServer.waitFor(() -> "please sign in first".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is dismissed and the screen stays open after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(upload.isFinishing());
        assertTrue(new AlbumVideoDao(upload).findAlbumVideoList(42L).isEmpty());
    }

    @Test
    public void aVideoAddedToAnotherAlbumMovesThere() {
        AlbumVideoDao dao = new AlbumVideoDao(RuntimeEnvironment.getApplication());
        WpVideo video = new WpVideo();
        video.setVideoId(7L);
        video.setAlbumId(1L);
        video.setVideoTitle("Beach");
        dao.addAlbumVideo(video);
        video.setAlbumId(2L);
        video.setVideoTitle("Beach again");
        // The second add uses the same video id 7 with album 2, so it replaces the row. Album 1
        // then lists nothing, and album 2 shows the newer title.
        dao.addAlbumVideo(video);
        assertTrue(dao.findAlbumVideoList(1L).isEmpty());
        assertEquals("Beach again", dao.findAlbumVideoList(2L).get(0).getVideoTitle());
    }
}
