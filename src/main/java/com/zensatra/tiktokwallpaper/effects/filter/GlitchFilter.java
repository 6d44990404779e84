/*
 * Glitch filter driven by playback time, a random value drawn each frame and a dot-noise texture.
 * onCreateProgram builds the program, finds its three uniforms and decodes the bitmap.
 * onSizeChange uploads the bitmap to a texture. onCurrentPosition records the time, which onDraw
 * sends together with the random value and the texture binding. The texture exists only after
 * onSizeChange has run.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;
import com.zensatra.tiktokwallpaper.utils.Utils;

import java.util.Random;

import static android.opengl.GLES20.*;

/**
 * 故障滤镜
 */
public class GlitchFilter extends BaseLensFilter {

    /**
     * The playback time in seconds last reported, sent as u_time on each draw.
     */
    private float u_time;
    private int timePos;
    private Bitmap dustBitmap;
    private int dustBitmapPos;
    private int randomValuePos;
    private int textureId2;

    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.glitch_fragment_sharder)
        );
        timePos = glGetUniformLocation(programId, "u_time");
        randomValuePos = glGetUniformLocation(programId, "_RandomValue");
        dustBitmapPos = glGetUniformLocation(programId, "dustTex");
        dustBitmap = Utils.getBitmap(context, R.mipmap.nosie_dot);
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // The first call finds 0 and only creates a texture; later calls delete the previous one
        // first, so only one texture is held at a time.
        if (textureId2 != 0) {
            glDeleteTextures(1, new int[]{textureId2}, 0);
        }
        textureId2 = generateTexture(dustBitmap);
    }

    /**
     * Uploads the bitmap with linear filtering and edge clamping, then unbinds GL_TEXTURE_2D.
     */
    private int generateTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        glBindTexture(GL_TEXTURE_2D, textures[0]);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        glBindTexture(GL_TEXTURE_2D, 0);
        return textures[0];
    }

    @Override
    public void onDraw() {
        glUniform1f(timePos, u_time);  //传时间
        // A new value in [0, 1) on every frame.
        float noise = new Random().nextFloat();//获取随机噪声
        glUniform1f(randomValuePos, noise);
        //传输纹理
        glActiveTexture(GL_TEXTURE0 + 1);
        //绑定纹理
        glBindTexture(GL_TEXTURE_2D, textureId2);
        // The sampler reads unit 1, while unit 0 holds the frame being filtered.
        glUniform1i(dustBitmapPos, 1);
    }

    /**
     * Stores the position in seconds, so 1500 ms gives 1.5; the duration is ignored.
     */
    @Override
    public void onCurrentPosition(long durationMs, long positionMs) {
        //秒
        u_time = positionMs / 1000.0f;
    }

}
