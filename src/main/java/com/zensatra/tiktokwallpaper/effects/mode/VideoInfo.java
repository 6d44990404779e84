/*
 * Holds one video's source path, size, duration, rotation, frame rate and bit rate, plus a
 * frame-sampling interval and output size, as public fields in a Serializable object.
 */
package com.zensatra.tiktokwallpaper.effects.mode;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    /**
     * 文件路径
     */
    public String path;
    /**
     * 宽
     */
    public int width;
    /**
     * 高
     */
    public int height;
    /**
     * 时长
     */
    public int duration;
    /**
     * 旋转角度
     */
    public int rotation;
    /**
     * 帧率
     */
    public int frameRate;
    /**
     * 视频比特率
     */
    public int bitRate;
    /**
     * 抽帧间隔
     */
    public int frameInterval;
    /**
     * 输出宽
     */
    public int outputWidth;
    /**
     * 输出高
     */
    public int outputHeight;

}
