/*
 * Maps CommunityEntity objects to rows of the COMMUNITY_ENTITY SQLite table for greenDAO, keyed by
 * the entity's text id. Properties gives each field an ordinal that is also its column position.
 * createTable lays the columns out in that order, bindValues binds field n to statement parameter
 * n plus one, and readEntity and readKey read column offset plus n. These orderings must change
 * together, and the entity's choose and uploadFile fields are never stored.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CommunityEntityDao extends AbstractDao<CommunityEntity, String> {

    public static final String TABLENAME = "COMMUNITY_ENTITY";

    /**
     * Each Property's ordinal is its column index, and the boolean marks the primary key, which
     * only Id has; query builders use these constants to name columns.
     */
    public static class Properties {
        public final static Property Content = new Property(0, String.class, "content", false, "CONTENT");
        public final static Property Id = new Property(1, String.class, "id", true, "ID");
        public final static Property IsDeleted = new Property(2, int.class, "isDeleted", false, "IS_DELETED");
        public final static Property IsRecomend = new Property(3, int.class, "isRecomend", false, "IS_RECOMEND");
        public final static Property Labels = new Property(4, String.class, "labels", false, "LABELS");
        public final static Property NewShareCount = new Property(5, int.class, "newShareCount", false, "NEW_SHARE_COUNT");
        public final static Property PublishCount = new Property(6, int.class, "publishCount", false, "PUBLISH_COUNT");
        public final static Property Subject = new Property(7, String.class, "subject", false, "SUBJECT");
        public final static Property SubscribeStatus = new Property(8, int.class, "subscribeStatus", false, "SUBSCRIBE_STATUS");
        public final static Property SubscribeCount = new Property(9, int.class, "subscribeCount", false, "SUBSCRIBE_COUNT");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USER_ID");
    };


    public CommunityEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CommunityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "COMMUNITY_ENTITY", so running it where the table already exists does nothing instead of
        // throwing. The four text columns accept NULL, while the id and every integer column are
        // NOT NULL, matching the int fields, which can never be null.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMUNITY_ENTITY\" (" + //
                "\"CONTENT\" TEXT," + // 0: content
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 2: isDeleted
                "\"IS_RECOMEND\" INTEGER NOT NULL ," + // 3: isRecomend
                "\"LABELS\" TEXT," + // 4: labels
                "\"NEW_SHARE_COUNT\" INTEGER NOT NULL ," + // 5: newShareCount
                "\"PUBLISH_COUNT\" INTEGER NOT NULL ," + // 6: publishCount
                "\"SUBJECT\" TEXT," + // 7: subject
                "\"SUBSCRIBE_STATUS\" INTEGER NOT NULL ," + // 8: subscribeStatus
                "\"SUBSCRIBE_COUNT\" INTEGER NOT NULL ," + // 9: subscribeCount
                "\"USER_ID\" TEXT);"); // 10: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQL error; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMUNITY_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Called before each insert or update with a reused statement, so clearBindings comes first: a
     * null string field is simply not bound, and without clearing, the previous entity's value
     * would still sit in that slot. A null id leaves parameter 2 unbound, which the NOT NULL
     * primary key rejects on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CommunityEntity entity) {
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        stmt.bindLong(3, entity.getIsDeleted());
        stmt.bindLong(4, entity.getIsRecomend());
 
        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(5, labels);
        }
        stmt.bindLong(6, entity.getNewShareCount());
        stmt.bindLong(7, entity.getPublishCount());
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(8, subject);
        }
        stmt.bindLong(9, entity.getSubscribeStatus());
        stmt.bindLong(10, entity.getSubscribeCount());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for a raw Android statement; both
     * must use identical indexes, or rows written through one path would read back scrambled.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommunityEntity entity) {
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        stmt.bindLong(3, entity.getIsDeleted());
        stmt.bindLong(4, entity.getIsRecomend());
 
        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(5, labels);
        }
        stmt.bindLong(6, entity.getNewShareCount());
        stmt.bindLong(7, entity.getPublishCount());
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(8, subject);
        }
        stmt.bindLong(9, entity.getSubscribeStatus());
        stmt.bindLong(10, entity.getSubscribeCount());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
    }

    /**
     * Reads only the id column, which sits at offset plus 1 because id is the second property;
     * offset lets the entity's columns start later in a joined cursor.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public CommunityEntity readEntity(Cursor cursor, int offset) {
        // Passes columns positionally to the eleven-argument constructor; text columns are
        // null-checked, while integer columns are read directly since the table forbids NULL
        // there. For offset 0, id comes from column 1 and userId from column 10.
        CommunityEntity entity = new CommunityEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // content
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.getInt(offset + 2), // isDeleted
            cursor.getInt(offset + 3), // isRecomend
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // labels
            cursor.getInt(offset + 5), // newShareCount
            cursor.getInt(offset + 6), // publishCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subject
            cursor.getInt(offset + 8), // subscribeStatus
            cursor.getInt(offset + 9), // subscribeCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommunityEntity entity, int offset) {
        // Refreshes an existing object in place with the same column mapping, leaving choose and
        // uploadFile untouched.
        entity.setContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsDeleted(cursor.getInt(offset + 2));
        entity.setIsRecomend(cursor.getInt(offset + 3));
        entity.setLabels(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNewShareCount(cursor.getInt(offset + 5));
        entity.setPublishCount(cursor.getInt(offset + 6));
        entity.setSubject(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubscribeStatus(cursor.getInt(offset + 8));
        entity.setSubscribeCount(cursor.getInt(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CommunityEntity entity, long rowId) {
        // The key is the text id the caller set, not SQLite's rowId, so the id is returned
        // unchanged and rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CommunityEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
 
    /** @inheritdoc */
    @Override    
    public boolean hasKey(CommunityEntity entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument; an
        // entity counts as keyed once its id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, which the in-place readEntity overload relies on.
        return true;
    }
    
}
