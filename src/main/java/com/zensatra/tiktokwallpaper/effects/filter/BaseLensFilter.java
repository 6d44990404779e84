/*
 * Base class for the lens filters: it renders one input texture into the texture of the first
 * framebuffer and returns that texture id. In between, it calls the subclass onDraw hook to set
 * uniforms and bind extra textures. Subclasses supply the program in onCreateProgram.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.Matrix;

import static android.opengl.GLES20.*;

/**
 * Describe: 视频滤镜基类
 */
public abstract class BaseLensFilter extends OESFilter {

    @Override
    public abstract void onCreateProgram(Context context);

    @Override
    public void rotateVideoM(float rotate) {
        // Only 90 and 270 degree values turn the projection by 180 degrees about the z axis; any
        // other value leaves it unchanged.
        if (rotate == 90.0f || rotate == 270.0f) {
            Matrix.rotateM(projectionMatrix, 0, 180, .0f, 0.0f, 1.0f);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
    }

    public void onCurrentPosition(long durationMs, long positionMs) {

    }

    /**
     * 设置值
     */
    public void onDraw() {
    }

    @Override
    public int drawFrameBuffer(int textureId) {
        // The order matters: the program must be in use before onDraw sets its uniforms, and the
        // framebuffer must be bound before drawing so the output lands in FBUFFERTEXTURE[0].
        glViewport(0, 0, viewWidth, viewHeight);
        GLES30.glUseProgram(programId);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, FBUFFERS[0]);
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
                GL_TEXTURE_2D, FBUFFERTEXTURE[0], 0);
        onDraw();
        onDrawTexture(textureId, vertexBuffer, textureVertexBuffer);
        runPendingOnDrawTasks();
        // Binding 0 sends later drawing back to the default framebuffer.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        return FBUFFERTEXTURE[0];
    }
}
