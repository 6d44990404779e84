/*
 * Horizontal pass of a blur: it renders an input texture into the texture of the first
 * framebuffer, passing blur uniforms to the shader. The pixel offset is the blur radius divided by
 * a working width. That width comes from the video and view sizes, with the area capped at 400*500
 * pixels. The shader also gets x and y bounds, a blur level and a mode index, all held in fields
 * that setters can change between draws. setVideoSize computes the working size from the current
 * view size, and setVideoRotation swaps width and height for 90 and 270 degrees.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;
import android.opengl.GLES30;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;
import com.zensatra.tiktokwallpaper.effects.mode.BlurLevel;

import static android.opengl.GLES20.*;

public class HorizontalBlurFilter extends OESFilter {

    protected int[] ftextbuffer = new int[2];
    protected int[] fbuffer = new int[2];
    /**
     * The default level object until setBlurLevel replaces it; its radius and level are sent to
     * the shader on each draw.
     */
    private BlurLevel blurLevel = new BlurLevel();
    private int blurLevelPosition;
    private int blurModelPosition;

    //高斯图片大小
    private int radiusWidth;
    private int radiusHeight;

    //水平方向的采样偏移（模糊半径 / radiusWidth）
    private int pixoffSetXPosition;

    /**
     * Default bounds sent as lessValueY, moreValueY, lessValueX and moreValueX; setVagueBound
     * replaces all four.
     */
    private float lessValueY = 0.1F;
    private float moreValueY = 0.9F;

    private float lessValueX = 0.2F;
    private float moreValueX = 0.8F;
    private int lessValueXPosition;
    private int moreValueXPosition;
    private int lessValueYPosition;
    private int moreValueYPosition;
    //模式
    private int mBlureModel = 0;


    @Override
    public void onCreateProgram(Context context) {

        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.blur_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.blur_horizontal_fragment_sharder)
        );
        lessValueYPosition = glGetUniformLocation(programId, "lessValueY");
        moreValueYPosition = glGetUniformLocation(programId, "moreValueY");
        lessValueXPosition = glGetUniformLocation(programId, "lessValueX");
        moreValueXPosition = glGetUniformLocation(programId, "moreValueX");

        pixoffSetXPosition = glGetUniformLocation(programId, "pixoffSetX");
        blurLevelPosition = glGetUniformLocation(programId, "blurLevel");
        blurModelPosition = glGetUniformLocation(programId, "blurModel");
    }

    @Override
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        // The calculation reads viewWidth and viewHeight, so the view size should already be set
        // when this runs.
        calculateRaidusWH();
    }

    //计算高斯模糊的图片宽高
    private void calculateRaidusWH() {

        // If the video's width-to-height ratio is at least the view's, the video size is used;
        // otherwise the view size is. For example, a 1920x1080 video in a 1080x1920 view has ratio
        // 1.78 against 0.56, so 1920x1080 is taken.
        float viewRatio = (float) viewWidth / viewHeight;
        float videoRatio = (float) videoWidth / videoHeight;
        if (videoRatio >= viewRatio) {
            this.radiusHeight = videoHeight;
            this.radiusWidth = videoWidth;
        } else if (videoRatio < viewRatio) {
            this.radiusWidth = viewWidth;
            this.radiusHeight = viewHeight;
        }

        //面积不超过400*500，按同一比例缩小宽高
        if (radiusWidth * radiusHeight > (400.0f * 500.0f)) {
            // The scale is the square root of target area over current area, and it is applied to
            // both sides so the ratio holds. For 1920x1080 (area 2073600) the scale is about
            // 0.3106, giving 596x335, an area of about 199660.
            float scale = (float) Math.sqrt(400.0f * 500.0f / (radiusWidth * radiusHeight));
            this.radiusHeight = (int) (this.radiusHeight * scale);
            this.radiusWidth = (int) (scale * this.radiusWidth);
        }
    }

    @Override
    public void setVideoRotation(int videoRotation) {
        super.setVideoRotation(videoRotation);
        // For 90 or 270 degrees the working width and height trade places; any other angle leaves
        // them as computed.
        if(videoRotation == 90 || videoRotation == 270) {
            int i = radiusHeight;
            radiusHeight = radiusWidth;
            radiusWidth = i;
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
    }


    @Override
    public int drawFrameBuffer(int textureId) {
        // The program must be in use and the framebuffer bound before uniforms are set and drawing
        // starts, so the result goes into FBUFFERTEXTURE[0].
        GLES30.glViewport(0, 0, viewWidth, viewHeight);
        GLES30.glUseProgram(programId);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, FBUFFERS[0]);
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, FBUFFERTEXTURE[0], 0);

        //设置虚化边界 比例
        GLES30.glUniform1f(lessValueYPosition, lessValueY);
        GLES30.glUniform1f(moreValueYPosition, moreValueY);

        GLES30.glUniform1f(lessValueXPosition, lessValueX);
        GLES30.glUniform1f(moreValueXPosition, moreValueX);

        // The radius is divided by the working width from calculateRaidusWH, so setVideoSize must
        // have set a non-zero width before the first draw.
        GLES30.glUniform1f(pixoffSetXPosition, blurLevel.getRadius() / radiusWidth);
        // The level is cast to int for the shader's integer uniform, dropping any fraction, so 2.7
        // becomes 2.
        GLES30.glUniform1i(blurLevelPosition, (int) blurLevel.getLevel());

        //模糊模式
        GLES30.glUniform1i(blurModelPosition, mBlureModel);


        onDrawTexture(textureId, vertexBuffer, textureVertexBuffer);

        runPendingOnDrawTasks();
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        return FBUFFERTEXTURE[0];
    }

    /**
     * Stores the four bounds, which take effect from the next drawFrameBuffer; no range checking
     * is done.
     */
    public void setVagueBound(float lessValueY, float moreValueY, float lessValueX, float moreValueX) {
        this.lessValueY = lessValueY;
        this.moreValueY = moreValueY;
        this.lessValueX = lessValueX;
        this.moreValueX = moreValueX;
    }

    /**
     * 对外模糊等级设置
     *
     * @param blurLevel 模糊等级
     */
    public void setBlurLevel(BlurLevel blurLevel) {
        // The object is kept by reference and read on each draw, so later changes to it show up in
        // the next frame.
        this.blurLevel = blurLevel;
    }

    public float getBlurLevel() {
        return blurLevel.getLevel();
    }

    /**
     * 设置不同模糊类型
     *
     * @param blureModelIndex index
     */
    public void setShaderType(int blureModelIndex) {
        // Passed unchanged to the blurModel uniform on each draw.
        this.mBlureModel = blureModelIndex;
    }
}
