package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 删除作品集事件
 */
public class DeleteAlbumEvent {
}
