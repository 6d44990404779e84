package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

import static android.opengl.GLES20.*;

/**
 * 水波纹: one ring of water spreading again and again from a point. Several of them in a
 * GroupFilter make crossing rings.
 */
public class WaterWaveFilter extends BaseLensFilter {

    // where the rings start, in texture coordinates
    private static final float[][] CENTERS = {{0.3f, 0.35f}, {0.7f, 0.5f}, {0.4f, 0.75f}};

    private final float[] center;
    private final float speed;
    private float u_time;
    private int timePos;
    private int centerPos;
    private int speedPos;

    /**
     * @param centerIndex 0 to 2, the point the ring starts from
     * @param speed       tenths of the picture the ring runs in a second
     */
    public WaterWaveFilter(int centerIndex, int speed) {
        this.center = CENTERS[centerIndex];
        this.speed = speed;
    }

    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.waterwave_fragment_sharder)
        );
        timePos = glGetUniformLocation(programId, "u_time");
        centerPos = glGetUniformLocation(programId, "center");
        speedPos = glGetUniformLocation(programId, "speed");
    }

    @Override
    public void onDraw() {
        glUniform1f(timePos, u_time);
        glUniform2f(centerPos, center[0], center[1]);
        glUniform1f(speedPos, speed);
    }

    @Override
    public void onCurrentPosition(long durationMs, long positionMs) {
        u_time = positionMs / 1000.0f;
    }
}
