/*
 * Callback pair for downloading a bitmap icon: one success, one failure.
 */
package com.zensatra.tiktokwallpaper.listener;

import android.graphics.Bitmap;

public interface DownLoadIconListener {

    void downLoadSuccess(Bitmap bitmap);

    void downLoadFailed();


}
