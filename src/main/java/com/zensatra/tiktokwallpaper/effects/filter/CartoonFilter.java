/*
 * Cartoon filter that builds its own vertex and fragment shader pair and sends four float uniforms
 * to it on every draw. The texel step sizes start at 0.004 and are replaced from the video size
 * once setVideoSize is called.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

import static android.opengl.GLES20.*;

/**
 * 卡通滤镜
 */
public class CartoonFilter extends BaseLensFilter {
    private int texelWidthPos;
    private int texelHeightPos;
    private int thresholdPos;
    private int quantizationLevelsPos;
    /**
     * These defaults are used until setVideoSize runs.
     */
    private float texelWidth = 0.004f;
    private float texelHeight = 0.004f;
    private float threshold = 0.2f;
    private float quantizationLevels = 10.0f;

    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.cartoon_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.cartoon_fragment_sharder)
        );
        texelWidthPos = glGetUniformLocation(programId, "texelWidth");
        texelHeightPos = glGetUniformLocation(programId, "texelHeight");
        thresholdPos = glGetUniformLocation(programId, "threshold");
        quantizationLevelsPos = glGetUniformLocation(programId, "quantizationLevels");
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        super.setVideoSize(videoWidth, videoHeight);
        // A step of 2.5 pixels in texture space; for a 1000-pixel-wide video, 2.5 / 1000 = 0.0025.
        // A zero width or height gives an infinite value, since float division does not throw.
        texelWidth = 2.5f / videoWidth;
        texelHeight = 2.5f / videoHeight;
    }

    @Override
    public void onDraw() {
        // Runs each frame after the program is in use, so the current field values are sent on
        // every draw.
        glUniform1f(texelWidthPos, texelWidth);
        glUniform1f(texelHeightPos, texelHeight);
        glUniform1f(thresholdPos, threshold);
        glUniform1f(quantizationLevelsPos, quantizationLevels);
    }
}
