/*
 * Event object holding one BlurLevel; the only constructor takes the level, so each instance is
 * created with one, and setLevel can replace it later.
 */
package com.zensatra.tiktokwallpaper.bean.event;

import com.zensatra.tiktokwallpaper.effects.mode.BlurLevel;

/**
 * @desc 模糊等级选择事件
 */
public class VagueLevelEvent {

    private BlurLevel level;

    public BlurLevel getLevel() {
        return level;
    }

    public void setLevel(BlurLevel level) {
        this.level = level;
    }

    public VagueLevelEvent(BlurLevel level) {
        this.level = level;
    }
}
