package com.zensatra.tiktokwallpaper.effects.filter;

import com.zensatra.tiktokwallpaper.R;

/**
 * RGB: red and blue drift apart and back.
 */
public class RGBFilter extends TimeFilter {

    public RGBFilter() {
        super(R.raw.rgb_fragment_sharder);
    }
}
