/*
 * greenDAO mapping between ADEntity objects and the ADENTITY table, keyed by the text ID column.
 * Each Properties entry's ordinal fixes one column's position in four places: the CREATE TABLE
 * order, the bind index minus one in both bindValues overloads, and the cursor offset in
 * readEntity. All four must change together. Writes leave null text slots unbound after clearing,
 * reads turn NULL text back into null, and the int columns are NOT NULL, so they are always bound
 * and read directly. Because the key is the entity's own string, inserts never take the SQLite row
 * id.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ADEntityDao extends AbstractDao<ADEntity, String> {

    /**
     * The same name is also written literally into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "ADENTITY";

    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id
         * sets the flag to true.
         */
        public final static Property AdLocation = new Property(0, String.class, "adLocation", false, "AD_LOCATION");
        public final static Property BusinessType = new Property(1, String.class, "businessType", false, "BUSINESS_TYPE");
        /**
         * Key property at ordinal 2, so readKey reads cursor offset + 2 and bindValues binds it at
         * index 3.
         */
        public final static Property Id = new Property(2, String.class, "id", true, "ID");
        public final static Property IsDeleted = new Property(3, int.class, "isDeleted", false, "IS_DELETED");
        public final static Property ReadCount = new Property(4, int.class, "readCount", false, "READ_COUNT");
        public final static Property RotationLocation = new Property(5, int.class, "rotationLocation", false, "ROTATION_LOCATION");
        public final static Property RotationchartName = new Property(6, String.class, "rotationchartName", false, "ROTATIONCHART_NAME");
        public final static Property SupportType = new Property(7, String.class, "supportType", false, "SUPPORT_TYPE");
        public final static Property LinkUrl = new Property(8, String.class, "linkUrl", false, "LINK_URL");
    }


    public ADEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ADEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ADENTITY", so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADENTITY\" (" + //
                "\"AD_LOCATION\" TEXT," + // 0: adLocation
                "\"BUSINESS_TYPE\" TEXT," + // 1: businessType
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 2: id
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 3: isDeleted
                "\"READ_COUNT\" INTEGER NOT NULL ," + // 4: readCount
                "\"ROTATION_LOCATION\" INTEGER NOT NULL ," + // 5: rotationLocation
                "\"ROTATIONCHART_NAME\" TEXT," + // 6: rotationchartName
                "\"SUPPORT_TYPE\" TEXT," + // 7: supportType
                "\"LINK_URL\" TEXT);"); // 8: linkUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "ADENTITY"; without it, dropping a
        // missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADEntity entity) {
        // Clearing first matters because the statement is reused. A null field skips its bind, and
        // without the clear that slot would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String adLocation = entity.getAdLocation();
        if (adLocation != null) {
            stmt.bindString(1, adLocation);
        }
 
        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(2, businessType);
        }
 
        // A null id leaves slot 3 NULL, which the NOT NULL primary key rejects on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
        // Ints need no null check; they map to NOT NULL INTEGER columns at indexes 4 to 6.
        stmt.bindLong(4, entity.getIsDeleted());
        stmt.bindLong(5, entity.getReadCount());
        stmt.bindLong(6, entity.getRotationLocation());
 
        String rotationchartName = entity.getRotationchartName();
        if (rotationchartName != null) {
            stmt.bindString(7, rotationchartName);
        }
 
        String supportType = entity.getSupportType();
        if (supportType != null) {
            stmt.bindString(8, supportType);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(9, linkUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ADEntity entity) {
        // Same binding as the DatabaseStatement overload, but for the raw Android SQLiteStatement;
        // the two must stay identical in order and indexes.
        stmt.clearBindings();
 
        String adLocation = entity.getAdLocation();
        if (adLocation != null) {
            stmt.bindString(1, adLocation);
        }
 
        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(2, businessType);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
        stmt.bindLong(4, entity.getIsDeleted());
        stmt.bindLong(5, entity.getReadCount());
        stmt.bindLong(6, entity.getRotationLocation());
 
        String rotationchartName = entity.getRotationchartName();
        if (rotationchartName != null) {
            stmt.bindString(7, rotationchartName);
        }
 
        String supportType = entity.getSupportType();
        if (supportType != null) {
            stmt.bindString(8, supportType);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(9, linkUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 0 the key is column
        // 2; with offset 9 it would be column 11.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public ADEntity readEntity(Cursor cursor, int offset) {
        // Positional arguments must follow ADEntity's constructor order, which matches the column
        // ordinals 0 to 8.
        ADEntity entity = new ADEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // adLocation
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // businessType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.getInt(offset + 3), // isDeleted
            cursor.getInt(offset + 4), // readCount
            cursor.getInt(offset + 5), // rotationLocation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rotationchartName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // supportType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // linkUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ADEntity entity, int offset) {
        // Overwrites every persisted field of an existing instance in place; uploadFile keeps
        // whatever value it had.
        entity.setAdLocation(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBusinessType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDeleted(cursor.getInt(offset + 3));
        entity.setReadCount(cursor.getInt(offset + 4));
        entity.setRotationLocation(cursor.getInt(offset + 5));
        entity.setRotationchartName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSupportType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLinkUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ADEntity entity, long rowId) {
        // The key comes from the entity, so the SQLite rowId is ignored and the existing id is
        // returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ADEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ADEntity entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one; a null id
        // means the entity has no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on this DAO.
        return true;
    }
    
}
