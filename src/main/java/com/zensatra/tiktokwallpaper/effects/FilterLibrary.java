/*
 * Maps each colour or style filter choice to a display label, a preview image resource and a new
 * lens filter instance. FilterType is the shared key: getAllFilterType lists the choices in
 * declaration order, and each lookup switches on the same constant. NULL stands for no filter: it
 * has a label, falls back to the default image and yields null from getFilter.
 */
package com.zensatra.tiktokwallpaper.effects;

import android.content.Context;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.effects.filter.AmaroFilter;
import com.zensatra.tiktokwallpaper.effects.filter.BaseLensFilter;
import com.zensatra.tiktokwallpaper.effects.filter.BlackWhiteFilter;
import com.zensatra.tiktokwallpaper.effects.filter.CartoonFilter;
import com.zensatra.tiktokwallpaper.effects.filter.HudsonFilter;
import com.zensatra.tiktokwallpaper.effects.filter.HueFilter;
import com.zensatra.tiktokwallpaper.effects.filter.NashvilleFilter;
import com.zensatra.tiktokwallpaper.effects.filter.PixelationFilter;
import com.zensatra.tiktokwallpaper.effects.filter.SepiaFilter;
import com.zensatra.tiktokwallpaper.effects.filter.SharpFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterLibrary {

    /**
     * Indices run from 0 for NULL to 9 for HUE in declaration order, so getIndex matches ordinal()
     * for every constant.
     */
    public enum FilterType {
        NULL(0), AMARO(1), HUDSON(2), PIXELATION(3), NASHVILLE(4), SHARP(5),
        CARTOON(6), BLACKWHITE(7), SEPIA(8), HUE(9);

        private int index;

        FilterType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Returns a new ArrayList holding all ten constants in declaration order. A constant added to
     * the enum shows up here only if it is also added to this method.
     */
    public static List<FilterType> getAllFilterType() {
        List<FilterType> types = new ArrayList<>();
        types.add(FilterType.NULL);
        types.add(FilterType.AMARO);
        types.add(FilterType.HUDSON);
        types.add(FilterType.PIXELATION);
        types.add(FilterType.NASHVILLE);
        types.add(FilterType.SHARP);
        types.add(FilterType.CARTOON);
        types.add(FilterType.BLACKWHITE);
        types.add(FilterType.SEPIA);
        types.add(FilterType.HUE);
        return types;
    }

    /**
     * Each label is a literal string chosen per constant. Passing a null type throws
     * NullPointerException at the switch, and the trailing null is returned only for a constant
     * without a case.
     */
    public static String getFilterName(Context mContext, FilterType type) {
        switch (type) {
            case NULL:
                return "无";
            case AMARO:
                return "苦味";
            case HUDSON:
                return "天蓝";
            case PIXELATION:
                return "像素";
            case NASHVILLE:
                return "乳酪";
            case SHARP:
                return "锐利";
            case CARTOON:
                return "卡通";
            case BLACKWHITE:
                return "黑白";
            case SEPIA:
                return "乌贼墨";
            case HUE:
                return "色调";
        }
        return null;
    }

    /**
     * BLACKWHITE maps to the effect_filter_gray image. NULL has no case and falls through to
     * default_usericon_150.
     */
    public static int getImageResourceId(FilterType type) {
        switch (type) {
            case AMARO:
                return R.mipmap.effect_filter_amaro;
            case HUDSON:
                return R.mipmap.effect_filter_hudson;
            case PIXELATION:
                return R.mipmap.effect_filter_pix;
            case NASHVILLE:
                return R.mipmap.effect_filter_nashville;
            case SHARP:
                return R.mipmap.effect_filter_sharp;
            case CARTOON:
                return R.mipmap.effect_filter_cartoon;
            case BLACKWHITE:
                return R.mipmap.effect_filter_gray;
            case SEPIA:
                return R.mipmap.effect_filter_sepia;
            case HUE:
                return R.mipmap.effect_filter_hue;
        }
        return R.mipmap.default_usericon_150;
    }

    /**
     * Each call constructs a new filter, so settings changed on one instance never reach another.
     * NULL returns null and must be handled by the caller.
     */
    public static BaseLensFilter getFilter(FilterType type) {
        switch (type) {
            case AMARO:
                return new AmaroFilter();
            case HUDSON:
                return new HudsonFilter();
            case PIXELATION:
                return new PixelationFilter();
            case NASHVILLE:
                return new NashvilleFilter();
            case SHARP:
                return new SharpFilter();
            case CARTOON:
                return new CartoonFilter();
            case BLACKWHITE:
                return new BlackWhiteFilter();
            case SEPIA:
                return new SepiaFilter();
            case HUE:
                return new HueFilter();
        }
        return null;
    }
}
