package com.zensatra.tiktokwallpaper.bean.event;

/**
 * @desc 清除特效设置事件
 */
public class ClearEffectSettingEvent {
}
