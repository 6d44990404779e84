/*
 * Builds a program from the common filter vertex shader and the pixelation fragment shader, looks
 * up its pixelSize uniform once, and sets it before each draw.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

import static android.opengl.GLES20.*;

/**
 * 像素: the picture in square blocks of PIXEL view pixels.
 */
public class PixelationFilter extends BaseLensFilter {

    private static final float PIXEL = 20f;
    private int pixelSizePos;

    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.pixelation_fragment_sharder)
        );
        pixelSizePos = glGetUniformLocation(programId, "pixelSize");
    }

    @Override
    public void onDraw() {
        // PIXEL over the view size gives texture units: on a 1080-wide view, 20 / 1080 ≈ 0.0185.
        glUniform2f(pixelSizePos, PIXEL / viewWidth, PIXEL / viewHeight);
    }
}
