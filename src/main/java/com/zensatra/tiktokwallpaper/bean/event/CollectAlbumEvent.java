package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 收藏视频事件
 */
public class CollectAlbumEvent {
}
