/*
 * Maps each motion-effect choice to a display label, a preview image resource and a newly built
 * lens filter. EffectsType is the shared key: getAllFilterType gives the listing order, and each
 * lookup switches on that constant. NULL means no effect, so it gets a label, the default image
 * and no filter.
 */
package com.zensatra.tiktokwallpaper.effects;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.filter.BaseLensFilter;
import com.zensatra.tiktokwallpaper.effects.filter.Glitch2Filter;
import com.zensatra.tiktokwallpaper.effects.filter.GlitchFilter;
import com.zensatra.tiktokwallpaper.effects.filter.GroupFilter;
import com.zensatra.tiktokwallpaper.effects.filter.OldMovieFilter;
import com.zensatra.tiktokwallpaper.effects.filter.RGBFilter;
import com.zensatra.tiktokwallpaper.effects.filter.ShakeFilter;
import com.zensatra.tiktokwallpaper.effects.filter.SoulOutFilter;
import com.zensatra.tiktokwallpaper.effects.filter.WaterWaveFilter;
import com.zensatra.tiktokwallpaper.effects.filter.WaveFilter;

import java.util.ArrayList;
import java.util.List;

public class EffectsLibrary {

    /**
     * Each index equals the constant's declaration position, from 0 for NULL up to 8 for RGB, so
     * getIndex and ordinal() agree for every value.
     */
    public enum EffectsType {
        NULL(0), SOULOUT(1), SHAKE(2), WAVE(3), WATER_WAVE(4),OLDMOVIE(5),GLITCH(6),GLITCH2(7),RGB(8);

        private int index;

        EffectsType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Builds a new list on each call, in declaration order, so a caller can change it without
     * affecting others. A constant added to the enum appears here only if it is added explicitly.
     */
    public static List<EffectsType> getAllFilterType() {
        List<EffectsType> types = new ArrayList<>();
        types.add(EffectsType.NULL);
        types.add(EffectsType.SOULOUT);
        types.add(EffectsType.SHAKE);
        types.add(EffectsType.WAVE);
        types.add(EffectsType.WATER_WAVE);
        types.add(EffectsType.OLDMOVIE);
        types.add(EffectsType.GLITCH);
        types.add(EffectsType.GLITCH2);
        types.add(EffectsType.RGB);
        return types;
    }

    /**
     * Each label is a literal string per constant. A null type throws NullPointerException at the
     * switch, and the final return null is reached only by a constant with no case.
     */
    public static String getEffectName(Context mContext, EffectsType type) {
        switch (type) {
            case NULL:
                return "无";
            case SOULOUT:
                return "灵魂出窍";
            case WAVE:
                return "波光粼粼";
            case WATER_WAVE:
                return "水波纹";
            case OLDMOVIE:
                return "老电影";
            case SHAKE:
                return "抖动";
            case GLITCH:
                return "信号差";
            case GLITCH2:
                return "毛刺";
            case RGB:
                return "RGB";
        }
        return null;
    }

    /**
     * NULL has no case here, so it falls through to default_usericon_150, as any uncased constant
     * would.
     */
    public static int getImageResourceId(EffectsType type) {
        switch (type) {
            case SOULOUT:
                return R.mipmap.effect_effect_souout;
            case WAVE:
                return R.mipmap.effect_effect_wave;
            case WATER_WAVE:
                return R.mipmap.effect_effect_waterwave;
            case OLDMOVIE:
                return R.mipmap.effect_effect_oldmovie;
            case SHAKE:
                return R.mipmap.effect_effect_shake;
            case GLITCH:
                return R.mipmap.effect_effect_glith;
            case GLITCH2:
                return R.mipmap.effect_effect_glith2;
            case RGB:
                return R.mipmap.effect_effect_rgb;
        }
        return R.mipmap.default_usericon_150;
    }

    /**
     * Creates a fresh filter on every call, so no filter state is shared between callers. NULL
     * returns null, so the caller must check the result before rendering.
     */
    public static BaseLensFilter getEffect(EffectsType type) {
        switch (type) {
            case SOULOUT:
                return new SoulOutFilter();
            case WAVE:
                return new WaveFilter();
            case WATER_WAVE:
                // Water wave is the only multi-pass effect. Three WaterWaveFilter instances with
                // different constructor arguments are wrapped, in this order, in one GroupFilter.
                List<BaseLensFilter> filters = new ArrayList<>();
                filters.add(new WaterWaveFilter(0, 2));
                filters.add(new WaterWaveFilter(1, 3));
                filters.add(new WaterWaveFilter(2, 3));
                return new GroupFilter(filters);
            case OLDMOVIE:
                return new OldMovieFilter();
            case SHAKE:
                return new ShakeFilter();
            case GLITCH:
                return new GlitchFilter();
            case GLITCH2:
                return new Glitch2Filter();
            case RGB:
                return new RGBFilter();
        }
        return null;
    }
}
