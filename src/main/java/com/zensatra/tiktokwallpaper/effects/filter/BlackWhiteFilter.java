/*
 * Builds a program from the shared filter vertex shader and a black-and-white fragment shader; it
 * sets no extra uniforms, so the base draw path does all the work.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

/**
 * Describe:黑白
 */
public class BlackWhiteFilter extends BaseLensFilter {


    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.blackwhite_fragment_sharder)
        );
    }
}
