package com.zensatra.tiktokwallpaper.utils;

import java.util.regex.Pattern;

/**
 * Text checks.
 */
public class EncodingConvert {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * True when the text holds at least one CJK ideograph.
     */
    public static boolean isContainsChinese(String str) {
        return CHINESE.matcher(str).find();
    }
}
