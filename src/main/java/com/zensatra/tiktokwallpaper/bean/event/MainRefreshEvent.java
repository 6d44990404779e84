package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 主页面刷新事件
 */
public class MainRefreshEvent {
}
