/*
 * Stores and reads WpVideo rows in wp_video, grouped by albumId and keyed in practice by videoId.
 * addAlbumVideo checks isHave, then either updates the title and description and rewrites the
 * albumId, or inserts a full row. The list queries filter by albumId and sort by uploadTime. Each
 * method except isHave closes the database when done, and the helper opens it again on the next
 * request.
 */
package com.zensatra.tiktokwallpaper.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.db.AppDbHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumVideoDao {

    /**
     * This is its own helper instance, separate from AlbumDao's, over the same wallpaper.db file.
     */
    private AppDbHelper helper;
    private Context context;

    public AlbumVideoDao(Context context) {
        this.context = context;
        this.helper = new AppDbHelper(context);
    }

    /**
     * 添加视频
     * @param albumVideo
     */
    public void addAlbumVideo(WpVideo albumVideo) {
        // Upsert keyed on videoId; an existing video gets the new title, description and album.
        if (isHave(albumVideo.getVideoId())) {
            // updateAlbumVideo closes the database before returning, so a fresh writable one is
            // fetched for the albumId change below.
            updateAlbumVideo(albumVideo);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Moves every row with this videoId to the given albumId; a video re-added under album
            // 7 therefore drops out of its old album's lists.
            db.execSQL("update wp_video set albumId=? where videoId=?", new Object[]{albumVideo.getAlbumId(), albumVideo.getVideoId()});
            db.close();
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            String sql = "insert into wp_video (userid,videoId,albumId,videoTitle,videoDesc,videoUrl,thumbUrl,uploadTime) "
                    + "values (?,?,?,?,?,?,?,?)";
            // There are eight arguments in the column order above; SQLite assigns _id.
            Object[] args = new Object[]{albumVideo.getUserid(), albumVideo.getVideoId(), albumVideo.getAlbumId(),albumVideo.getVideoTitle(),
                    albumVideo.getVideoDesc(), albumVideo.getVideoUrl(), albumVideo.getThumbUrl(), albumVideo.getUploadTime()};
            db.execSQL(sql, args);
        }
        db.close();
    }

    /**
     * 更新视频
     * @param albumVideo
     */
    public void updateAlbumVideo(WpVideo albumVideo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // Only the title and description change; albumId, urls, userid and uploadTime keep
            // their stored values (addAlbumVideo moves a re-added video to its new album).
            String sql = "update wp_video set videoTitle=?,videoDesc=? where videoId=?";
            Object[] args = new Object[]{albumVideo.getVideoTitle(), albumVideo.getVideoDesc(), albumVideo.getVideoId()};
            db.execSQL(sql, args);
        }
        db.close();
    }

    /**
     * 判断是否有指定ID的视频
     * @param videoId
     * @return
     */
    public boolean isHave(long videoId) {
        boolean have = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from wp_video where videoId=?";
            // videoId is bound as text and compared against the numeric-affinity column, so 42 and
            // "42" match.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(videoId)});
            if (cursor.moveToNext()) {
                have = true;
            }
            cursor.close();
        }
        // Only the cursor is closed; addAlbumVideo asks the helper for databases right after this
        // check.
        return have;
    }

    /**
     * 根据指定的albumId查找所有数据
     * @param albumId
     * @return
     */
    public List<WpVideo> findAlbumVideoList(Long albumId) {
        // A null albumId is bound as the text "null", which matches no numeric id, so the list
        // comes back empty.
        List<WpVideo> list = new ArrayList<WpVideo>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            // uploadTime is text, so ascending order comes from string comparison: "10" sorts
            // before "9".
            String sql = "select * from wp_video where albumId=? order by uploadTime asc";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(albumId)});
            while (cursor.moveToNext()) {
                WpVideo albumVideo = new WpVideo();
                // Columns are looked up by name; albumId is not read back because the parameter
                // already equals it.
                int userIdIndex = cursor.getColumnIndex("userid");
                String userId = cursor.getString(userIdIndex);

                int videoIdIndex = cursor.getColumnIndex("videoId");
                long videoId = cursor.getLong(videoIdIndex);

                int videoTitleIndex = cursor.getColumnIndex("videoTitle");
                String videoTitle = cursor.getString(videoTitleIndex);

                int videoDescIndex = cursor.getColumnIndex("videoDesc");
                String videoDesc = cursor.getString(videoDescIndex);

                int videoUrlIndex = cursor.getColumnIndex("videoUrl");
                String videoUrl = cursor.getString(videoUrlIndex);

                int thumbUrlIndex = cursor.getColumnIndex("thumbUrl");
                String thumbUrl = cursor.getString(thumbUrlIndex);

                int uploadTimeIndex = cursor.getColumnIndex("uploadTime");
                String uploadTime = cursor.getString(uploadTimeIndex);

                albumVideo.setUserid(userId);
                albumVideo.setAlbumId(albumId);
                albumVideo.setVideoId(videoId);
                albumVideo.setVideoTitle(videoTitle);
                albumVideo.setVideoDesc(videoDesc);
                albumVideo.setVideoUrl(videoUrl);
                albumVideo.setThumbUrl(thumbUrl);
                albumVideo.setUploadTime(uploadTime);
                // A videoId stored in two rows would appear twice, but the isHave check in
                // addAlbumVideo keeps that from happening through this DAO.
                list.add(albumVideo);
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * 根据指定的albumId查找所有视频的Id
     * @param albumId
     * @return
     */
    public List<Long> findAlbumVideoIds(Long albumId) {
        // This uses the same filter and order as findAlbumVideoList, so the ids line up position
        // by position with that list when nothing changes between calls.
        List<Long> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select videoId from wp_video where albumId=? order by uploadTime asc";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(albumId)});
            while (cursor.moveToNext()) {
                int videoIdIndex = cursor.getColumnIndex("videoId");
                long videoId = cursor.getLong(videoIdIndex);
                list.add(videoId);
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * 删除指定videoid的视频
     * @param videoId
     */
    public void deleteAlbumVideoByid(long videoId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row carrying this videoId, whichever album it belongs to.
            String sql = "delete from wp_video where videoId=?";
            Object[] args = new Object[]{videoId};
            db.execSQL(sql, args);
        }
        db.close();
    }

    /**
     * 删除指定albumId的视频
     * @param albumId
     */
    public void deleteAlbumVideos(long albumId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // Clears all of the album's videos; it pairs with AlbumDao.deleteAlbumByid, which
            // leaves wp_video untouched.
            String sql = "delete from wp_video where albumId=?";
            Object[] args = new Object[]{albumId};
            db.execSQL(sql, args);
        }
        db.close();
    }




}
