/*
 * Request bean naming a category id and a page index for a video listing. Both ints start at 0
 * when never set.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class ClassificationVideoRqbean {


    private int classificationId;
    /**
     * No starting value (0 or 1) is enforced here; the index is stored exactly as given.
     */
    private int pageIndex;

    public int getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(int classificationId) {
        this.classificationId = classificationId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
