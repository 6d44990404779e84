/*
 * Calls NetUtil and NetDao against the local server and a hand-built HTTP server, and turns their
 * asynchronous listener callbacks into values the assertions can read. Each callback writes into a
 * one-slot array or a list, and TestServer.waitFor polls until that slot is filled. The first test
 * chains an upload, a thumbnail download and cache write, a registration and a profile save. The
 * others check that downLoadGif reports exactly once and that an upload reply carrying an error
 * code or an empty body reaches only uploadFailed.
 */
package com.zensatra.tiktokwallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zensatra.tiktokwallpaper.DataInterface;
import com.zensatra.tiktokwallpaper.TestServer;
import com.zensatra.tiktokwallpaper.bean.response.UserInfoData;
import com.zensatra.tiktokwallpaper.listener.DownLoadIconListener;
import com.zensatra.tiktokwallpaper.listener.UploadFileListener;
import com.zensatra.tiktokwallpaper.listener.UploadListener;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.network.NetWorkBitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * NetUtil's uploads and downloads against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

    @Test
    public void uploadsAPictureAndAProfileAndDownloadsTheThumbnail() throws Exception {
        TestServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        File picture = new File(ctx.getCacheDir(), "avatar.png");
        // A blank 320x240 PNG in the app's cache dir serves as the upload.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);

        // Slots in arrays, because the anonymous listeners can only write to effectively final
        // locals.
        String[] urls = new String[2];
        long[] sent = new long[1];
        NetUtil.uploadFile(ctx, "2", picture, new UploadFileListener() {
            @Override
            public void onProgressUpdate(long uploaded, long total) {
                sent[0] = uploaded;
            }

            @Override
            public void uploadSuccess(String url, String thumUrl) {
                urls[0] = url;
                urls[1] = thumUrl;
            }

            @Override
            public void uploadFailed() {
                // Filling the slot on failure ends the wait, so the assertion below fails at once
                // instead of timing out.
                urls[0] = "failed";
            }
        });
        TestServer.waitFor(() -> urls[0] != null);
        assertTrue(urls[0].startsWith("http"));
        // The last progress count must exceed the file's own size.
        assertTrue(sent[0] > picture.length());

        Bitmap[] thumb = new Bitmap[1];
        NetUtil.downLoadBitmap(ctx, urls[1], new DownLoadIconListener() {
            @Override
            public void downLoadSuccess(Bitmap bitmap) {
                thumb[0] = bitmap;
            }

            @Override
            public void downLoadFailed() {
            }
        });
        TestServer.waitFor(() -> thumb[0] != null);
        // The thumbnail is 160 wide for the 320-wide upload.
        assertEquals(160, thumb[0].getWidth());
        // NetUtil answers first and then writes the cache file.
        TestServer.waitFor(() -> {
            try {
                // Reading a cache file that is still being written may throw, which counts as not
                // ready yet.
                return NetWorkBitmapCache.getInstance(ctx).getCacheBitmap(urls[1]) != null;
            } catch (Exception stillWriting) {
                return false;
            }
        });

        // Builds the account name from the picture object's identity hash, so it is not a fixed
        // name.
        String account = "profile" + System.identityHashCode(picture);
        // A logged-in user with a token is stored before register and savePersonalInfo run.
        User.storeLoginUserInfo(true, account, account, null, null, null, "token");
        UserInfoData[] registered = new UserInfoData[1];
        NetDao.register(ctx, 0, account, "secret1", "device1", new NetDao.OnUserInfoListener() {
            @Override
            public void onSuccess(UserInfoData userInfoData) {
                registered[0] = userInfoData;
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
            }
        });
        TestServer.waitFor(() -> registered[0] != null);
        String[] saved = new String[1];
        NetUtil.savePersonalInfo(ctx, "Bo Li", "Hi there", picture, null, new UploadListener() {
            @Override
            public void transferred(long uploaded, long total) {
            }

            @Override
            public void uploadSuccess(String response) {
                saved[0] = response;
            }

            @Override
            public void uploadFailed() {
                saved[0] = "failed";
            }
        });
        TestServer.waitFor(() -> saved[0] != null);
        // The failure message is the whole reply, so a mismatch shows what came back.
        assertTrue(saved[0], saved[0].contains("\"username\":\"Bo Li\""));
        assertTrue(saved[0].contains("\"siconpath\":\"http"));
    }

    @Test
    public void downLoadGifAnswersOnceTheFileIsWritten() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String url = TestServer.start() + "superplan/files/app.apk";
        int size;
        // Reads the file directly to learn the size a complete download must have.
        try (InputStream in = new URL(url).openStream()) {
            size = in.readAllBytes().length;
        }
        // A save folder that doesn't exist: only the failure is told.
        assertEquals(Collections.singletonList("failed"), downLoadGif(ctx, url, new File(ctx.getCacheDir(), "gifs/a.gif")));
        // Success is told only once the saved file has the full size.
        assertEquals(Collections.singletonList("saved " + size), downLoadGif(ctx, url, new File(ctx.getCacheDir(), "a.gif")));
    }

    /** What downLoadGif told, with the saved file's size at a success. */
    private static List<String> downLoadGif(Context ctx, String url, File saveTo) throws Exception {
        List<String> told = new ArrayList<>();
        NetUtil.downLoadGif(ctx, url, saveTo.getPath(), new DownLoadIconListener() {
            @Override
            public void downLoadSuccess(Bitmap bitmap) {
                told.add("saved " + saveTo.length());
            }

            @Override
            public void downLoadFailed() {
                told.add("failed");
            }
        });
        // Waits for the first report, then sleeps and idles the main looper so any second report
        // posted later also lands in the list; a one-element result therefore proves the listener
        // was told once.
        TestServer.waitFor(() -> !told.isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return told;
    }

    @Test
    public void anUploadReplyWithAnErrorCodeOrNoBodyIsAFailure() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File picture = new File(ctx.getCacheDir(), "avatar.png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", picture);
        String[] reply = new String[1];
        // A loopback server on a free port that answers every request with whatever body is in
        // reply[0].
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            // An empty body is sent with length -1, which means no body at all.
            ex.sendResponseHeaders(200, reply[0].isEmpty() ? -1 : reply[0].length());
            ex.getResponseBody().write(reply[0].getBytes());
            ex.close();
        });
        server.start();
        String uploadUrl = DataInterface.UPLOAD_FILE;
        // Points uploads at the local server; the finally block restores the address so later
        // tests use the real one.
        DataInterface.UPLOAD_FILE = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.do?";
        try {
            // First a reply whose code is 0 with an error message, then one with no body; both
            // must be reported as failures.
            for (String body : new String[]{"{\"code\":0,\"message\":\"no space left\"}", ""}) {
                reply[0] = body;
                String[] told = new String[1];
                NetUtil.uploadFile(ctx, "2", picture, new UploadFileListener() {
                    @Override
                    public void onProgressUpdate(long uploaded, long total) {
                    }

                    @Override
                    public void uploadSuccess(String url, String thumUrl) {
                        told[0] = "success " + url;
                    }

                    @Override
                    public void uploadFailed() {
                        told[0] = "failed";
                    }
                });
                TestServer.waitFor(() -> told[0] != null);
                assertEquals("failed", told[0]);
            }
        } finally {
            DataInterface.UPLOAD_FILE = uploadUrl;
            server.stop(0);
        }
    }
}
