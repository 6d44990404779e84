package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 分享成功事件
 */
public class ShareSuccessEvent {
}
