package com.zensatra.tiktokwallpaper.effects.filter;

import com.zensatra.tiktokwallpaper.R;

/**
 * 抖动: a short zoom with split colours, again and again.
 */
public class ShakeFilter extends TimeFilter {

    public ShakeFilter() {
        super(R.raw.shake_fragment_sharder);
    }
}
