package com.zensatra.tiktokwallpaper.effects.filter;

import com.zensatra.tiktokwallpaper.R;

/**
 * 波光粼粼: running ripples with glittering crests.
 */
public class WaveFilter extends TimeFilter {

    public WaveFilter() {
        super(R.raw.wave_fragment_sharder);
    }
}
