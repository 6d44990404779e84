/*
 * Defines int codes that tell the two title rows apart from album rows.
 */
package com.zensatra.tiktokwallpaper.constant;

public class AlbumItemType {
    public static final int ITEM_TYPE_MY_CREATE_TITLE = 0;
    public static final int ITEM_TYPE_ALBUM = 1;
    public static final int ITEM_TYPE_MY_COLLECT_TITLE = 2;

}
