/*
 * Upload callback with byte progress, success with URL and file name, or failure.
 */
package com.zensatra.tiktokwallpaper.listener;

public interface UploadFileListener {

    void onProgressUpdate(long uploaded, long total);
    void uploadSuccess(String url,String fileName);
    void uploadFailed();

}
