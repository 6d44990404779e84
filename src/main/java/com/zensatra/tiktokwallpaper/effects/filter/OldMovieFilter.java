package com.zensatra.tiktokwallpaper.effects.filter;

import com.zensatra.tiktokwallpaper.R;

/**
 * 老电影: sepia film with grain, flicker and scratches.
 */
public class OldMovieFilter extends TimeFilter {

    public OldMovieFilter() {
        super(R.raw.oldmovie_fragment_sharder);
    }
}
