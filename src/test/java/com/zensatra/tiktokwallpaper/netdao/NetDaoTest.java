/*
 * Calls NetDao and RechargeNetDao as the screens do, against TestServer, and checks each reply
 * through listener proxies. listener builds a dynamic proxy for any listener interface, which
 * stores the onSuccess argument, or any other callback's second argument, into an Answer. call
 * runs one request and waits for done. success also asserts that there was no failure and casts
 * the data, and plain, videos and words narrow that to particular reply shapes. The tests cover
 * SMS sign-up, video paging and use counts, albums and words, app params, unpaid recharge orders,
 * a closed port, non-1 codes and cancelled requests.
 */
package com.zensatra.tiktokwallpaper.netdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.zensatra.tiktokwallpaper.DataInterface;
import com.zensatra.tiktokwallpaper.TestServer;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.bean.response.AddWordRspData;
import com.zensatra.tiktokwallpaper.bean.response.AlbumVideoListRspData;
import com.zensatra.tiktokwallpaper.bean.response.AlbumWordListRspData;
import com.zensatra.tiktokwallpaper.bean.response.AliprePayResponseData;
import com.zensatra.tiktokwallpaper.bean.response.AppParamsRspBean;
import com.zensatra.tiktokwallpaper.bean.response.CheckUpdateData;
import com.zensatra.tiktokwallpaper.bean.response.ClassificationListRspData;
import com.zensatra.tiktokwallpaper.bean.response.FindRechargeListRspBean;
import com.zensatra.tiktokwallpaper.bean.response.GetSmsCodeRspBean;
import com.zensatra.tiktokwallpaper.bean.response.HomeAlbumRspData;
import com.zensatra.tiktokwallpaper.bean.response.LoginReqData;
import com.zensatra.tiktokwallpaper.bean.response.NewAlbumRspData;
import com.zensatra.tiktokwallpaper.bean.response.RequestData;
import com.zensatra.tiktokwallpaper.bean.response.UploadVideoRspData;
import com.zensatra.tiktokwallpaper.bean.response.UserAlbumListRspBean;
import com.zensatra.tiktokwallpaper.bean.response.UserInfoData;
import com.zensatra.tiktokwallpaper.bean.response.VipResourceListRspBean;
import com.zensatra.tiktokwallpaper.bean.response.WxPrePayRespData;
import com.zensatra.tiktokwallpaper.httpmanager.RequestManager;
import com.zensatra.tiktokwallpaper.utils.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NetDao and RechargeNetDao as the screens call them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDaoTest {
    private Context ctx;

    @Before
    public void setUp() {
        TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registersAndSignsInAPhoneAccountWithAnSmsCode() throws Exception {
        // A random eleven-digit number starting with 139 keeps repeated runs from colliding with
        // accounts the server already holds.
        String phone = String.format("139%08d", new Random().nextInt(100000000));
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The code is read back from what is printed during the request, so the console is
        // captured here and restored in finally even if the call fails.
        System.setOut(new PrintStream(printed, true));
        try {
            GetSmsCodeRspBean sent = success(NetDao.OnGetSmsphoneCodeListener.class, l -> NetDao.getSmsPhoneCode(ctx, 1, phone, l));
            assertEquals("1", sent.getBody().getCode());
        } finally {
            System.setOut(console);
        }
        // Takes the six digits after the phone's verification line; for example, a line ending in
        // code is 123456 yields 123456, which is sent back unchanged.
        Matcher sms = Pattern.compile(phone + ": your verification code is (\\d{6})").matcher(printed.toString());
        assertTrue(sms.find());
        assertEquals("1 ok", plain(l -> NetDao.verifySmsPhoneCode(ctx, phone, sms.group(1), l)));

        // Runs after the code has been verified; the new account's user id equals the phone
        // number.
        UserInfoData registered = success(NetDao.OnUserInfoListener.class, l -> NetDao.register(ctx, 1, phone, "secret1", "device1", l));
        assertEquals(phone, registered.getBody().getUserinfo().getUserid());
        UserInfoData completed = success(NetDao.OnUserInfoListener.class, l -> NetDao.registerComplete(ctx, phone, "Ann", "http://img/a.png", "http://img/a_s.png", l));
        assertEquals("Ann", completed.getBody().getUserinfo().getUsername());
        // Logging in with the registered password returns the name set by registerComplete, and
        // getUserInfo returns the small icon URL given there.
        LoginReqData login = success(NetDao.OnLoginListener.class, l -> NetDao.login(ctx, phone, "secret1", "device1", l));
        assertEquals("Ann", login.getBody().getUserInfo().getUsername());
        UserInfoData found = success(NetDao.OnUserInfoListener.class, l -> NetDao.getUserInfo(ctx, phone, l));
        assertEquals("http://img/a_s.png", found.getBody().getUserinfo().getSiconpath());
    }

    @Test
    public void pagesTheVideoListsAndCountsUses() throws Exception {
        List<WpVideo> hot = videos(l -> NetDao.findHotOrderVideoList(ctx, 1, l));
        assertEquals(5, hot.size());
        // The hot list is ordered by use count, highest first, which the first two entries
        // confirm.
        assertTrue(hot.get(0).getUseNum() >= hot.get(1).getUseNum());
        WpVideo used = hot.get(1);
        assertEquals("1 ok", plain(l -> NetDao.countUseVideo(ctx, used.getVideoId(), l)));
        // Reloads page one and finds the same video by id; its count must have grown by exactly
        // one.
        assertEquals(used.getUseNum() + 1, videos(l -> NetDao.findHotOrderVideoList(ctx, 1, l)).stream()
                .filter(v -> v.getVideoId() == used.getVideoId()).findFirst().get().getUseNum());

        assertFalse(videos(l -> NetDao.findSelectedVideoList652(ctx, 1, l)).isEmpty());
        // findSelectedVideoList answers both the video-list listener and the VIP resource
        // listener, each with a non-empty list.
        assertFalse(videos(l -> NetDao.findSelectedVideoList(ctx, 1, l)).isEmpty());
        VipResourceListRspBean main = success(NetDao.OnVipResourceListListener.class, l -> NetDao.findSelectedVideoList(ctx, 1, l));
        assertFalse(main.getBody().getVideos().isEmpty());

        ClassificationListRspData classes = success(NetDao.OnClassificationListListener.class, l -> NetDao.findClassificationList(ctx, l));
        int classification = classes.getBody().getClassificationBeans().get(0).getClassificationId();
        // The first category has three videos on page 1 and none on page 2; that empty page is
        // what ends paging on the category screen.
        assertEquals(3, videos(l -> NetDao.findClassificationVideoList(ctx, 1, classification, l)).size());
        assertTrue(videos(l -> NetDao.findClassificationVideoList(ctx, 2, classification, l)).isEmpty());
    }

    @Test
    public void keepsAlbumsTheirVideosAndCollections() throws Exception {
        // Album calls act for the stored login user, since findUserAlbumList for albumUser later
        // returns the album created here.
        User.storeLoginUserInfo(true, "albumUser", "Al", null, null, null, "token");
        NewAlbumRspData created = success(NetDao.OnNewAlbumRspDataListener.class, l -> NetDao.newVideoAlbum(ctx, "Trips", "Holiday clips", l));
        // The server-assigned id is reused for every later call on this album.
        long album = created.getBody().getVideoAlbum().getAlbumId();
        assertEquals("1 ok", plain(l -> NetDao.updateAlbumInfo(ctx, album, "Trips 2024", "Summer", l)));
        assertEquals("1 ok", plain(l -> NetDao.updateAlbumCover(ctx, album, "http://img/c.png", "http://img/c_s.png", l)));
        UploadVideoRspData uploaded = success(NetDao.OnUploadVideoRspDataListener.class,
                l -> NetDao.uploadVideo(ctx, album, "Beach", "Waves", "http://img/v.mp4", "http://img/v.png", l));
        long video = uploaded.getBody().getVideo().getVideoId();
        assertEquals("1 ok", plain(l -> NetDao.updateVideoInfo(ctx, video, "Beach at noon", "Waves", l)));
        assertEquals("Beach at noon", videos(l -> NetDao.findAlbumVideos(ctx, album, l)).get(0).getVideoTitle());
        NewAlbumRspData found = success(NetDao.OnNewAlbumRspDataListener.class, l -> NetDao.findAlbumInfo(ctx, album, l));
        assertEquals("Trips 2024", found.getBody().getVideoAlbum().getAlbumName());
        // The second URL passed to updateAlbumCover is what comes back as the album's thumbUrl.
        assertEquals("http://img/c_s.png", found.getBody().getVideoAlbum().getThumbUrl());

        assertEquals("1 ok", plain(l -> NetDao.collectAlbum(ctx, 1L, l)));
        UserAlbumListRspBean mine = success(NetDao.OnFindUserAlbumLstListener.class, l -> NetDao.findUserAlbumList(ctx, "albumUser", l));
        // The user's own list has the new album first; collecting album 1 puts it first in the
        // collected list.
        assertEquals(album, mine.getBody().getMyAlbumList().get(0).getAlbumId());
        assertEquals(1L, mine.getBody().getCollectAlbumList().get(0).getAlbumId());
        assertEquals("1 ok", plain(l -> NetDao.unCollectAlbum(ctx, 1L, l)));

        HomeAlbumRspData home = success(NetDao.OnHomeAlbumListener.class, l -> NetDao.findHomeAlbum(ctx, l));
        assertTrue(home.getBody().getWeeklyAlbums().stream().anyMatch(a -> a.getAlbumId() == album));
        UserAlbumListRspBean vip = success(NetDao.OnFindUserAlbumLstListener.class, l -> NetDao.findVipAlbumList(ctx, 1, l));
        assertEquals("VIP city nights", vip.getBody().getRecommendAlbumList().get(0).getAlbumName());
        UserAlbumListRspBean recommended = success(NetDao.OnFindUserAlbumLstListener.class, l -> NetDao.findHomeRecommendAlbumList(ctx, 1, l));
        // The newly created album also appears among the weekly albums and heads the recommended
        // list.
        assertEquals(album, recommended.getBody().getRecommendAlbumList().get(0).getAlbumId());

        // An album the app has held only locally is stored by its first update.
        long local = 1700000000000L + new Random().nextInt(1000000);
        // Updating an id that was never created still answers 1 ok, and findAlbumInfo then returns
        // the name it was given.
        assertEquals("1 ok", plain(l -> NetDao.updateAlbumInfo(ctx, local, "Kept locally", "", l)));
        NewAlbumRspData stored = success(NetDao.OnNewAlbumRspDataListener.class, l -> NetDao.findAlbumInfo(ctx, local, l));
        assertEquals("Kept locally", stored.getBody().getVideoAlbum().getAlbumName());

        assertEquals("1 ok", plain(l -> NetDao.deleteVideo(ctx, video, l)));
        assertEquals("1 ok", plain(l -> NetDao.deleteVideoAlbum(ctx, album, l)));
        // A second delete of the same album answers code 0 with its message through onSuccess, not
        // as a failure.
        assertEquals("0 album not found", plain(l -> NetDao.deleteVideoAlbum(ctx, album, l)));
    }

    @Test
    public void keepsAlbumWordsAndCollectedWords() throws Exception {
        User.storeLoginUserInfo(true, "wordUser", "Wu", null, null, null, "token");
        AddWordRspData added = success(NetDao.OnAddWordListener.class, l -> NetDao.addAlbumWord(ctx, 2L, "wave", "weiv", "a ridge of water", null, l));
        // The new word's id comes back in the reply and is used by every later word call.
        long word = added.getBody().getWordId();
        assertEquals("1 ok", plain(l -> NetDao.updateAlbumWord(ctx, word, "waves", "weivz", "ridges of water", null, l)));
        assertTrue(words(l -> NetDao.findAlbumWordList(ctx, 2L, l)).stream().anyMatch(w -> w.getWordId() == word && w.getEnWord().equals("waves")));
        assertEquals("1 ok", plain(l -> NetDao.collectWord(ctx, word, l)));
        // After collecting, page 1 of collected words has this word first. After uncollecting, the
        // list is empty, and after deleting, the album's word list no longer has it.
        assertEquals(word, (long) words(l -> NetDao.findCollectWordList(ctx, 1, l)).get(0).getWordId());
        assertEquals("1 ok", plain(l -> NetDao.unCollectWord(ctx, word, l)));
        assertTrue(words(l -> NetDao.findCollectWordList(ctx, 1, l)).isEmpty());
        assertEquals("1 ok", plain(l -> NetDao.deleteAlbumWord(ctx, word, l)));
        assertFalse(words(l -> NetDao.findAlbumWordList(ctx, 2L, l)).stream().anyMatch(w -> w.getWordId() == word));
    }

    @Test
    public void answersTheCurrentVersionWithItsApkAndTheAppParams() throws Exception {
        CheckUpdateData update = success(NetDao.OnCheckUpdateListener.class, l -> NetDao.checkUpdate(ctx, l));
        assertEquals(2, update.getBody().getVersionCode());
        assertEquals("1.1", update.getBody().getVersionName());
        // The APK URL from the update reply must itself answer HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(update.getBody().getApkUrl()).openConnection()).getResponseCode());
        AppParamsRspBean params = success(NetDao.OnAppParamsListener.class, l -> NetDao.getAppParams(ctx, l));
        // checkSwitch 0 is the value the splash test waits to see stored in MCache.
        assertEquals("0", params.getBody().getAppParams().getCheckSwitch());
        assertEquals("1 ok", plain(l -> NetDao.exitApp(ctx, l)));
    }

    @Test
    public void makesRechargeOrdersThatStayUnpaid() throws Exception {
        FindRechargeListRspBean items = success(RechargeNetDao.OnFindRechargeListListener.class, l -> RechargeNetDao.findRechargeList(ctx, 1, l));
        // The first recharge item's amount id is used for both pre-pay calls. Neither order is
        // ever paid, so each verify call answers code 0.
        int amount = items.getBody().getRechargeList().get(0).getAmountId();
        WxPrePayRespData wx = success(RechargeNetDao.OnWxPrePayListener.class, l -> RechargeNetDao.wxPrePay(ctx, 1, amount, l));
        assertEquals("0 this order has not been paid", plain(l -> RechargeNetDao.verifyWxPay(ctx, wx.getBody().getOutTradeNo(), l)));
        AliprePayResponseData ali = success(RechargeNetDao.OnAliPrePayListener.class, l -> RechargeNetDao.aliPrePay(ctx, 2, amount, l));
        assertEquals("0 this order has not been paid", plain(l -> RechargeNetDao.verifyAliPay(ctx, ali.getBody().getOutTradeNo(), "T1", l)));
    }

    @Test
    public void anUnreachableServerReachesOnFailed() throws Exception {
        String module = DataInterface.VideoModule.ModuleName, albums = DataInterface.AlbumModule.ModuleName;
        int closedPort;
        // Binding port 0 lets the system pick a free loopback port, and closing the socket at once
        // leaves a port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The module URLs are static fields, so the test points both at the closed port and
        // restores them in finally for later tests.
        DataInterface.VideoModule.ModuleName = "http://127.0.0.1:" + closedPort + "/superplan/wallpaper/video.do";
        DataInterface.AlbumModule.ModuleName = "http://127.0.0.1:" + closedPort + "/superplan/wallpaper/album.do";
        try {
            Answer answer = call(NetDao.OnAlbumVideoListRspDataListener.class, l -> NetDao.findHotOrderVideoList(ctx, 1, l));
            // A connection error reaches the failure path: no data and a non-null message.
            assertNull(answer.data);
            assertNotNull(answer.failure);
            assertNotNull(call(NetDao.OnHomeAlbumListener.class, l -> NetDao.findHomeAlbum(ctx, l)).failure);
        } finally {
            DataInterface.VideoModule.ModuleName = module;
            DataInterface.AlbumModule.ModuleName = albums;
        }
    }

    @Test
    public void aCodeOtherThanOneReachesTheCallerWithItsMessage() throws Exception {
        // A reply whose code is not 1 comes back through the failure path, with the server's
        // message as the text.
        assertEquals("wrong account or password", call(NetDao.OnLoginListener.class, l -> NetDao.login(ctx, "nobody", "wrong1", "device1", l)).failure);
        assertEquals("user not found", call(NetDao.OnUserInfoListener.class, l -> NetDao.getUserInfo(ctx, "nobody", l)).failure);
    }

    @Test
    public void aClosedScreenGetsNoAnswer() throws Exception {
        Context screen = new ContextWrapper(ctx);
        Answer dropped = new Answer();
        // The first request is tagged with a wrapper context and then cancelled through
        // requestCancel using that same context.
        NetDao.countUseVideo(screen, 1L, listener(NetDao.OnRequestDataListener.class, dropped));
        RequestManager.getInstance().requestCancel(screen, screen);
        // A second request on the application context completes normally. The sleep and idle then
        // give the cancelled one time to deliver, so done staying false shows that its listener
        // was never called.
        assertEquals("1 ok", plain(l -> NetDao.countUseVideo(ctx, 1L, l)));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dropped.done);
    }

    /** What a NetDao listener was told: the onSuccess argument, or the onFailed message. */
    private static class Answer {
        /**
         * The onSuccess argument, that is, the typed reply; null if the request failed.
         */
        Object data;
        /**
         * Second argument of any callback other than onSuccess, that is, the failure message.
         */
        String failure;
        /**
         * Set by every proxy call after data or failure is stored; call waits for it, and
         * aClosedScreenGetsNoAnswer asserts that it stays false.
         */
        boolean done;
    }

    private static <L> L listener(Class<L> type, Answer answer) {
        // One proxy fits every listener interface: any method other than onSuccess is treated as
        // the failure callback, and its second argument is cast to String.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onSuccess")) {
                answer.data = args[0];
            } else {
                answer.failure = (String) args[1];
            }
            answer.done = true;
            return null;
        }));
    }

    private static <L> Answer call(Class<L> type, Consumer<L> call) throws InterruptedException {
        Answer answer = new Answer();
        call.accept(listener(type, answer));
        // Returns only after the listener has been called once.
        TestServer.waitFor(() -> answer.done);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static <L, T> T success(Class<L> type, Consumer<L> call) throws InterruptedException {
        Answer answer = call(type, call);
        // The failure text doubles as the assertion message, so a failing test shows the server's
        // reason.
        assertNull(answer.failure, answer.failure);
        // The unchecked cast relies on the caller naming the reply type that matches the listener.
        return (T) answer.data;
    }

    /** "code message" of a plain RequestData reply. */
    private static String plain(Consumer<NetDao.OnRequestDataListener> call) throws InterruptedException {
        RequestData reply = success(NetDao.OnRequestDataListener.class, call);
        // Code and message joined by one space, for example 1 ok or 0 album not found.
        return reply.getBody().getCode() + " " + reply.getBody().getMessage();
    }

    private static List<WpVideo> videos(Consumer<NetDao.OnAlbumVideoListRspDataListener> call) throws InterruptedException {
        AlbumVideoListRspData reply = success(NetDao.OnAlbumVideoListRspDataListener.class, call);
        // List helpers also require code 1, since a reply with another code can still arrive
        // through onSuccess, as the repeated album delete shows.
        assertEquals("1", reply.getBody().getCode());
        return reply.getBody().getVideos();
    }

    private static List<AlbumWordListRspData.Word> words(Consumer<NetDao.OnFindAlbumWordListListener> call) throws InterruptedException {
        AlbumWordListRspData reply = success(NetDao.OnFindAlbumWordListListener.class, call);
        assertEquals("1", reply.getBody().getCode());
        return reply.getBody().getWords();
    }
}
