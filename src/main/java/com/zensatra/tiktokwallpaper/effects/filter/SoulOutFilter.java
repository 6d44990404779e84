package com.zensatra.tiktokwallpaper.effects.filter;

import com.zensatra.tiktokwallpaper.R;

/**
 * 灵魂出窍: a fading, growing copy of the picture rises from it each second.
 */
public class SoulOutFilter extends TimeFilter {

    public SoulOutFilter() {
        super(R.raw.soulout_fragment_sharder);
    }
}
