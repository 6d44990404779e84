/*
 * Static helpers for the app's network traffic: multipart POST uploads of profile data and files
 * through commons-httpclient, image and GIF downloads through HttpURLConnection backed by bitmap
 * and GIF caches, lookups of locally saved user icons, and a connectivity check. Both upload paths
 * add one query parameter, data, built by serializing an empty BaseRequest with Gson, passing it
 * through EncryptUtils.encryptDESString and URL-encoding the result. Every asynchronous method
 * starts a new Thread for the blocking I/O and reports back through a Handler created on the
 * calling thread, using message code 1 for success and 0 for failure. The public uploadFile builds
 * its parts and delegates to a private overload that also reports byte-level progress.
 */
package com.zensatra.tiktokwallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zensatra.tiktokwallpaper.DataInterface;
import com.zensatra.tiktokwallpaper.httpmanager.BaseRequest;
import com.zensatra.tiktokwallpaper.httpmanager.EncryptUtils;
import com.zensatra.tiktokwallpaper.httpmanager.ProgressOutHttpEntity;
import com.zensatra.tiktokwallpaper.listener.DownLoadGifDrawableListener;
import com.zensatra.tiktokwallpaper.listener.DownLoadIconListener;
import com.zensatra.tiktokwallpaper.listener.UploadFileListener;
import com.zensatra.tiktokwallpaper.listener.UploadListener;
import com.zensatra.tiktokwallpaper.listener.UploadProgressListener;
import com.zensatra.tiktokwallpaper.utils.network.NetWorkBitmapCache;
import com.zensatra.tiktokwallpaper.utils.network.NetWorkGifDrawableCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import pl.droidsonroids.gif.GifDrawable;

public class NetUtil {

    /**
     * Resolved once, when the class is initialized, from FileUtil.getSDPath(); for example a root
     * of /sdcard gives /sdcard/douinwallpaper/usericons. The two getLocal*UserIcon readers build
     * their file names under this directory.
     */
    public static String USERS_ICON_PATH = FileUtil.getSDPath() + File.separator + "douinwallpaper" + File.separator + "usericons";//保存下载的图片的路径


