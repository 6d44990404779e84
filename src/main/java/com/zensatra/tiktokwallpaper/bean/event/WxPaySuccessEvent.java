package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 微信支付成功事件
 */
public class WxPaySuccessEvent {
}
