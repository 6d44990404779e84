/*
 * Builds the sepia program from the common filter vertex shader and the sepia fragment shader; the
 * class sets no uniform of its own per draw.
 */
package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.ShaderUtils;

/**
 * 乌贼墨（怀旧褐色）
 */
public class SepiaFilter extends BaseLensFilter {
    @Override
    public void onCreateProgram(Context context) {
        programId = ShaderUtils.uCreateGlProgram(
                ShaderUtils.readRawTextFile(context, R.raw.filter_vetext_sharder),
                ShaderUtils.readRawTextFile(context, R.raw.sepia_fragment_sharder)
        );
    }
}
