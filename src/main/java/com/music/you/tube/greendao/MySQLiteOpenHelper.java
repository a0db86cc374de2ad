/*
 * Opens the app's greenDAO database. When the stored schema version is older than the code's, it
 * migrates the four listed tables with MigrationHelper so their rows carry over into the new
 * schema. The version numbers are not inspected, so every upgrade runs the same migration over the
 * same tables. A table whose DAO is not in this list is not migrated by this call.
 */
package com.music.you.tube.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.music.you.tube.greendao.gen.DaoMaster;
import com.music.you.tube.greendao.gen.PlaylistVideoDao;
import com.music.you.tube.greendao.gen.SearchHistoryDao;
import com.music.you.tube.greendao.gen.YouTubePlaylistDao;
import com.music.you.tube.greendao.gen.YouTubeVideoDao;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, YouTubeVideoDao.class,
                PlaylistVideoDao.class,
                YouTubePlaylistDao.class,SearchHistoryDao.class);
    }
}
