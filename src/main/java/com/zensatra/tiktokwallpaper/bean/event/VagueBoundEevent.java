/*
 * Event object holding one VagueModel in its blurModel field; it stays null until setBlurModel is
 * called, and the getter returns that reference.
 */
package com.zensatra.tiktokwallpaper.bean.event;

import com.zensatra.tiktokwallpaper.bean.model.VagueModel;

public class VagueBoundEevent {

    private VagueModel blurModel;

    public VagueModel getBlurModel() {
        return blurModel;
    }

    public void setBlurModel(VagueModel blurModel) {
        this.blurModel = blurModel;
    }
}
