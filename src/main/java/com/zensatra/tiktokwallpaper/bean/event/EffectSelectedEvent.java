/*
 * Event object carrying one chosen EffectsLibrary.EffectsType, which stays null until
 * setEffectsType is called and is returned exactly as stored.
 */
package com.zensatra.tiktokwallpaper.bean.event;

import com.zensatra.tiktokwallpaper.effects.EffectsLibrary;

/**
 * @desc 特效选择事件
 */
public class EffectSelectedEvent {

    private EffectsLibrary.EffectsType effectsType;

    public EffectsLibrary.EffectsType getEffectsType() {
        return effectsType;
    }

    public void setEffectsType(EffectsLibrary.EffectsType effectsType) {
        this.effectsType = effectsType;
    }
}
