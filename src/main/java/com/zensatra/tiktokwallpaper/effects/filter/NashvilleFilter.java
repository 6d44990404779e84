/*
 * Builds the Nashville program from the common filter vertex shader and its own fragment shader,
 * storing the id in the inherited programId field that drawing uses.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

/**
 * Nashville（乳酪）: warm, faded colours.
 */
public class NashvilleFilter extends BaseLensFilter {
    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.nashville_fragment_sharder)
        );
    }
}
