/*
 * Defines a greenDAO schema of six entity tables and creates sessions over one database. The
 * constructor registers each DAO class so that its config ends up in daoConfigMap. newSession
 * passes that map to DaoSession, and the static helpers create or drop all six tables in one pass.
 * OpenHelper creates the tables on first open at SCHEMA_VERSION. DevOpenHelper handles a version
 * change by dropping every table and creating it again.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both open helpers; raising it sends an existing database through onUpgrade, which
     * in DevOpenHelper wipes all six tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs.
     * 使用数据访问对象创建基础数据库表。
     * */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, greenDAO leaves out the IF NOT EXISTS guard, so calling this on
        // a database that already has a table fails.
        ADEntityDao.createTable(db, ifNotExists);
        ADImageEntityDao.createTable(db, ifNotExists);
        AdvisoryEntityDao.createTable(db, ifNotExists);
        CommunityEntityDao.createTable(db, ifNotExists);
        OTAVersionBeanDao.createTable(db, ifNotExists);
        TopicEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs.丢弃使用数据访问对象的基础数据库表。 */
    public static void dropAllTables(Database db, boolean ifExists) {
        ADEntityDao.dropTable(db, ifExists);
        ADImageEntityDao.dropTable(db, ifExists);
        AdvisoryEntityDao.dropTable(db, ifExists);
        CommunityEntityDao.dropTable(db, ifExists);
        OTAVersionBeanDao.dropTable(db, ifExists);
        TopicEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens a writable database through DevOpenHelper, so a schema version bump on this path
     * deletes stored rows; the returned session uses the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * DaoSession fetches a config from daoConfigMap for each DAO. Every one of them must be
     * registered here, or it gets a null entry and its clone call throws.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ADEntityDao.class);
        registerDaoClass(ADImageEntityDao.class);
        registerDaoClass(AdvisoryEntityDao.class);
        registerDaoClass(CommunityEntityDao.class);
        registerDaoClass(OTAVersionBeanDao.class);
        registerDaoClass(TopicEntityDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Same as newSession() but lets the caller choose the identity scope, for example None to skip
     * caching entity instances.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)} – inserted by greenDAO.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database file has no tables at this helper's version yet.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates missing tables, and onCreate then rebuilds
            // them empty; oldVersion and newVersion are only logged and never change what happens.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
