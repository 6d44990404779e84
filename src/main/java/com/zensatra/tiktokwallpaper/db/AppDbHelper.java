/*
 * Creates wallpaper.db at version 1 with two tables, wp_video (videos tagged with an albumId) and
 * wp_album (album records), which both DAOs read and write through their own helper instances.
 */
package com.zensatra.tiktokwallpaper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class AppDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper runs onCreate only when the file does not exist yet, so a schema change
     * here reaches existing installs only through a higher version.
     */
    public AppDbHelper(Context context) {
        //Context:上下文, 安卓应用框架提供的一个类, 可用来访问应用程序特定的资源和类. 创建文件
        //name:数据库名字，String类
        //factory:查询数据的游标模式,一般用null作为默认
        //version:数据库版本号,初始版本为1
        super(context, "wallpaper.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither videoId nor albumId is unique here; the DAOs keep one row per id by checking
        // isHave before inserting.
        String sql = "create table wp_video (_id integer primary key autoincrement,"
                + " userid varchar(32), "
                + " videoId long(20), "
                + " albumId long(20), "
                + " videoTitle varchar(64), "
                + " videoDesc text, "
                + " videoUrl varchar(255), "
                + " thumbUrl varchar(255), "
                + " uploadTime varchar(64))";
        db.execSQL(sql);

        String sql2 = "create table wp_album (_id integer primary key autoincrement,"
                + " albumId long(20), "
                + " albumName varchar(64), "
                + " albumDesc text, "
                + " coverUrl varchar(255), "
                + " thumbUrl varchar(255), "
                + " createTime varchar(64))";
        db.execSQL(sql2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
