/*
 * Opens the app's SQLite database through ORMLite with one table mapped from FileNode. getHelper
 * hands out a single shared helper bound to the application context. The first open creates the
 * table, and any version change drops and recreates it, so stored rows do not survive an upgrade.
 */
package com.ixbebex.recorder2021.corelink.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The phone's ORMLite database of files downloaded from the dashcam.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "dvr_files.db";
    /**
     * Raising this runs onUpgrade on existing installs, which empties the table.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The one helper of the app, made on the application context at the first call.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // The application context keeps the lasting singleton from holding on to an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, FileNode.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked.
            throw new IllegalStateException("cannot create the file table", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a missing table does not stop the recreate.
            TableUtils.dropTable(connectionSource, FileNode.class, true);
            TableUtils.createTable(connectionSource, FileNode.class);
        } catch (SQLException e) {
            throw new IllegalStateException("cannot upgrade the file table", e);
        }
    }
}
