/*
 * Chains a list of lens filters so that each one renders the output of the one before it.
 * Lifecycle and settings calls are passed to every filter in list order. drawFrameBuffer feeds the
 * input texture to the first filter and each returned texture id to the next. The group has no
 * program of its own: onCreateProgram is empty, and create is passed on to the member filters
 * instead.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import java.util.List;

/**
 * Describe:组合滤镜 把支持的滤镜都加入到GroupFilter。
 * 线性处理渲染，前一个滤镜输出会作为下一个滤镜图片传入
 */
public class GroupFilter extends BaseLensFilter {

    private List<BaseLensFilter> filters;

    //绘制上一个滤镜的纹理id
    private int nextTextureId;

    /**
     * The list is kept as given and read on every call; its order is the render order.
     */
    public GroupFilter(List<BaseLensFilter> filters) {
        this.filters = filters;
    }

    @Override
    public void onCreateProgram(Context context) {
    }

    @Override
    public void create(Context context) {
        for (BaseLensFilter filter : filters) {
            filter.create(context);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        for (BaseLensFilter filter : filters) {
            filter.setVideoSize(width, height);
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        for (BaseLensFilter filter : filters) {
            filter.onSizeChange(width, height);
        }
    }

    /**
     * 旋转
     */
    @Override
    public void rotateVideoM(float rotate) {
        for (BaseLensFilter filter : filters) {
            filter.rotateVideoM(rotate);
        }
    }

    /**
     * 播放进度
     */
    @Override
    public void onCurrentPosition(long durationMs, long positionMs) {
        for (BaseLensFilter filter : filters) {
            filter.onCurrentPosition(durationMs, positionMs);
        }
    }

    @Override
    public void setmSTMatrix(float[] STMatrix) {
        for (BaseLensFilter f : filters) {
            f.setmSTMatrix(STMatrix);
        }
    }

    @Override
    public int drawFrameBuffer(int textureId) {
        // With filters A, B and C, the result is C(B(A(textureId))). An empty list returns the
        // last stored nextTextureId, which is 0 before any draw.
        for (int i = 0; i < filters.size(); i++) {
            BaseLensFilter filter = filters.get(i);

            if (i == 0) {//如果是第一个滤镜
                nextTextureId = filter.drawFrameBuffer(textureId);
            } else {
                nextTextureId = filter.drawFrameBuffer(nextTextureId);
            }

        }
        return nextTextureId;
    }
}
