package com.zensatra.tiktokwallpaper.listener;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 下载GifDrawable接口
 */
public interface DownLoadGifDrawableListener {

    /**
     * 下载成功
     * @param gifDrawable 给Drawable对象
     */
    void downLoadSuccess(GifDrawable gifDrawable);

    /**
     * 下载失败
     */
    void downLoadFailed();


}
