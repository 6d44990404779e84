// Stand-in for the app's backend server (DataInterface.APP_HOST), which can't be had here: one small program on
// the JDK's HTTP server, bound to the loopback address. It decrypts each request's data= (DES; the key is the
// setting wallpaper.deskey, shared with the app's EncryptUtils), dispatches on the module URL and the method, and
// keeps accounts, videos, albums, words and orders in memory, seeded from catalog.json beside it. It serves the
// thumbnails, videos and APK it names (small generated files) and the files uploaded to it. Like an SMS gateway
// stand-in it prints the codes it "sends"; like a billing stand-in it never confirms a payment.
// Start: main [port] (default 8080), then run the app with -Dwallpaper.host=http://127.0.0.1:PORT/
package wallpaperserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zensatra.tiktokwallpaper.httpmanager.EncryptUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class WallpaperServer {
    private static final int PAGE_SIZE = 5;
    private static final String KEY = System.getProperty("wallpaper.deskey", EncryptUtils.DEFAULT_KEY);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User { String userid, username, iconpath, siconpath, maxim, token, headerbanner; int status; transient String password; }
    static class Video { long videoId, albumId, useNum; int classificationId; boolean selected; String userid, videoTitle, videoDesc, videoUrl, thumbUrl, uploadTime, color; }
    static class Album { long albumId; boolean vip; String albumName, albumDesc, coverImg, thumbUrl, createTime, owner; }
    static class Word { long wordId, albumId; String enWord, phoneticSymbol, explanation, audioUrl; }
    static class Classification { int classificationId; String calssificationName, coverUrl, color; }
    static class RechargeItem { int amountId, rechargeType, vipDays; String title, price; }
    static class Version { int versionCode; String versionName, updateDesc; }
    static class Catalog { List<Classification> classifications; List<Video> videos; List<Album> albums; List<RechargeItem> recharge; Map<String, String> appParams; Version version; }
    static class Part { String filename; byte[] data; }

    // One dispatcher thread answers every request in turn, so the state needs no locking.
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final String url;
    private final Catalog catalog;
    private long nextId = 1000;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, Video> videos = new LinkedHashMap<>();
    private final Map<Long, Album> albums = new LinkedHashMap<>();
    private final Map<Long, Word> words = new LinkedHashMap<>();
    private final Map<String, Set<Long>> collectedAlbums = new HashMap<>();
    private final Map<String, Set<Long>> collectedWords = new HashMap<>();
    private final Map<String, Integer> orders = new HashMap<>();

    public static WallpaperServer start(int port) throws IOException {
        return new WallpaperServer(port);
    }

    public static void main(String[] args) throws IOException {
        WallpaperServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Wallpaper server stand-in at " + server.url() + "; run the app with -Dwallpaper.host=" + server.url());
    }

    private WallpaperServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (Reader in = new InputStreamReader(WallpaperServer.class.getResourceAsStream("catalog.json"), UTF_8)) {
            catalog = gson.fromJson(in, Catalog.class);
        }
        for (Classification c : catalog.classifications) {
            c.coverUrl = file("class" + c.classificationId + ".png", png(solid(c.color, 120, 120)));
        }
        byte[] video = new byte[4096];
        System.arraycopy("\0\0\0\u0018ftypisom\0\0\0\0isommp41".getBytes(ISO_8859_1), 0, video, 0, 24);
        for (Video v : catalog.videos) {
            v.thumbUrl = file("thumb" + v.videoId + ".png", png(solid(v.color, 90, 160)));
            v.videoUrl = file("video" + v.videoId + ".mp4", video);
            videos.put(v.videoId, v);
        }
        for (Album a : catalog.albums) {
            a.coverImg = a.thumbUrl = videos(v -> v.albumId == a.albumId, null).get(0).thumbUrl;
            albums.put(a.albumId, a);
        }
        catalog.appParams.replaceAll((k, v) -> v.startsWith("superplan/") ? url + v : v);
        file("app.apk", ("APK stand-in, version " + catalog.version.versionName).getBytes(UTF_8));
        http.createContext("/superplan/files/", this::serveFile);
        http.createContext("/superplan/", this::serveApi);
        http.start();
    }

    public String url() {
        return url;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/superplan/files/".length());
        byte[] data = files.get(name);
        String type = URLConnection.guessContentTypeFromName(name);
        if (data == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(UTF_8));
        } else {
            send(ex, 200, type != null ? type : "application/octet-stream", data);
        }
    }

    private void serveApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String module = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
        boolean upload = module.equals("file") || module.equals("savepersonalinfo");
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject request;
        try {
            String data = form(ex.getRequestURI().getRawQuery()).get("data");
            if (data == null && !upload) {
                data = form(new String(body, UTF_8)).get("data");
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "DES"));
            request = JsonParser.parseString(new String(cipher.doFinal(Base64.getDecoder().decode(data)), UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            send(ex, 400, "text/plain", "missing or undecryptable data".getBytes(UTF_8));
            return;
        }
        Object reply;
        try {
            if (upload) {
                Map<String, Part> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                reply = module.equals("file") ? uploadFile(parts) : savePersonalInfo(parts);
            } else {
                JsonElement args = request.get("extendArgs");
                reply = handle(module + "." + str(request, "method"), str(request, "uid"), args != null && args.isJsonObject() ? args.getAsJsonObject() : new JsonObject());
            }
        } catch (RuntimeException e) {
            if (upload) {
                send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(UTF_8));
                return;
            }
            reply = fail(e.getMessage());
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(UTF_8));
    }

    private Object handle(String call, String uid, JsonObject a) {
        switch (call) {
            case "account.doRegister": {
                String id = str(a, "userId"), password = str(a, "password");
                if (id == null || id.isEmpty() || password == null || password.length() < 6) {
                    return fail("an account and a password of at least 6 characters are needed");
                }
                if (users.containsKey(id)) {
                    return fail("this account is already registered");
                }
                User u = new User();
                u.userid = u.username = id;
                u.password = password;
                u.token = UUID.randomUUID().toString();
                users.put(id, u);
                return ok("userinfo", u);
            }
            case "account.registerComplete": {
                User u = found(users.get(str(a, "userId")), "user");
                u.username = str(a, "userName");
                u.iconpath = str(a, "avatarUrl");
                u.siconpath = str(a, "avatarThumbUrl");
                return ok("userinfo", u);
            }
            case "account.dologin": {
                User u = users.get(uid);
                if (u == null || !u.password.equals(str(a, "password"))) {
                    return fail("wrong account or password");
                }
                return ok("userInfo", u);
            }
            case "finduser.finduserinfo":
                return ok("userinfo", found(users.get(str(a, "tarUserId")), "user"));
            case "finduser.getSmsCode": {
                String phone = str(a, "phonenumber");
                if (phone == null || !phone.matches("\\+?\\d{5,15}")) {
                    return fail("not a phone number");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": your verification code is " + code);
                return ok();
            }
            case "finduser.verifySmsCode": {
                String phone = str(a, "phonenumber"), code = str(a, "smscode");
                if (code == null || !code.equals(smsCodes.get(phone))) {
                    return fail("wrong verification code");
                }
                smsCodes.remove(phone);
                return ok();
            }

            case "main.findSelectedVideoList":
            case "video.findSelectedVideoList":
                return ok("videos", page(videos(v -> true, Comparator.comparing((Video v) -> v.uploadTime).reversed()), a));
            case "video.findSelectedVideoList652":
                return ok("videos", page(videos(v -> v.selected, null), a));
            case "video.findHotOrderVideoList":
                return ok("videos", page(videos(v -> true, Comparator.comparingLong((Video v) -> v.useNum).reversed()), a));
            case "video.findClassificationVideoList": {
                int classificationId = num(a, "classificationId");
                found(catalog.classifications.stream().filter(c -> c.classificationId == classificationId).findFirst().orElse(null), "classification");
                return ok("videos", page(videos(v -> v.classificationId == classificationId, null), a));
            }
            case "video.useVideo":
                found(videos.get(id(a, "videoId")), "video").useNum++;
                return ok();
            case "video.exitApp":
                return ok();
            case "album.findClassificationList":
                return ok("classificationBeans", catalog.classifications);

            case "album.findHome": {
                String weekAgo = LocalDateTime.now().minusDays(7).format(TIME);
                JsonObject first = new JsonObject();
                return ok("weeklyAlbums", page(albums(al -> al.createTime.compareTo(weekAgo) >= 0), first),
                        "recommendAlbums", page(albums(al -> !al.vip), first), "vipAlbums", page(albums(al -> al.vip), first));
            }
            case "album.findHomeRecommendAlbumList":
                return ok("recommendAlbumList", page(albums(al -> !al.vip), a));
            case "album.findVipAlbumList":
                return ok("recommendAlbumList", page(albums(al -> al.vip), a));
            case "album.findUserAlbumList": {
                String user = str(a, "tarUserId");
                Set<Long> collected = collectedAlbums.getOrDefault(user, Collections.emptySet());
                return ok("myAlbumList", albums(al -> al.owner != null && al.owner.equals(user)), "collectAlbumList", albums(al -> collected.contains(al.albumId)));
            }
            case "album.createVideoAlbum": {
                String owner = signedIn(uid);
                if (str(a, "albumName") == null || str(a, "albumName").isEmpty()) {
                    return fail("an album needs a name");
                }
                Album al = album(++nextId, owner);
                al.albumName = str(a, "albumName");
                al.albumDesc = str(a, "albumDesc");
                return ok("videoAlbum", al);
            }
            case "album.findVideoAlbum":
                return ok("videoAlbum", found(albums.get(id(a, "albumId")), "album"));
            // Updates store what they are sent, also for an album or video the app has held only locally so far.
            case "album.updateVideoAlbumInfo": {
                Album al = album(id(a, "albumId"), uid);
                al.albumName = str(a, "albumName");
                al.albumDesc = str(a, "albumDesc");
                return ok();
            }
            case "album.updateAlbumCoverImg": {
                Album al = album(id(a, "albumId"), uid);
                al.coverImg = str(a, "coverImg");
                al.thumbUrl = str(a, "thumbUrl");
                return ok();
            }
            case "album.deleteVideoAlbum": {
                long albumId = found(albums.remove(id(a, "albumId")), "album").albumId;
                videos.values().removeIf(v -> v.albumId == albumId);
                return ok();
            }
            case "album.collectAlbum":
                found(albums.get(id(a, "albumId")), "album");
                collectedAlbums.computeIfAbsent(signedIn(uid), k -> new HashSet<>()).add(id(a, "albumId"));
                return ok();
            case "album.unCollectAlbum":
                return collectedAlbums.getOrDefault(signedIn(uid), new HashSet<>()).remove(id(a, "albumId")) ? ok() : fail("this album is not collected");
            case "album.findAlbumVideoList": {
                long albumId = found(albums.get(id(a, "albumId")), "album").albumId;
                return ok("videos", videos(v -> v.albumId == albumId, null));
            }
            case "album.uploadVideo": {
                Album al = album(id(a, "albumId"), signedIn(uid));
                Video v = video(++nextId, uid);
                v.albumId = al.albumId;
                v.videoTitle = str(a, "videoTitle");
                v.videoDesc = str(a, "videoDesc");
                v.videoUrl = str(a, "videoUrl");
                v.thumbUrl = str(a, "thumbUrl");
                if (al.coverImg == null) {
                    al.coverImg = al.thumbUrl = v.thumbUrl;
                }
                return ok("video", v);
            }
            case "album.updateVideoInfo": {
                Video v = video(id(a, "videoId"), uid);
                v.videoTitle = str(a, "videoTitle");
                v.videoDesc = str(a, "videoDesc");
                return ok();
            }
            case "album.deleteVideo":
                found(videos.remove(id(a, "videoId")), "video");
                return ok();

            case "word.addAlbumWord": {
                signedIn(uid);
                if (str(a, "enWord") == null || str(a, "enWord").isEmpty()) {
                    return fail("a word is needed");
                }
                Word w = new Word();
                w.wordId = ++nextId;
                w.albumId = num(a, "albumId");
                words.put(w.wordId, setWord(w, a));
                return ok("wordId", w.wordId);
            }
            case "word.updateAlbumWord":
                setWord(found(words.get(id(a, "wordId")), "word"), a);
                return ok();
            case "word.deleteAlbumWord":
                found(words.remove(id(a, "wordId")), "word");
                return ok();
            case "word.findAlbumWordList": {
                long albumId = id(a, "albumId");
                return ok("words", words.values().stream().filter(w -> w.albumId == albumId).collect(Collectors.toList()));
            }
            case "word.collectWord":
                found(words.get(id(a, "wordId")), "word");
                collectedWords.computeIfAbsent(signedIn(uid), k -> new HashSet<>()).add(id(a, "wordId"));
                return ok();
            case "word.unCollectWord":
                return collectedWords.getOrDefault(signedIn(uid), new HashSet<>()).remove(id(a, "wordId")) ? ok() : fail("this word is not collected");
            case "word.findCollectWords": {
                Set<Long> collected = collectedWords.getOrDefault(signedIn(uid), Collections.emptySet());
                return ok("words", page(words.values().stream().filter(w -> collected.contains(w.wordId)).collect(Collectors.toList()), a));
            }

            case "recharge.findRechargeList": {
                int type = num(a, "rechargeType");
                return ok("rechargeList", catalog.recharge.stream().filter(r -> type == 0 || r.rechargeType == type).collect(Collectors.toList()));
            }
            case "recharge.wxPrePay":
            case "recharge.aliPrePay": {
                int amountId = num(a, "amountId");
                RechargeItem item = found(catalog.recharge.stream().filter(r -> r.amountId == amountId).findFirst().orElse(null), "recharge item");
                boolean wx = call.equals("recharge.wxPrePay");
                String outTradeNo = (wx ? "WX" : "ALI") + ++nextId;
                orders.put(outTradeNo, item.amountId);
                return wx ? ok("outTradeNo", outTradeNo, "prepayId", "prepay_" + outTradeNo)
                        : ok("outTradeNo", outTradeNo, "orderInfo", "out_trade_no=" + outTradeNo + "&subject=" + item.title + "&total_amount=" + item.price);
            }
            case "recharge.verifyaliPay":
            case "recharge.verifyWxPay":
                found(orders.get(str(a, "outTradeNo")), "order");
                return fail("this order has not been paid");

            case "main.appParamsTiktok":
                return ok("appParams", catalog.appParams);
            case "checkupdate.tiktokCheckupdate":
                return ok("versionCode", catalog.version.versionCode, "versionName", catalog.version.versionName,
                        "updateDesc", catalog.version.updateDesc, "apkUrl", url + "superplan/files/app.apk");
            default:
                return fail("unknown method " + call);
        }
    }

    /** file.do: stores the file and answers its URL, plus a thumbnail's URL for a picture. */
    private Object uploadFile(Map<String, Part> parts) {
        Part file = parts.get("file");
        if (file == null || file.filename == null) {
            throw new IllegalArgumentException("no file");
        }
        String name = ++nextId + "_" + file.filename.replaceAll("[^\\w.-]", "_");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1);
        reply.put("url", file(name, file.data));
        reply.put("thumUrl", thumbnail(name, file.data));
        return reply;
    }

    /** savepersonalinfo.do: name and maxim (URL-encoded), and the avatar and header banner when sent. */
    private Object savePersonalInfo(Map<String, Part> parts) {
        User u = found(users.get(text(parts, "userid")), "user");
        u.username = URLDecoder.decode(text(parts, "username"), UTF_8);
        u.maxim = URLDecoder.decode(text(parts, "maxim"), UTF_8);
        Part avatar = parts.get("avatar"), banner = parts.get("headerbanner");
        if (avatar != null) {
            String name = ++nextId + "_avatar";
            u.iconpath = file(name, avatar.data);
            u.siconpath = thumbnail(name, avatar.data);
        }
        if (banner != null) {
            u.headerbanner = file(++nextId + "_banner", banner.data);
        }
        return ok("userinfo", u);
    }

    private List<Video> videos(Predicate<Video> filter, Comparator<Video> order) {
        List<Video> list = videos.values().stream().filter(filter).collect(Collectors.toList());
        if (order != null) {
            list.sort(order);
        }
        return list;
    }

    /** Albums, newest first (the catalogue lists its albums oldest first). */
    private List<Album> albums(Predicate<Album> filter) {
        List<Album> list = albums.values().stream().filter(filter).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    private Album album(long id, String owner) {
        return albums.computeIfAbsent(id, k -> {
            Album al = new Album();
            al.albumId = k;
            al.owner = owner;
            al.createTime = LocalDateTime.now().format(TIME);
            return al;
        });
    }

    private Video video(long id, String owner) {
        return videos.computeIfAbsent(id, k -> {
            Video v = new Video();
            v.videoId = k;
            v.userid = owner;
            v.uploadTime = LocalDateTime.now().format(TIME);
            return v;
        });
    }

    private static Word setWord(Word w, JsonObject a) {
        w.enWord = str(a, "enWord");
        w.phoneticSymbol = str(a, "phoneticSymbol");
        w.explanation = str(a, "explanation");
        w.audioUrl = str(a, "audioUrl");
        return w;
    }

    /** Page pageIndex (from 1; 0 counts as 1) of PAGE_SIZE items. */
    private static <T> List<T> page(List<T> list, JsonObject a) {
        int from = Math.min(Math.max(num(a, "pageIndex") - 1, 0) * PAGE_SIZE, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    private static String signedIn(String uid) {
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("please sign in first");
        }
        return uid;
    }

    private static <T> T found(T item, String what) {
        if (item == null) {
            throw new IllegalArgumentException(what + " not found");
        }
        return item;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long id(JsonObject o, String key) {
        return Long.parseLong(found(str(o, key), key));
    }

    private static int num(JsonObject o, String key) {
        return str(o, key) == null ? 0 : Integer.parseInt(str(o, key));
    }

    private static Map<String, Object> ok(Object... payload) {
        return body("1", "ok", payload);
    }

    private static Map<String, Object> fail(String message) {
        return body("0", message);
    }

    private static Map<String, Object> body(String code, String message, Object... payload) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        for (int i = 0; i < payload.length; i += 2) {
            body.put((String) payload[i], payload[i + 1]);
        }
        return Collections.singletonMap("body", body);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return map;
    }

    private static Map<String, Part> multipart(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (!boundary.find()) {
            throw new IllegalArgumentException("not a multipart upload");
        }
        Map<String, Part> parts = new HashMap<>();
        // ISO-8859-1 turns each byte into one char and back, so file bytes survive splitting the text.
        for (String chunk : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(headEnd < 0 ? "" : chunk.substring(0, headEnd));
            if (name.find()) {
                Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(chunk.substring(0, headEnd));
                Part part = new Part();
                part.filename = filename.find() ? filename.group(1) : null;
                part.data = chunk.substring(headEnd + 4, chunk.length() - 2).getBytes(ISO_8859_1);
                parts.put(name.group(1), part);
            }
        }
        return parts;
    }

    private static String text(Map<String, Part> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name).data, UTF_8) : "";
    }

    /** Keeps the file and answers the URL it is served at. */
    private String file(String name, byte[] data) {
        files.put(name, data);
        return url + "superplan/files/" + name;
    }

    /** A picture's thumbnail (at most 160 px wide), kept and served like a file; null for anything else. */
    private String thumbnail(String name, byte[] data) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null) {
                return null;
            }
            int w = Math.min(image.getWidth(), 160), h = Math.max(1, image.getHeight() * w / image.getWidth());
            BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = thumb.createGraphics();
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            return file(name + "_thumb.png", png(thumb));
        } catch (IOException e) {
            return null;
        }
    }

    private static BufferedImage solid(String color, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
