/*
 * greenDAO mapping between ADImageEntity objects and the ADIMAGE_ENTITY table, keyed by the text
 * ID column. Each row stores an uploaded file's metadata: owning business id and type, creation
 * and update timestamps and users, file names, type and URL, and deleted and used flags. Thirteen
 * Properties entries fix column positions: ordinal n is the n-th column in CREATE TABLE, bind
 * index n+1 in bindValues and cursor offset n in readEntity, so moving one means editing all of
 * them. Text fields may be NULL and are bound only when non-null. The two long timestamps and two
 * int flags are NOT NULL and always bound. The entity supplies its own string key, so inserts
 * leave the SQLite row id unused.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ADImageEntityDao extends AbstractDao<ADImageEntity, String> {

    /**
     * The same name is used literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "ADIMAGE_ENTITY";

    /**
     * Column metadata for query builders; each entry gives ordinal, Java type, field name,
     * primary-key flag and column name.
     */
    public static class Properties {
        public final static Property BusinessId = new Property(0, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property BusinessType = new Property(1, String.class, "businessType", false, "BUSINESS_TYPE");
        /**
         * A Java long stored as INTEGER NOT NULL; it is bound with bindLong and read with getLong,
         * so the full 64-bit value round-trips.
         */
        public final static Property CreateTs = new Property(2, long.class, "createTs", false, "CREATE_TS");
        public final static Property CreateUserId = new Property(3, String.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileType = new Property(5, String.class, "fileType", false, "FILE_TYPE");
        public final static Property FileUrl = new Property(6, String.class, "fileUrl", false, "FILE_URL");
        /**
         * The only primary-key property; ordinal 7 gives bind index 8 and cursor offset + 7.
         */
        public final static Property Id = new Property(7, String.class, "id", true, "ID");
        public final static Property IsDeleted = new Property(8, int.class, "isDeleted", false, "IS_DELETED");
        public final static Property IsUsed = new Property(9, int.class, "isUsed", false, "IS_USED");
        public final static Property RealFileName = new Property(10, String.class, "realFileName", false, "REAL_FILE_NAME");
        public final static Property UpdateTs = new Property(11, long.class, "updateTs", false, "UPDATE_TS");
        public final static Property UpdateUserId = new Property(12, String.class, "updateUserId", false, "UPDATE_USER_ID");
    }


    public ADImageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ADImageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement includes IF NOT EXISTS and does nothing when the
        // table is already there; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADIMAGE_ENTITY\" (" + //
                "\"BUSINESS_ID\" TEXT," + // 0: businessId
                "\"BUSINESS_TYPE\" TEXT," + // 1: businessType
                "\"CREATE_TS\" INTEGER NOT NULL ," + // 2: createTs
                "\"CREATE_USER_ID\" TEXT," + // 3: createUserId
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"FILE_TYPE\" TEXT," + // 5: fileType
                "\"FILE_URL\" TEXT," + // 6: fileUrl
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 7: id
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 8: isDeleted
                "\"IS_USED\" INTEGER NOT NULL ," + // 9: isUsed
                "\"REAL_FILE_NAME\" TEXT," + // 10: realFileName
                "\"UPDATE_TS\" INTEGER NOT NULL ," + // 11: updateTs
                "\"UPDATE_USER_ID\" TEXT);"); // 12: updateUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping an absent table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADIMAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADImageEntity entity) {
        // Required because the statement is reused across entities. A null text field is skipped,
        // and clearBindings ensures its slot is NULL rather than holding the previous entity's
        // value.
        stmt.clearBindings();
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(1, businessId);
        }
 
        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(2, businessType);
        }
        // createTs has no null check because it is a primitive long backing a NOT NULL column.
        stmt.bindLong(3, entity.getCreateTs());
 
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(4, createUserId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(6, fileType);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(7, fileUrl);
        }
 
        // Key bound at index 8 (ordinal 7 plus one); a null id leaves it NULL, which the NOT NULL
        // primary key rejects on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(8, id);
        }
        // Both flags are primitive ints bound as longs at indexes 9 and 10 and read back with
        // getInt.
        stmt.bindLong(9, entity.getIsDeleted());
        stmt.bindLong(10, entity.getIsUsed());
 
        String realFileName = entity.getRealFileName();
        if (realFileName != null) {
            stmt.bindString(11, realFileName);
        }
        // Index 12 is ordinal 11, the update timestamp, also a NOT NULL long.
        stmt.bindLong(12, entity.getUpdateTs());
 
        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(13, updateUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ADImageEntity entity) {
        // Mirrors the DatabaseStatement overload for the raw Android SQLiteStatement; any change
        // to bind order or indexes must be made in both.
        stmt.clearBindings();
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(1, businessId);
        }
 
        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(2, businessType);
        }
        stmt.bindLong(3, entity.getCreateTs());
 
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(4, createUserId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(6, fileType);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(7, fileUrl);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(8, id);
        }
        stmt.bindLong(9, entity.getIsDeleted());
        stmt.bindLong(10, entity.getIsUsed());
 
        String realFileName = entity.getRealFileName();
        if (realFileName != null) {
            stmt.bindString(11, realFileName);
        }
        stmt.bindLong(12, entity.getUpdateTs());
 
        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(13, updateUserId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 0 the id is
        // column 7; with offset 9 it would be column 16.
        return cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public ADImageEntity readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow ADImageEntity's constructor order, which equals
        // column ordinals 0 to 12. getLong reads the timestamps and getInt reads the flags,
        // matching their column types.
        ADImageEntity entity = new ADImageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // businessId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // businessType
            cursor.getLong(offset + 2), // createTs
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // id
            cursor.getInt(offset + 8), // isDeleted
            cursor.getInt(offset + 9), // isUsed
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // realFileName
            cursor.getLong(offset + 11), // updateTs
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // updateUserId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ADImageEntity entity, int offset) {
        // Refreshes an existing instance in place from the same column layout, setting all
        // thirteen fields through their setters.
        entity.setBusinessId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBusinessType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTs(cursor.getLong(offset + 2));
        entity.setCreateUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsDeleted(cursor.getInt(offset + 8));
        entity.setIsUsed(cursor.getInt(offset + 9));
        entity.setRealFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateTs(cursor.getLong(offset + 11));
        entity.setUpdateUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ADImageEntity entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId from the insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ADImageEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ADImageEntity entity) {
        // Dereferences entity without a check, so callers must pass a non-null entity; a null id
        // means it has no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Enables update operations for this entity type.
        return true;
    }
    
}
