package com.zensatra.tiktokwallpaper.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Where the app's files go and how they are written. Downloads and edited clips live under
 * Movies/VideoWallpaper on the external storage, so the gallery can list them.
 */
public class FileUtil {

    private static final String APP_FOLDER = "VideoWallpaper";

    /**
     * The download folder, created if missing, ending with a separator.
     */
    public String getDownLoadPath() {
        return getFolder(APP_FOLDER);
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The path of an edited clip named name, in the clip folder (created if missing).
     */
    public static String getClipPath(String name) {
        return getFolder(APP_FOLDER + File.separator + "clip") + name;
    }

    private static String getFolder(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * Writes the bitmap as a JPEG to path. A null bitmap (no frame could be read) writes nothing.
     */
    public static void saveOutput(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the file at srcPath into out and closes both. Only a missing source is thrown.
     */
    public static void copy(String srcPath, OutputStream out) throws FileNotFoundException {
        InputStream in = new FileInputStream(srcPath);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the file at srcPath to dstPath through file channels.
     */
    public static void fileCopy_channel(String srcPath, String dstPath) {
        try (FileChannel in = new FileInputStream(srcPath).getChannel();
             FileChannel out = new FileOutputStream(dstPath).getChannel()) {
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
