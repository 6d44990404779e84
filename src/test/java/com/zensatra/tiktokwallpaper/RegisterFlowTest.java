/*
 * Drives RegisterActivity's three registration steps under Robolectric against the local test
 * server: phone and SMS code, then password, then name and avatar. Each helper waits for the next
 * step to become visible, so verifyPhone must run before setPassword, and setPassword before
 * anything on step three. verifyPhone captures System.out to read the code the server prints.
 * pickAvatar feeds an 800x600 image through the picker result and then through the crop activity's
 * result. Each test registers its own phone number on the one server that the JVM shares.
 */
package com.zensatra.tiktokwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.yalantis.ucrop.UCropActivity;
import com.zensatra.tiktokwallpaper.utils.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the step-three fragment shows the cropped JPEG
public class RegisterFlowTest {

    /**
     * A fresh RegisterActivity is built for each test in setUp, and every helper looks up its
     * views in it.
     */
    private RegisterActivity activity;

    @Before
    public void setUp() {
        // Runs before the activity is built, so DataInterface's URLs already point at the local
        // server when the activity first uses them.
        TestServer.start();
        // setup() takes the activity through create, start and resume, so step one's views are
        // laid out and clickable.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void registersWithSmsCodePasswordAndCroppedAvatar() throws Exception {
        // An empty suffix enters the exact code, so verifyPhone also waits for step two to appear.
        verifyPhone("13800000001", "");
        setPassword("secret1");
        // Step three shows the verified phone number as the user id.
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.register_userid)).getText().toString());

        pickAvatar();
        // The cropped avatar is written to the cache dir under the phone number plus
        // "_CropImage_avatar.jpg"; the 800x600 source comes out as a 320x320 square.
        BufferedImage avatar = ImageIO.read(new File(activity.getCacheDir(), "13800000001_CropImage_avatar.jpg"));
        assertEquals(320, avatar.getWidth());
        assertEquals(320, avatar.getHeight());

        type(R.id.register_username, "Wall Fan");
        click(R.id.login_gohome);
        // peekNextStartedActivity leaves the intent in place, so the same call can be made twice
        // inside one check.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals("13800000001", User.getUserAccount());
        assertEquals("Wall Fan", Hawk.get(Constant.USER_NAME));
        // A second start() call only returns the base URL again, because the wallpaper.host
        // property is already set. Both icon URLs must point at that server.
        assertTrue(Hawk.<String>get(Constant.USER_ICON).startsWith(TestServer.start()));
        assertTrue(Hawk.<String>get(Constant.USER_SMALL_ICON).startsWith(TestServer.start()));
    }

    @Test
    public void wrongSmsCodeStaysOnStepOne() throws Exception {
        // The suffix "9" turns a code such as "4821" into "48219", and a non-empty suffix makes
        // verifyPhone skip waiting for step two.
        verifyPhone("13800000002", "9");
        TestServer.waitFor(() -> ShadowToast.showedToast("wrong verification code"));
        // A wrong code leaves step one showing and step two hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register_step1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.register_step2).getVisibility());
    }

    @Test
    public void shortPasswordAndEmptyNameAreRefused() throws Exception {
        verifyPhone("13800000003", "");
        // Five characters is one below the accepted length, so step three must stay hidden.
        type(R.id.register_password, "12345");
        click(R.id.register_next_step);
        TestServer.waitFor(() -> ShadowToast.showedToast("密码太简单了，至少需要6个字符"));
        assertEquals(View.GONE, activity.findViewById(R.id.register_step3).getVisibility());

        // Six characters is the shortest password that passes.
        setPassword("123456");
        // A name made only of spaces is refused just like an empty one.
        type(R.id.register_username, "   ");
        click(R.id.login_gohome);
        TestServer.waitFor(() -> ShadowToast.showedToast("用户名不能为空"));
        // The refused name starts no activity at all.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aFailedAvatarUploadFreesTheButton() throws Exception {
        verifyPhone("13800000004", "");
        setPassword("secret1");
        pickAvatar();
        type(R.id.register_username, "Wall Fan");
        // The URL is a static field that outlives this test, so the original is saved here and
        // restored in finally.
        String upload = DataInterface.UPLOAD_FILE;
        int closedPort;
        // Binding port 0 on loopback gets a free port. Closing the socket at once leaves a port
        // with no listener, so the upload's connection fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Only host and port change; the path and query string stay the same as the real upload
        // URL.
        DataInterface.UPLOAD_FILE = "http://127.0.0.1:" + closedPort + "/superplan/upload/file.do?method=uploadfile&";
        try {
            click(R.id.login_gohome);
            TestServer.waitFor(() -> ShadowToast.showedToast("Upload failed"));
        } finally {
            DataInterface.UPLOAD_FILE = upload;
        }
        // After the failure the loading view is hidden again, so the finish button can be used
        // once more.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbutton_loading).getVisibility());
    }

    /** Picks an 800x600 picture; the crop stand-in runs on the crop request the fragment makes. */
    private void pickAvatar() throws Exception {
        // The read permission is granted up front, so the avatar tap goes straight to the picker.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.login_layout_imageview_ll);
        // The returned record holds the picker intent that receiveResult needs to route the picked
        // URI back to the requester.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(activity.getCacheDir(), "picked.png");
        // The picked image is an all-black 800x600 PNG in the cache dir.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Only create() is run. The result code and intent it sets are then handed back to the
        // activity as the crop's answer.
        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
    }

    /** Asks for an SMS code, reads it from the server's printout, and enters it with suffix appended. */
    private void verifyPhone(String phone, String suffix) throws Exception {
        // System.out is swapped for a buffer with autoflush on, so the server's printout can be
        // searched while polling.
        PrintStream stdout = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        // The matcher starts on an empty string. Each poll resets it to the whole captured text,
        // and group 1 then holds the code's digits.
        Matcher code = Pattern.compile("SMS to " + phone + ": your verification code is (\\d+)").matcher("");
        try {
            type(R.id.register_phone, phone);
            click(R.id.register_get_code);
            TestServer.waitFor(() -> code.reset(sms.toString()).find());
        } finally {
            // stdout is restored even when no code arrives and waitFor throws.
            System.setOut(stdout);
        }
        type(R.id.register_sms_code, code.group(1) + suffix);
        click(R.id.register_step1_next);
        // Only an exact code advances to step two. The wrong-code test waits for its toast itself.
        if (suffix.isEmpty()) {
            TestServer.waitFor(() -> activity.findViewById(R.id.register_step2).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Types the password, taps next, and waits for step three. A refused password therefore fails
     * the wait with an AssertionError after about 10 s.
     */
    private void setPassword(String password) throws Exception {
        type(R.id.register_password, password);
        click(R.id.register_next_step);
        TestServer.waitFor(() -> activity.findViewById(R.id.register_step3).getVisibility() == View.VISIBLE);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }
}
