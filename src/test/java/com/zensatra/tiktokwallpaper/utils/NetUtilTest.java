package com.zensatra.tiktokwallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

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
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);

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
                urls[0] = "failed";
            }
        });
        TestServer.waitFor(() -> urls[0] != null);
        assertTrue(urls[0].startsWith("http"));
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
        assertEquals(160, thumb[0].getWidth());
        // NetUtil answers first and then writes the cache file.
        TestServer.waitFor(() -> {
            try {
                return NetWorkBitmapCache.getInstance(ctx).getCacheBitmap(urls[1]) != null;
            } catch (Exception stillWriting) {
                return false;
            }
        });

        String account = "profile" + System.identityHashCode(picture);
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
        assertTrue(saved[0], saved[0].contains("\"username\":\"Bo Li\""));
        assertTrue(saved[0].contains("\"siconpath\":\"http"));
    }
}
