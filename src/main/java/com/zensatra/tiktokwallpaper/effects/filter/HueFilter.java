/*
 * Builds a program from the shared filter vertex shader and a hue fragment shader; it adds no
 * uniforms or textures, so drawing follows the base path unchanged.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

/**
 * 色相滤镜
 */
public class HueFilter extends BaseLensFilter {
    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.hue_fragment_sharder)
        );
    }
}
