/*
 * Holds one category: an int id, a display name and a cover image URL, each set and read through
 * plain accessors with no checks.
 */
package com.zensatra.tiktokwallpaper.bean.model;

public class ClassificationBean {

    private int classificationId;
    /**
     * The spelling calssificationName is shared by the field, getter and setter, so all three must
     * change together to keep the bean property name consistent.
     */
    private String calssificationName;
    private String coverUrl;

    public int getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(int classificationId) {
        this.classificationId = classificationId;
    }

    public String getCalssificationName() {
        return calssificationName;
    }

    public void setCalssificationName(String calssificationName) {
        this.calssificationName = calssificationName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
