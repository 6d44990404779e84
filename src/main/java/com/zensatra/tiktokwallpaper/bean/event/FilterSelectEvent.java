/*
 * Event object carrying one FilterLibrary.FilterType, which stays null until setFilterType runs
 * and is read back unchanged through getFilterType.
 */
package com.zensatra.tiktokwallpaper.bean.event;

import com.zensatra.tiktokwallpaper.effects.FilterLibrary;

/**
 * @desc 滤镜选择事件
 */
public class FilterSelectEvent {

    private FilterLibrary.FilterType filterType;

    public FilterLibrary.FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterLibrary.FilterType filterType) {
        this.filterType = filterType;
    }
}
