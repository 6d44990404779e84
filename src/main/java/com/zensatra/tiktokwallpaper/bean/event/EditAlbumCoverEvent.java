package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 编辑相册封面事件
 */
public class EditAlbumCoverEvent {
}