    /**
     * 保存个人信息(用户名，签名，头像图片，头部图片)
     * @param context
     * @param username
     * @param maxim
     * @param userIconFile
     * @param headerBannerFile
     * @param uploadListener
     */
    public static void savePersonalInfo(Context context,String username,final String maxim, File userIconFile,File headerBannerFile,final UploadListener uploadListener){
        new User(context);
        // The empty array marks failure: it stays empty only when building the parts in the chosen
        // branch below throws, and that is checked after the branches.
        Part[] parts = new Part[]{};
        // The four branches differ only in which FileParts they add (both files, avatar only,
        // banner only, or neither); the source, userid, username and maxim text fields are the
        // same in every case, and username and maxim are URL-encoded as UTF-8 before they are
        // sent.
        if (userIconFile != null && headerBannerFile != null){
            try {
                parts = new Part[]{
                        new StringPart("source", "android"),
                        new StringPart("userid", User.getUserAccount()),
                        new StringPart("username", URLEncoder.encode(username,"utf-8")),
                        new StringPart("maxim", URLEncoder.encode(maxim,"utf-8")),
                        new FilePart("avatar", userIconFile),
                        new FilePart("headerbanner", headerBannerFile)
                };
            } catch (Exception e) {
                // An exception here (for example FileNotFoundException from a FilePart, or a
                // NullPointerException from URLEncoder on a null username or maxim) leaves parts
                // empty, which the length check below turns into uploadFailed.
                e.printStackTrace();
            }
        }else if (userIconFile != null){
            try {
                parts = new Part[]{
                        new StringPart("source", "android"),
                        new StringPart("userid", User.getUserAccount()),
                        new StringPart("username", URLEncoder.encode(username,"utf-8")),
                        new StringPart("maxim", URLEncoder.encode(maxim,"utf-8")),
                        new FilePart("avatar", userIconFile)
                };
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(headerBannerFile != null){
            try {
                parts = new Part[]{
                        new StringPart("source", "android"),
                        new StringPart("userid", User.getUserAccount()),
                        new StringPart("username", URLEncoder.encode(username,"utf-8")),
                        new StringPart("maxim", URLEncoder.encode(maxim,"utf-8")),
                        new FilePart("headerbanner", headerBannerFile)
                };
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            try {
                parts = new Part[]{
                        new StringPart("source", "android"),
                        new StringPart("userid", User.getUserAccount()),
                        new StringPart("username", URLEncoder.encode(username,"utf-8")),
                        new StringPart("maxim", URLEncoder.encode(maxim,"utf-8"))
                };
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The failure is reported synchronously on the caller's thread, and no request is sent.
        if (parts.length == 0){
            if (uploadListener != null){
                uploadListener.uploadFailed();
            }
            return;
        }

        // The data parameter carries no user fields; it is a default BaseRequest serialized to
        // JSON and then encrypted, while the profile values travel only in the multipart body.
        BaseRequest<String> baseRequest = new BaseRequest<>();
        String gatherData = new Gson().toJson(baseRequest);
        gatherData = EncryptUtils.encryptDESString(gatherData);
        try {
            // URL-encoding lets the encrypted text sit safely in the query string. UTF-8 is always
            // supported by Java, so the catch keeps the unencoded value only in theory.
            gatherData = URLEncoder.encode(gatherData,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The parameter is appended directly to the base URL string, so the base must already end
        // where a query parameter can begin.
        String urlString = DataInterface.getSavePersonalInfoUrl() + "data=" + gatherData;
        uploadIconFile(urlString,parts,uploadListener);
    }

    /**
     * 保存文件
     * @param fileUrl
     * @param parts
     * @param uploadListener
     */
    public static void uploadIconFile(final String fileUrl,final Part [] parts, final UploadListener uploadListener){
        // new Handler() binds to the Looper of the thread that calls this method, so the method
        // must be called from a Looper thread, typically the main thread; both listener callbacks
        // then run on that thread.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 0 means failure and code 1 means success with the response body in obj; any
                // other code is ignored.
                switch (msg.what){
                    case 0:
                        if (uploadListener != null){
                            uploadListener.uploadFailed();
                        }
                        break;
                    case 1:
                        if (uploadListener != null){
                            uploadListener.uploadSuccess((String) msg.obj);
                        }
                        break;
                }
            }
        };

        // The POST blocks, so it runs on a new background thread and hands its result back only
        // through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PostMethod postMethod = new PostMethod(fileUrl);
                try {

                    postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod
                            .getParams()));
                    // Only the connect timeout is set here, at 5000 ms, and this entity reports no
                    // upload progress, unlike the private uploadFile.
                    HttpClient client = new HttpClient();
                    // 设置连接超时时间
                    client.getHttpConnectionManager().getParams()
                            .setConnectionTimeout(5000);
                    int status = client.executeMethod(postMethod);
                    // Any status other than 200 counts as failure, including other 2xx codes, and
                    // the response body is then not read.
                    if (status == HttpStatus.SC_OK) {
                        Log.d("NetUtil", "上传文件成功");
                        String response = postMethod.getResponseBodyAsString();
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e("NetUtil", e.getLocalizedMessage(), e);
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } finally {
                    // Runs on success, on a non-200 status and on exceptions, so the HttpClient
                    // connection is released in all three cases.
                    postMethod.releaseConnection();
                }
            }
        }).start();

    }


    /**
     * 上传文件
     * @param type   文件类型
     * @param uploadFile 要上传的文件
     * @param uploadFileListener
     */
    public static void uploadFile(Context context,String type, File uploadFile, final UploadFileListener uploadFileListener){
        // If the FilePart cannot be created, this array is never filled, because the catch returns
        // early.
        Part[] parts = new Part[]{};
        try {
            FilePart filePart = new FilePart("file", uploadFile);
            // Sets UTF-8 as the charset of this multipart part.
            filePart.setCharSet("UTF-8");
            parts = new Part[]{
                    new StringPart("userid", User.getUserAccount()),
                    new StringPart("type", type),
                    filePart
            };
        } catch (FileNotFoundException e) {
            // FileNotFoundException from the FilePart constructor is reported synchronously on the
            // caller's thread, before any thread is started.
            e.printStackTrace();
            if (uploadFileListener != null){
                uploadFileListener.uploadFailed();
            }
            return;
        }

        // Builds the same encrypted data parameter as savePersonalInfo: a Gson-serialized default
        // BaseRequest, encrypted, then URL-encoded.
        BaseRequest<String> baseRequest = new BaseRequest<>();
        String gatherData = new Gson().toJson(baseRequest);
        gatherData = EncryptUtils.encryptDESString(gatherData);

        try {
            gatherData = URLEncoder.encode(gatherData,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String urlString = DataInterface.UPLOAD_FILE + "data=" + gatherData;

        // Adapts the private overload's raw String response into UploadFileListener calls. The
        // adapter itself is never null, so the private overload can call transferred on it without
        // a null check.
        uploadFile(urlString,parts, new UploadListener(){
            @Override
            public void uploadSuccess(String response) {
                if (uploadFileListener != null){
                    // The body is parsed with fastjson. A null parse result or a code other than 1
                    // is reported as failure; for example {"code":1,"url":"a","thumUrl":"b"} gives
                    // uploadSuccess("a","b"), while {"code":0} gives uploadFailed().
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    if (jsonObject == null || jsonObject.getIntValue("code") != 1){
                        uploadFileListener.uploadFailed();
                        return;
                    }
                    // The keys are read as url and thumUrl, with that capitalization; a missing
                    // key makes getString return null, and that null is passed through to the
                    // listener.
                    String url = jsonObject.getString("url");
                    String thumurl = jsonObject.getString("thumUrl");
                    uploadFileListener.uploadSuccess(url,thumurl);
                }
            }

            @Override
            public void transferred(long transferredBytes, long totalBytes) {
                if(uploadFileListener != null){
                    uploadFileListener.onProgressUpdate(transferredBytes, totalBytes);
                }
            }

            @Override
            public void uploadFailed() {
                if (uploadFileListener != null){
                    uploadFileListener.uploadFailed();
                }
            }
        });
    }

    private static void uploadFile(final String fileUrl, final Part [] parts, final UploadListener uploadListener){
        // Same dispatch as in uploadIconFile: it binds to the caller's Looper, and code 1 carries
        // the response String.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        if (uploadListener != null){
                            uploadListener.uploadFailed();
                        }
                        break;
                    case 1:
                        if (uploadListener != null){
                            uploadListener.uploadSuccess((String) msg.obj);
                        }
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                PostMethod postMethod = new PostMethod(fileUrl);
                try {

                    // ProgressOutHttpEntity wraps the same multipart parts and forwards progress
                    // through the UploadProgressListener while the body is written.
                    postMethod.setRequestEntity(new ProgressOutHttpEntity(parts, postMethod.getParams(), new UploadProgressListener() {
                        @Override
                        public void transferred(long transferredBytes, long totalBytes) {
                            // Calls uploadListener without a null check; the only caller in this
                            // class passes a non-null adapter.
                            uploadListener.transferred(transferredBytes,totalBytes);
                        }
                    }));
                    // Large files get a 30000 ms connect timeout here, compared with 5000 ms in
                    // uploadIconFile.
                    HttpClient client = new HttpClient();
                    // 设置连接超时时间
                    client.getHttpConnectionManager().getParams()
                            .setConnectionTimeout(30000);
                    int status = client.executeMethod(postMethod);
                    // Only status 200 counts as success and has its body read; everything else,
                    // and every exception, becomes code 0.
                    if (status == HttpStatus.SC_OK) {
                        Log.d("NetUtil", "上传文件成功");
                        String response = postMethod.getResponseBodyAsString();
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e("NetUtil", e.getLocalizedMessage(), e);
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } finally {
                    postMethod.releaseConnection();
                }
            }
        }).start();
    }

