/*
 * Robolectric tests of the about screen's update check. With a newer version offered, the APK is
 * downloaded and handed to the installer through a FileProvider URI. Without install permission,
 * the unknown-sources settings come first. At the same version nothing is downloaded. A last test
 * covers IntentUtil's web page and agreement screens. setUp starts TestServer, and the
 * AboutActivity tests use TestServer.waitFor because the check and the download finish after
 * setup() returns.
 */
package com.zensatra.tiktokwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.RequestQueue;
import com.zensatra.tiktokwallpaper.activity.AboutActivity;
import com.zensatra.tiktokwallpaper.activity.AgreementActivity;
import com.zensatra.tiktokwallpaper.activity.WebViewActivity;
import com.zensatra.tiktokwallpaper.utils.FileUtil;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.network.VolleyHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * The package archive MIME type, which both install tests expect on the started intent.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // As on a device, the public folders (the download folder is in Movies) lie in the external storage
        // root that FileProvider's external-path names; FileProvider then reads its roots afresh.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        // sCache is FileProvider's private static map of path roots by authority, so reflection is
        // needed to clear it. Otherwise roots read in an earlier test could keep the old external
        // folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // With install permission already granted, the flow goes straight from download to the
        // install intent, without the settings step.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version Code:1.0", ((TextView) about.findViewById(R.id.about_versionname)).getText().toString());

        // An activity start is queued only after the version answer and the download.
        TestServer.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        // The file under external storage root/Movies/VideoWallpaper becomes
        // "external/Movies/VideoWallpaper/1.1.apk" under the provider authority, because setUp
        // made Movies' parent the external root.
        assertEquals("content://com.zensatra.wallpaper.fileprovider/external/Movies/VideoWallpaper/1.1.apk", install.getData().toString());
        // The saved name is the offered version name plus ".apk", and its bytes must be exactly
        // what the server sent.
        assertEquals("APK stand-in, version 1.1", new String(Files.readAllBytes(new File(new FileUtil().getDownLoadPath(), "1.1.apk").toPath()), "UTF-8"));
        assertTrue(about.isFinishing());
        // The download dialog can't be cancelled, so its background button is the way out.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, progress.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void withoutInstallPermissionTheSettingsAreOfferedFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Without permission, the first thing shown is a MaterialDialog and no intent is started.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(about).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        // Permission is granted before the settings result is delivered, so the activity's retry
        // now starts the installer.
        shadowOf(about).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(APK_TYPE, shadowOf(about).getNextStartedActivity().getType());
    }

    @Test
    public void sameVersionDownloadsNothing() throws Exception {
        // Raising the installed versionCode to 2 makes it equal to the server's offer, so nothing
        // should follow.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        AtomicBoolean answered = new AtomicBoolean();
        // Nothing in the UI changes at the same version, so a finished request is the only sign
        // that the answer came back.
        RequestQueue.RequestFinishedListener<Object> listener = request -> answered.set(true);
        VolleyHelper.getRequestQueue().addRequestFinishedListener(listener);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TestServer.waitFor(answered::get);
        // The queue is a static singleton, so the listener is removed before other tests use it.
        VolleyHelper.getRequestQueue().removeRequestFinishedListener(listener);
        // No dialog at all means neither a download nor a permission prompt was shown.
        assertNull(ShadowDialog.getLatestDialog());

        about.findViewById(R.id.about_agreement).performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void intentUtilOpensWebPageAndAgreement() {
        // A plain Activity is enough to launch through IntentUtil. Each started intent is then
        // used to build the target screen.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toWebViewActivity(launcher, "http://127.0.0.1/help.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The WebView shadow records the last URL loaded, which proves the intent extra reached
        // loadUrl.
        assertEquals("http://127.0.0.1/help.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        IntentUtil.toAgreementActivity(launcher);
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals(agreement.getString(R.string.user_agreement), ((TextView) agreement.findViewById(R.id.agreement_text)).getText().toString());
    }
}
