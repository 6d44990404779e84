/*
 * Base for effects animated by play time: a subclass passes only its fragment shader resource,
 * paired here with the common filter vertex shader. The position is kept in seconds and goes to
 * u_time on each draw, so the animation follows the video's timeline.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

import static android.opengl.GLES20.*;

/**
 * An effect whose fragment shader only needs the play position, in seconds, as u_time.
 */
abstract class TimeFilter extends BaseLensFilter {

    private final int fragmentShader;
    private float u_time;
    private int timePos;

    TimeFilter(int fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, fragmentShader)
        );
        timePos = glGetUniformLocation(programId, "u_time");
    }

    @Override
    public void onDraw() {
        glUniform1f(timePos, u_time);  //传时间
    }

    /**
     * FilterChain calls this just before each draw, so a frame is drawn with its own position;
     * positionMs 2500 gives u_time 2.5.
     */
    @Override
    public void onCurrentPosition(long durationMs, long positionMs) {
        //秒
        u_time = positionMs / 1000.0f;
    }
}