    /**
     * 获取本地保存的其它用户的头像
     * @return
     */
    public static Bitmap getLocalOtherUserIcon(String otherUserId){
        // Reads the file <USERS_ICON_PATH>/<id>_icon, for example usericons/42_icon for id 42;
        // BitmapFactory.decodeFile returns null if the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(USERS_ICON_PATH + File.separator + otherUserId + "_" + "icon");
    }

    /**
     * 获取本地保存的其它用户的原始头像
     * @param otherUserId
     * @return
     */
    public static Bitmap getLocalOriginOtherUserIcon(String otherUserId){
        // Same lookup as getLocalOtherUserIcon, but for the file with the _icon_og suffix, for
        // example usericons/42_icon_og.
        return BitmapFactory.decodeFile(USERS_ICON_PATH + File.separator + otherUserId + "_" + "icon_og");
    }

    /**
     * 判断当前是否有网络
     * @param context
     * @return 有网络返回true 没有网络返回false
     */
    public static boolean hasNetwork(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and the && stops
        // before isAvailable is called, so that case gives false.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 从指定的url下载图片，保存到本地
     * @param context
     * @param imagUrl
     * @param savePath
     * @param downLoadListener
     */
    public static void downLoadGif(final Context context, final String imagUrl, final String savePath, final DownLoadIconListener downLoadListener){
        // Code 1 casts obj to Bitmap, but this method always sends null in obj, so downLoadSuccess
        // receives null and the result is the file at savePath.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        if(downLoadListener != null){
                            downLoadListener.downLoadFailed();
                        }
                        break;
                    case 1:
                        if(downLoadListener != null){
                            Bitmap icon = (Bitmap) msg.obj;
                            downLoadListener.downLoadSuccess(icon);
                        }
                        break;

                }
            }
        };

        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // MalformedURLException is a subclass of IOException, so a bad URL string
                    // reaches the same failure message as a network error.
                    URL url = new URL(imagUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    // The bytes are written to disk as they arrive, with no decoding, so the file
                    // holds exactly what the server sent.
                    InputStream is = conn.getInputStream();
                    if (is != null) {
                        int len = 0;
                        byte[] buf = new byte[1024];
                        // Opening the stream this way truncates any existing file at savePath. If
                        // the parent directory does not exist, it throws FileNotFoundException,
                        // which is reported as failure.
                        FileOutputStream out = new FileOutputStream(savePath);
                        // Copies in 1 KB chunks until read returns -1, flushing after each chunk.
                        while ((len = is.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            out.flush();
                        }
                        out.close();
                        is.close();

                        // Success is posted only after both streams are closed, so the listener
                        // sees a complete file.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = null;
                        handler.sendMessage(msg);
                    }else{
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        };

        new Thread(downloadTask).start();
    }

    /**
     * 从指定的URL下载图片
     * @param context
     * @param iconUrl
     * @param downLoadListener
     */
    public static void downLoadBitmap(final Context context, final String iconUrl, final DownLoadIconListener downLoadListener){
        // Code 1 hands the Bitmap from obj to the listener; code 0 calls downLoadFailed.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        if(downLoadListener != null){
                            downLoadListener.downLoadFailed();
                        }
                        break;
                    case 1:
                        if(downLoadListener != null){
                            Bitmap icon = (Bitmap) msg.obj;
                            downLoadListener.downLoadSuccess(icon);
                        }
                        break;

                }
            }
        };

        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    // A cache hit skips the network and is delivered as success with the cached
                    // Bitmap.
                    Bitmap cacheBitmap = NetWorkBitmapCache.getInstance(context).getCacheBitmap(iconUrl);
                    if(cacheBitmap != null){
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = cacheBitmap;
                        handler.sendMessage(msg);
                    }else{
                        url = new URL(iconUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(30000);
                        conn.setReadTimeout(30000);
                        InputStream is = conn.getInputStream();
                        if (is == null) {
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }else{
                            // decodeStream returns null for data it cannot decode. The next line
                            // turns that into code 0, so only a non-null Bitmap is delivered as
                            // success.
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            Message msg = handler.obtainMessage();
                            msg.what = bitmap != null ? 1 : 0;
                            msg.obj = bitmap;
                            handler.sendMessage(msg);
                            // The result is posted before the stream is closed and the Bitmap is
                            // stored in the cache, so the listener may run before the cache holds
                            // this URL.
                            is.close();
                            NetWorkBitmapCache.getInstance(context).putCacheBitmap(iconUrl,bitmap);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

            }
        };

        new Thread(downloadTask).start();
    }


    public static void downLoadGifDrawable(final Context context, final String imageurl, final DownLoadGifDrawableListener downLoadListener){
        // Code 1 casts obj to GifDrawable, and the listener receives whatever the cache produced.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        if(downLoadListener != null){
                            downLoadListener.downLoadFailed();
                        }
                        break;
                    case 1:
                        if(downLoadListener != null){
                            GifDrawable gifDrawable = (GifDrawable) msg.obj;
                            downLoadListener.downLoadSuccess(gifDrawable);
                        }
                        break;
                }
            }
        };

        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Checks the GIF cache first; a hit is delivered at once and nothing is
                    // downloaded.
                    GifDrawable cacheGifDrawable = NetWorkGifDrawableCache.getInstance(context).getCacheGifDrawable(imageurl);
                    if(cacheGifDrawable != null){
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = cacheGifDrawable;
                        handler.sendMessage(msg);
                    }else{
                        URL url = new URL(imageurl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(30000);
                        conn.setReadTimeout(30000);
                        InputStream is = conn.getInputStream();
                        if (is == null) {
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }else{
                            // The open network stream goes to the cache, which must consume it
                            // here, before is.close() below.
                            NetWorkGifDrawableCache.getInstance(context).putCacheGifDrawable(imageurl,is);
                            // The drawable is read back from the cache instead of being decoded
                            // here, and this message reports success with whatever value that read
                            // returns.
                            GifDrawable drawable = NetWorkGifDrawableCache.getInstance(context).getCacheGifDrawable(imageurl);
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = drawable;
                            handler.sendMessage(msg);
                            // The stream is closed only after the cache has stored it and the
                            // message is posted; an IOException thrown before this line skips the
                            // close and is reported as code 0.
                            is.close();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

            }
        };

        new Thread(downloadTask).start();
    }
}
