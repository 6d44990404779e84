/*
 * Write-only paging request; pageIndex is an int and stays 0 if never set.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class PageIndexRqbean {
    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
