package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

import static android.opengl.GLES20.*;

/**
 * 锐利: sharpens against the four neighbouring pixels.
 */
public class SharpFilter extends BaseLensFilter {

    private int texelSizePos;

    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.sharp_fragment_sharder)
        );
        texelSizePos = glGetUniformLocation(programId, "texelSize");
    }

    @Override
    public void onDraw() {
        // The input is the previous filter's texture, which has the view's size.
        glUniform2f(texelSizePos, 1.0f / viewWidth, 1.0f / viewHeight);
    }
}
