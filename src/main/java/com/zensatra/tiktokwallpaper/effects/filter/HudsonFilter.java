/*
 * Applies a fragment shader that reads three extra images along with the input frame.
 * onCreateProgram builds the program, finds the samplers inputImageTexture2 to 4 and decodes a
 * background, an overlay and a map bitmap. onSizeChange uploads those bitmaps as textures. Each
 * frame, onDraw binds them on units 1 to 3 through the base drawFrameBuffer. Textures exist only
 * after onSizeChange, so draws before that bind texture 0.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;
import com.zensatra.tiktokwallpaper.utils.Utils;

import static android.opengl.GLES20.*;

/**
 * Hudson（浩德森）
 */
public class HudsonFilter extends BaseLensFilter {

    /**
     * Kept after decoding so each size change can upload them again; entry i feeds
     * inputImageTexture(i+2).
     */
    protected Bitmap[] bitmaps = new Bitmap[3];
    private int textureId2, textureId3, textureId4;
    private int inputImageTexture2Pos;
    private int inputImageTexture3Pos;
    private int inputImageTexture4Pos;

    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.hudson_fragment_sharder)
        );
        // These locations stay valid for as long as programId is the same program.
        inputImageTexture2Pos = glGetUniformLocation(programId, "inputImageTexture2");
        inputImageTexture3Pos = glGetUniformLocation(programId, "inputImageTexture3");
        inputImageTexture4Pos = glGetUniformLocation(programId, "inputImageTexture4");

        bitmaps[0] = Utils.getBitmap(context, R.mipmap.hudson_background);
        bitmaps[1] = Utils.getBitmap(context, R.mipmap.overlay_map);
        bitmaps[2] = Utils.getBitmap(context, R.mipmap.hudson_map);
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // Every call drops the previous three textures and makes new ones from the same bitmaps.
        if (textureId2 != 0) {
            glDeleteTextures(3, new int[]{textureId2, textureId3, textureId4}, 0);
        }
        textureId2 = generateTexture(bitmaps[0]);
        textureId3 = generateTexture(bitmaps[1]);
        textureId4 = generateTexture(bitmaps[2]);
    }


    /**
     * Gives each bitmap its own texture name with linear filtering and edge clamping; the pixels
     * are uploaded at level 0 and GL_TEXTURE_2D is left unbound.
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
        // Units 1 to 3 are used so unit 0 stays free for the input frame drawn afterwards; each
        // sampler uniform gets its unit number.
        glActiveTexture(GL_TEXTURE0 + 1);
        glBindTexture(GL_TEXTURE_2D, textureId2);
        glUniform1i(inputImageTexture2Pos, 1);
        glActiveTexture(GL_TEXTURE0 + 2);
        glBindTexture(GL_TEXTURE_2D, textureId3);
        glUniform1i(inputImageTexture3Pos, 2);
        glActiveTexture(GL_TEXTURE0 + 3);
        glBindTexture(GL_TEXTURE_2D, textureId4);
        glUniform1i(inputImageTexture4Pos, 3);
    }


}
