/*
 * Holds the app's single greenDAO session on a writable SQLite database named "zhrecorder-db".
 * init must run before getDaoSession, which returns null until then; calling init again opens a
 * new helper and replaces the session.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DaoMaster;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DaoSession;

/**
 * 数据库访问类
 */
public class DBUtil {
    private static DBUtil instance;
    private DaoMaster.DevOpenHelper helper = null;
    private DaoSession daoSession;

    private DBUtil() {
    }

    public static DBUtil getInstance() {
        if (instance == null)
            instance = new DBUtil();
        return instance;
    }

    public void init(Context context) {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version goes up,
        // so stored data does not survive an upgrade.
        helper = new DaoMaster.DevOpenHelper(context, "zhrecorder-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
