/*
 * Event object carrying one video path string, stored by setEditVideoPath and returned unchanged
 * by getEditVideoPath.
 */
package com.zensatra.tiktokwallpaper.bean.event;

public class EditVideoEvent {

    private String editVideoPath;

    public String getEditVideoPath() {
        return editVideoPath;
    }

    public void setEditVideoPath(String editVideoPath) {
        this.editVideoPath = editVideoPath;
    }

}
