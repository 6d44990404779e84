/*
 * Upload callback with byte progress, success with a host string, or failure.
 */
package com.zensatra.tiktokwallpaper.listener;

public interface UploadListener {

    void transferred(long uploaded,long total);

    void uploadSuccess(String fileHost);

    void uploadFailed();


}
