package com.zensatra.tiktokwallpaper.httpmanager;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding, Base64) of the request JSON that travels as data=. The key is the
 * setting wallpaper.deskey (a system property, 8 characters), DEFAULT_KEY when unset; the server
 * stand-in in stubs/ reads the same setting.
 */
public class EncryptUtils {
    public static final String DEFAULT_KEY = "wpVideo8";
    private static final String KEY = System.getProperty("wallpaper.deskey", DEFAULT_KEY);

    public static String encryptDESString(String data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
