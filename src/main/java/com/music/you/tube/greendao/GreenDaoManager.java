package com.music.you.tube.greendao;

import com.music.you.tube.YTApplication;
import com.music.you.tube.greendao.gen.DaoMaster;
import com.music.you.tube.greendao.gen.DaoSession;

/**
 * Holds the one database session. The database is opened through MySQLiteOpenHelper on the first
 * getInstance call, so schema upgrades keep existing rows.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "music.db";

    private static GreenDaoManager mInstance;

    private DaoSession mDaoSession;

    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            mInstance = new GreenDaoManager();
        }
        return mInstance;
    }

    private GreenDaoManager() {
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(YTApplication.getAppContext(), DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = daoMaster.newSession();
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
