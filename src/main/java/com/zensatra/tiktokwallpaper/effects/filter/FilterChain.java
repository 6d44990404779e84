package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES30;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

/**
 * Draws one video frame, held in an OES texture, onto the current EGL surface through the blur
 * filter, then the lens filter and the effect filter when they are set. Shared by the preview
 * and the clipper; every method but the setters runs on the GL thread.
 */
public class FilterChain {

    private final Context context;
    private final HorizontalBlurFilter blurFilter;
    // Copies the OES texture into a 2D one with the SurfaceTexture transform, so every later
    // filter reads an upright 2D texture.
    private final OESFilter oesFilter = new OESFilter() {
        @Override
        public void onCreateProgram(Context context) {
            programId = ShaderUtils.uCreateGlProgram(
                    ShaderUtils.readRawTextFile(context, R.raw.oes_vetext_sharder),
                    ShaderUtils.readRawTextFile(context, R.raw.oes_fragment_sharder)
            );
        }

        @Override
        protected int getTextureType() {
            return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }
    };
    private BaseLensFilter lensFilter;
    private BaseLensFilter effectsFilter;
    private int width, height, videoWidth, videoHeight;
    private final int[] readFrameBuffer = new int[1];

    public FilterChain(Context context, HorizontalBlurFilter blurFilter) {
        this.context = context;
        this.blurFilter = blurFilter;
    }

    /**
     * Any thread. The filter is built on the GL thread right after the next blur pass, so it
     * draws from that frame on; null removes the lens filter.
     */
    public void setLensFilter(final BaseLensFilter filter) {
        blurFilter.runOnDraw(() -> lensFilter = prepare(filter));
    }

    /**
     * Like setLensFilter, for the effect filter drawn after it.
     */
    public void setEffectsFilter(final BaseLensFilter filter) {
        blurFilter.runOnDraw(() -> effectsFilter = prepare(filter));
    }

    private BaseLensFilter prepare(BaseLensFilter filter) {
        if (filter != null) {
            filter.create(context);
            filter.onSizeChange(width, height);
            filter.setVideoSize(videoWidth, videoHeight);
        }
        return filter;
    }

    public void create() {
        oesFilter.create(context);
        blurFilter.create(context);
        GLES30.glGenFramebuffers(1, readFrameBuffer, 0);
    }

    public void onSizeChange(int width, int height) {
        this.width = width;
        this.height = height;
        oesFilter.onSizeChange(width, height);
        blurFilter.onSizeChange(width, height);
        if (lensFilter != null) {
            lensFilter.onSizeChange(width, height);
        }
        if (effectsFilter != null) {
            effectsFilter.onSizeChange(width, height);
        }
    }

    /**
     * The size of the picture as shown (rotation applied); after onSizeChange, as the blur
     * filter reckons its radius from both.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        blurFilter.setVideoSize(width, height);
        if (lensFilter != null) {
            lensFilter.setVideoSize(width, height);
        }
        if (effectsFilter != null) {
            effectsFilter.setVideoSize(width, height);
        }
    }

    /**
     * @param stMatrix   the SurfaceTexture's transform matrix for this frame
     * @param durationMs length of the video, positionMs time of this frame, for timed effects
     */
    public void draw(int oesTextureId, float[] stMatrix, long durationMs, long positionMs) {
        oesFilter.setmSTMatrix(stMatrix);
        int texture = blurFilter.drawFrameBuffer(oesFilter.drawFrameBuffer(oesTextureId));
        if (lensFilter != null) {
            lensFilter.onCurrentPosition(durationMs, positionMs);
            texture = lensFilter.drawFrameBuffer(texture);
        }
        if (effectsFilter != null) {
            effectsFilter.onCurrentPosition(durationMs, positionMs);
            texture = effectsFilter.drawFrameBuffer(texture);
        }
        // All textures have the surface's size, so the last one is copied onto it pixel for pixel.
        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, readFrameBuffer[0]);
        GLES30.glFramebufferTexture2D(GLES30.GL_READ_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
                GLES30.GL_TEXTURE_2D, texture, 0);
        GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, 0);
        GLES30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height,
                GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_NEAREST);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
    }
}
