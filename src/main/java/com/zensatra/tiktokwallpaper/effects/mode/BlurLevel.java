package com.zensatra.tiktokwallpaper.effects.mode;

/**
 * 模糊等级: level is the number of samples taken on each side (0 = none), radius the step between
 * samples in pixels of the reduced image, levelName the label shown for it.
 */
public class BlurLevel {

    private float level;
    private float radius;
    private String levelName;

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
