package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

import static android.opengl.GLES20.*;

/**
 * RGB: red and blue drift apart and back.
 */
public class RGBFilter extends BaseLensFilter {

    private float u_time;
    private int timePos;

    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.rgb_fragment_sharder)
        );
        timePos = glGetUniformLocation(programId, "u_time");
    }

    @Override
    public void onDraw() {
        glUniform1f(timePos, u_time);  //传时间
    }

    @Override
    public void onCurrentPosition(long ms, long cms) {
        //秒
        u_time = cms / 1000.0f;
    }
}
