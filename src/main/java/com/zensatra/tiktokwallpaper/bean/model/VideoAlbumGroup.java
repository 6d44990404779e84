/*
 * Groups video albums under one name. Both the name and the list start null until their setters
 * run.
 */
package com.zensatra.tiktokwallpaper.bean.model;

import java.util.List;

/**
 * @desc 视频作品集分组
 */
public class VideoAlbumGroup {

    private String groupName;
    /**
     * The setter keeps the caller's list itself, so later additions or removals on that list show
     * up through getVideoAlbumList.
     */
    private List<VideoAlbum> videoAlbumList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<VideoAlbum> getVideoAlbumList() {
        return videoAlbumList;
    }

    public void setVideoAlbumList(List<VideoAlbum> videoAlbumList) {
        this.videoAlbumList = videoAlbumList;
    }
}
