/*
 * Single callback reporting upload progress as bytes sent out of the total.
 */
package com.zensatra.tiktokwallpaper.listener;

/**
 * 上传进度
 *
 */
public interface UploadProgressListener {
    void transferred(long uploaded, long total);

}
