/*
 * Downloads an APK over HTTP into a local file while updating a horizontal ProgressDialog, then
 * hands the file back so the package installer can be opened. The Context-based downLoadApk shows
 * the dialog and runs the blocking overload on a new thread. On success it sends the File to the
 * caller's Handler as message 9999. installApk then opens the installer for that file and finishes
 * the calling Activity.
 */
package com.zensatra.tiktokwallpaper.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtil {
    /**
     * The button listener and the download thread both use this dialog, and each call to the
     * Context overload replaces it.
     */
    private static ProgressDialog pd;

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //安装应用的uri地址要从FileProvider获取,注意上在AndroidManifest.xml写配置.
            uri = FileProvider.getUriForFile(context,
                    "com.zensatra.wallpaper" + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        ((Activity) context).finish();
    }
    /**
     * This call blocks and must run off the main thread. It returns the saved file, or null after
     * printing the stack trace of any exception.
     */
    public static File downLoadApk(ProgressDialog pd, String url, String savePath) {
        try {
            URL mUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(60 * 1000);
            InputStream is = conn.getInputStream();
            if (pd != null) {
                pd.setMax(conn.getContentLength());
            }
            File file = new File(savePath);
            // A file that already exists with the server's Content-Length is reused without
            // downloading again; for example, a 5,000,000-byte file matching a length of 5,000,000
            // returns at once. An unknown length of -1 never matches.
            if (file.exists() && file.length() == conn.getContentLength()) {
                if (pd != null) {
                    pd.dismiss();
                }
                is.close();
                return file;
            }
            FileOutputStream fos = new FileOutputStream(file);
            int len = -1;
            int progress = 0;
            byte[] buf = new byte[1024];
            // The copy runs in 1 KB chunks, and the running byte total moves the bar toward its
            // maximum, which is the Content-Length.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                progress += len;
                if (pd != null) {
                    pd.setProgress(progress);
                }
            }
            fos.flush();
            fos.close();
            is.close();
            return file;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void downLoadApk(Context context, final Handler handler, final String url, final String savepath) {
        pd=new ProgressDialog(context);
        pd.setTitle("下载");
        pd.setMessage("正在下载中...");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        // This button only hides the dialog, and the thread keeps downloading.
        pd.setButton("后台下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pd.dismiss();
            }
        });
        pd.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = downLoadApk(pd, url, savepath);
                if (file != null) {
                    if(handler!=null){
                        Message msg=handler.obtainMessage();
                        // The Handler must check for the code 9999 to receive the downloaded File
                        // in obj.
                        msg.what=9999;
                        msg.obj=file;
                        handler.sendMessage(msg);
                    }
                } else {
                    ToastUtil.showToast("下载失败");
                }
                if(pd.isShowing()){
                    pd.dismiss();
                }
            }
        }).start();
    }
}
