/*
 * Reads and writes wp_album rows as VideoAlbum objects, treating albumId as the key although the
 * table does not enforce it. addAlbum first calls isHave and then either hands off to updateAlbum
 * or inserts a new row. Each method except isHave gets a database from the helper, runs one
 * statement or query, and closes the database when done.
 */
package com.zensatra.tiktokwallpaper.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;
import com.zensatra.tiktokwallpaper.db.AppDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑dao
 */
public class AlbumDao {

    /**
     * One helper per DAO; getWritableDatabase and getReadableDatabase open the database again
     * after each close.
     */
    private AppDbHelper helper;
    private Context context;

    public AlbumDao(Context context) {
        this.context = context;
        this.helper = new AppDbHelper(context);
    }

    /**
     * 添加专辑
     * @param album
     */
    public void addAlbum(VideoAlbum album) {
        // An existing albumId goes to updateAlbum, which keeps the stored createTime; only the
        // insert path below writes createTime.
        if (isHave(album.getAlbumId())) {
            updateAlbum(album);
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            String sql = "insert into wp_album (albumId,albumName,albumDesc,coverUrl,thumbUrl,createTime) "
                    + "values (?,?,?,?,?,?)";
            // Arguments must follow the column list above in order; the coverUrl column is filled
            // from getCoverImg.
            Object[] args = new Object[]{album.getAlbumId(), album.getAlbumName(), album.getAlbumDesc(),
                    album.getCoverImg(), album.getThumbUrl(), album.getCreateTime()};
            db.execSQL(sql, args);
        }
        // Runs even when isOpen was false; the next helper call opens the database again.
        db.close();
    }

    /**
     * 更新专辑
     * @param album
     */
    public void updateAlbum(VideoAlbum album) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // Changes every row with this albumId; createTime stays as first inserted, so an
            // update does not move the album in findAllAlbumList's order.
            String sql = "update wp_album set albumName=?,albumDesc=?,coverUrl=?,thumbUrl=? where albumId=?";
            Object[] args = new Object[]{album.getAlbumName(), album.getAlbumDesc(), album.getCoverImg(), album.getThumbUrl(), album.getAlbumId()};
            db.execSQL(sql, args);
        }
        db.close();
    }

    /**
     * 通过id更新专辑名称
     * @param albumName
     * @param albumId
     */
    public void updateAlbumName(String albumName , long albumId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // There is no existence check: an unknown albumId updates zero rows without error.
            String sql = "update wp_album set albumName=? where albumId=?";
            Object[] args = new Object[]{albumName,  albumId};
            db.execSQL(sql, args);
        }
        db.close();
    }

    /**
     * 判断是否有指定ID的专辑
     * @param albumId
     * @return
     */
    public boolean isHave(long albumId) {
        boolean have = false;
        // Only the cursor is closed here; the database is left open, and addAlbum uses the helper
        // again right after this check.
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from wp_album where albumId=?";
            // The id is bound as text, so 42 becomes "42"; the column's numeric affinity turns it
            // back into 42 for the comparison.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(albumId)});
            if (cursor.moveToNext()) {
                have = true;
            }
            cursor.close();
        }
        return have;
    }

    /**
     * 查找所有数据
     * @return
     */
    public List<VideoAlbum> findAllAlbumList() {
        List<VideoAlbum> list = new ArrayList<VideoAlbum>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            // createTime is stored as text, so the order comes from string comparison: descending,
            // "9" comes before "10".
            String sql = "select * from wp_album order by createTime desc";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                VideoAlbum album = new VideoAlbum();
                // Columns are found by name, so the column order of select * does not matter.
                int albumIdIndex = cursor.getColumnIndex("albumId");
                long albumId = cursor.getLong(albumIdIndex);

                int albumNameIndex = cursor.getColumnIndex("albumName");
                String albumName = cursor.getString(albumNameIndex);

                int albumDescIndex = cursor.getColumnIndex("albumDesc");
                String albumDesc = cursor.getString(albumDescIndex);

                int coverUrlIndex = cursor.getColumnIndex("coverUrl");
                String coverUrl = cursor.getString(coverUrlIndex);

                int thumbUrlIndex = cursor.getColumnIndex("thumbUrl");
                String thumbUrl = cursor.getString(thumbUrlIndex);

                int createTimeIndex = cursor.getColumnIndex("createTime");
                String createTime = cursor.getString(createTimeIndex);

                album.setAlbumId(albumId);
                album.setAlbumName(albumName);
                album.setAlbumDesc(albumDesc);
                album.setCoverImg(coverUrl);
                album.setThumbUrl(thumbUrl);
                album.setCreateTime(createTime);
                list.add(album);
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * 通过id查找专辑数据
     * @return
     */
    public VideoAlbum findAlbumById(long albumId) {
        VideoAlbum album = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from wp_album where albumId=?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(albumId)});
            // If several rows share the albumId, the last one read wins; with no match, the method
            // returns null.
            while (cursor.moveToNext()) {
                album = new VideoAlbum();
                int albumNameIndex = cursor.getColumnIndex("albumName");
                String albumName = cursor.getString(albumNameIndex);

                int albumDescIndex = cursor.getColumnIndex("albumDesc");
                String albumDesc = cursor.getString(albumDescIndex);

                int coverUrlIndex = cursor.getColumnIndex("coverUrl");
                String coverUrl = cursor.getString(coverUrlIndex);

                int thumbUrlIndex = cursor.getColumnIndex("thumbUrl");
                String thumbUrl = cursor.getString(thumbUrlIndex);

                int createTimeIndex = cursor.getColumnIndex("createTime");
                String createTime = cursor.getString(createTimeIndex);

                // albumId comes from the parameter, which equals the stored value because of the
                // where clause.
                album.setAlbumId(albumId);
                album.setAlbumName(albumName);
                album.setAlbumDesc(albumDesc);
                album.setCoverImg(coverUrl);
                album.setThumbUrl(thumbUrl);
                album.setCreateTime(createTime);
            }
            cursor.close();
        }
        db.close();
        return album;
    }


    /**
     * 删除指定albumId的专辑
     * 删除wp_album表的数据
     * @param albumId
     */
    public void deleteAlbumByid(long albumId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes only wp_album rows; call AlbumVideoDao.deleteAlbumVideos with the same id to
            // drop the album's videos as well.
            String sql = "delete from wp_album where albumId=?";
            Object[] args = new Object[]{albumId};
            db.execSQL(sql, args);
        }
        db.close();
    }


}
