/*
 * Names video cache files from their source URL.
 */
package com.zensatra.tiktokwallpaper.widget;

import com.danikula.videocache.file.FileNameGenerator;
import com.zensatra.tiktokwallpaper.utils.Utils;

public class MyFileNameGenerator implements FileNameGenerator {

    public String generate(String url) {
        // The name comes entirely from Utils.getUrlFileName.
        return Utils.getUrlFileName(url);
    }
}
