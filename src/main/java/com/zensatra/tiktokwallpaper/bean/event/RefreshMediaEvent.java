package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 刷新视频列表
 */
public class RefreshMediaEvent {
}
