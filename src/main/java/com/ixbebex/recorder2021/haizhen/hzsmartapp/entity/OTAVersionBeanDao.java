/*
 * Maps OTAVersionBean instances to rows of the OTAVERSION_BEAN SQLite table for greenDAO's
 * AbstractDao base class, which drives inserts, updates, loads and key handling through the
 * overrides here. Writing goes from entity getters through bindValues to statement parameters 1 to
 * 12. Reading goes from cursor columns offset+0 to offset+11 through readEntity to the constructor
 * or setters. The column order in createTable, the Properties ordinals, the bind positions and the
 * cursor offsets must all agree, since every mapping is by position. After an insert,
 * updateKeyAfterInsert gives the entity its new row id.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class OTAVersionBeanDao extends AbstractDao<OTAVersionBean, Long> {

    /**
     * The table name is also spelled out in the SQL of createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "OTAVERSION_BEAN";

    /**
     * Properties of entity OTAVersionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and maps to _id. Every ordinal equals its
         * column's index in createTable and is one less than its bind position, so Url (ordinal 2)
         * binds at parameter 3 and reads at offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServiceFileLen = new Property(1, Long.class, "serviceFileLen", false, "SERVICE_FILE_LEN");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property VersionCode = new Property(3, Long.class, "versionCode", false, "VERSION_CODE");
        public final static Property VersionName = new Property(4, String.class, "versionName", false, "VERSION_NAME");
        public final static Property DeviceType = new Property(5, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DownloadName = new Property(6, String.class, "downloadName", false, "DOWNLOAD_NAME");
        public final static Property LcoalPath = new Property(7, String.class, "lcoalPath", false, "LCOAL_PATH");
        public final static Property ServiceName = new Property(8, String.class, "serviceName", false, "SERVICE_NAME");
        public final static Property LocalFileLen = new Property(9, Long.class, "localFileLen", false, "LOCAL_FILE_LEN");
        public final static Property IsOwn = new Property(10, Boolean.class, "isOwn", false, "IS_OWN");
        public final static Property VersionNo = new Property(11, String.class, "versionNo", false, "VERSION_NO");
    }


    public OTAVersionBeanDao(DaoConfig config) {
        super(config);
    }

    public OTAVersionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY AUTOINCREMENT makes it the SQLite row id and stops
        // values from deleted rows being reused. IS_OWN is INTEGER because SQLite has no boolean
        // type.
        db.execSQL("CREATE TABLE " + constraint + "\"OTAVERSION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVICE_FILE_LEN\" INTEGER," + // 1: serviceFileLen
                "\"URL\" TEXT," + // 2: url
                "\"VERSION_CODE\" INTEGER," + // 3: versionCode
                "\"VERSION_NAME\" TEXT," + // 4: versionName
                "\"DEVICE_TYPE\" TEXT," + // 5: deviceType
                "\"DOWNLOAD_NAME\" TEXT," + // 6: downloadName
                "\"LCOAL_PATH\" TEXT," + // 7: lcoalPath
                "\"SERVICE_NAME\" TEXT," + // 8: serviceName
                "\"LOCAL_FILE_LEN\" INTEGER," + // 9: localFileLen
                "\"IS_OWN\" INTEGER," + // 10: isOwn
                "\"VERSION_NO\" TEXT);"); // 11: versionNo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is absent is a no-op rather than an error.
        // Otherwise every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTAVERSION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OTAVersionBean entity) {
        // Clearing first resets every parameter to NULL. If the statement is reused for another
        // entity, a field that is null now would otherwise keep the value bound for the previous
        // one.
        stmt.clearBindings();

        // Each null check leaves its parameter unbound, and SQLite treats an unbound parameter as
        // NULL. A null id therefore lets AUTOINCREMENT choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serviceFileLen = entity.getServiceFileLen();
        if (serviceFileLen != null) {
            stmt.bindLong(2, serviceFileLen);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        Long versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindLong(4, versionCode);
        }

        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(5, versionName);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(6, deviceType);
        }

        String downloadName = entity.getDownloadName();
        if (downloadName != null) {
            stmt.bindString(7, downloadName);
        }

        String lcoalPath = entity.getLcoalPath();
        if (lcoalPath != null) {
            stmt.bindString(8, lcoalPath);
        }

        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(9, serviceName);
        }

        Long localFileLen = entity.getLocalFileLen();
        if (localFileLen != null) {
            stmt.bindLong(10, localFileLen);
        }

        Boolean isOwn = entity.getIsOwn();
        if (isOwn != null) {
            // Writes 1 for true and 0 for false, matching readEntity's non-zero test.
            stmt.bindLong(11, isOwn ? 1L : 0L);
        }

        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(12, versionNo);
        }
    }

    /**
     * Same mapping as the Database overload above, but written against Android's SQLiteStatement
     * directly. The two must change together, or rows written through one path would differ from
     * rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OTAVersionBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serviceFileLen = entity.getServiceFileLen();
        if (serviceFileLen != null) {
            stmt.bindLong(2, serviceFileLen);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        Long versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindLong(4, versionCode);
        }

        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(5, versionName);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(6, deviceType);
        }

        String downloadName = entity.getDownloadName();
        if (downloadName != null) {
            stmt.bindString(7, downloadName);
        }

        String lcoalPath = entity.getLcoalPath();
        if (lcoalPath != null) {
            stmt.bindString(8, lcoalPath);
        }

        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(9, serviceName);
        }

        Long localFileLen = entity.getLocalFileLen();
        if (localFileLen != null) {
            stmt.bindLong(10, localFileLen);
        }

        Boolean isOwn = entity.getIsOwn();
        if (isOwn != null) {
            stmt.bindLong(11, isOwn ? 1L : 0L);
        }

        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(12, versionNo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which lets them sit inside a
        // wider row. The key is the first of those columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public OTAVersionBean readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because the cursor's primitive getters cannot
        // return null. isOwn becomes true for any non-zero value, so a stored 1 gives true and 0
        // gives false.
        OTAVersionBean entity = new OTAVersionBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serviceFileLen
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // versionCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // versionName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downloadName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lcoalPath
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serviceName
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // localFileLen
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isOwn
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // versionNo
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, OTAVersionBean entity, int offset) {
        // Overwrites every field of the given instance in place, the id included, using the same
        // positions and null handling as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceFileLen(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersionCode(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVersionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLcoalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setServiceName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalFileLen(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIsOwn(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setVersionNo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(OTAVersionBean entity, long rowId) {
        // rowId is the new row's SQLite row id, which for this table is the _id value. Writing it
        // back lets later update and delete calls find the row. For example, the first insert into
        // a table that has never held a row gives rowId 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(OTAVersionBean entity) {
        // A null entity yields a null key here rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OTAVersionBean entity) {
        // Unlike getKey, this dereferences entity, so it must not be given null. An entity whose
        // id is null reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that existing rows of this entity may be changed
        // with update calls.
        return true;
    }

}
