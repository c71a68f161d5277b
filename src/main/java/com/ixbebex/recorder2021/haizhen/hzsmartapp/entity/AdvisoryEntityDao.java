/*
 * Maps AdvisoryEntity objects to the SQLite table ADVISORY_ENTITY through greenDAO, using 13
 * columns keyed by a text ID. Properties gives each column an ordinal and a name for queries.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into a
 * prepared statement, and the readEntity overloads and readKey read one back from a cursor. Four
 * things must stay in the same order: the column order in CREATE TABLE, the Property ordinals, the
 * 1-based bind indices (ordinal + 1) and the cursor offsets (offset + ordinal). The key is the
 * entity's own String id, not a generated row id.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AdvisoryEntityDao extends AbstractDao<AdvisoryEntity, String> {

    /**
     * createTable and dropTable write this name out literally, so a rename has to change all three
     * places.
     */
    public static final String TABLENAME = "ADVISORY_ENTITY";

    /**
     * Properties of entity AdvisoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal that the bind and read code depends
         * on. For example, Id has ordinal 8, so it is bound at index 9 and read at cursor column
         * offset + 8.
         */
        public final static Property ArticleContent = new Property(0, String.class, "articleContent", false, "ARTICLE_CONTENT");
        public final static Property ArticleIntroduction = new Property(1, String.class, "articleIntroduction", false, "ARTICLE_INTRODUCTION");
        public final static Property ArticleSource = new Property(2, String.class, "articleSource", false, "ARTICLE_SOURCE");
        public final static Property ArticleStatus = new Property(3, String.class, "articleStatus", false, "ARTICLE_STATUS");
        public final static Property ArticleTitle = new Property(4, String.class, "articleTitle", false, "ARTICLE_TITLE");
        public final static Property ArticleType = new Property(5, String.class, "articleType", false, "ARTICLE_TYPE");
        /**
         * Primitive fields such as this long map to NOT NULL columns, because a primitive can
         * never carry a null.
         */
        public final static Property CreateTs = new Property(6, long.class, "createTs", false, "CREATE_TS");
        public final static Property CreateUserId = new Property(7, String.class, "createUserId", false, "CREATE_USER_ID");
        /**
         * This is the only Property whose primary-key flag is true, and it matches the "ID"
         * PRIMARY KEY column.
         */
        public final static Property Id = new Property(8, String.class, "id", true, "ID");
        public final static Property IsDeleted = new Property(9, int.class, "isDeleted", false, "IS_DELETED");
        public final static Property ReadCount = new Property(10, int.class, "readCount", false, "READ_COUNT");
        public final static Property UpdateTs = new Property(11, long.class, "updateTs", false, "UPDATE_TS");
        public final static Property UpdateUserId = new Property(12, String.class, "updateUserId", false, "UPDATE_USER_ID");
    }


    /**
     * Builds the DAO from its config alone, without a session.
     */
    public AdvisoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands both the config and the owning DaoSession to AbstractDao.
     */
    public AdvisoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts "CREATE TABLE IF NOT EXISTS", so running it
        // against an existing table does nothing. With false, the table must not exist yet.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order 0 to 12. A column inserted or moved here without
        // matching changes to Properties, bindValues and readEntity would shift every later index.
        db.execSQL("CREATE TABLE " + constraint + "\"ADVISORY_ENTITY\" (" + //
                "\"ARTICLE_CONTENT\" TEXT," + // 0: articleContent
                "\"ARTICLE_INTRODUCTION\" TEXT," + // 1: articleIntroduction
                "\"ARTICLE_SOURCE\" TEXT," + // 2: articleSource
                "\"ARTICLE_STATUS\" TEXT," + // 3: articleStatus
                "\"ARTICLE_TITLE\" TEXT," + // 4: articleTitle
                "\"ARTICLE_TYPE\" TEXT," + // 5: articleType
                "\"CREATE_TS\" INTEGER NOT NULL ," + // 6: createTs
                "\"CREATE_USER_ID\" TEXT," + // 7: createUserId
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 8: id
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 9: isDeleted
                "\"READ_COUNT\" INTEGER NOT NULL ," + // 10: readCount
                "\"UPDATE_TS\" INTEGER NOT NULL ," + // 11: updateTs
                "\"UPDATE_USER_ID\" TEXT);"); // 12: updateUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "ADVISORY_ENTITY". With false,
        // dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVISORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdvisoryEntity entity) {
        // Clears bindings left by the previous entity on a reused statement. A null String field
        // is skipped rather than bound, so only this clearing makes its column NULL instead of
        // keeping the old value.
        stmt.clearBindings();
 
        String articleContent = entity.getArticleContent();
        if (articleContent != null) {
            // Statement indices are 1-based, so ordinal 0 (articleContent) is bound at index 1,
            // and so on for each field.
            stmt.bindString(1, articleContent);
        }
 
        String articleIntroduction = entity.getArticleIntroduction();
        if (articleIntroduction != null) {
            stmt.bindString(2, articleIntroduction);
        }
 
        String articleSource = entity.getArticleSource();
        if (articleSource != null) {
            stmt.bindString(3, articleSource);
        }
 
        String articleStatus = entity.getArticleStatus();
        if (articleStatus != null) {
            stmt.bindString(4, articleStatus);
        }
 
        String articleTitle = entity.getArticleTitle();
        if (articleTitle != null) {
            stmt.bindString(5, articleTitle);
        }
 
        String articleType = entity.getArticleType();
        if (articleType != null) {
            stmt.bindString(6, articleType);
        }
        // Primitive fields are bound without a null check. Their value, even 0, is always written.
        stmt.bindLong(7, entity.getCreateTs());
 
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(8, createUserId);
        }
 
        String id = entity.getId();
        if (id != null) {
            // If id is null nothing is bound here, and the ID column (PRIMARY KEY NOT NULL) then
            // receives NULL, which the constraint rejects on insert.
            stmt.bindString(9, id);
        }
        // The int values isDeleted and readCount are widened to long, because the statement binds
        // all integers as long.
        stmt.bindLong(10, entity.getIsDeleted());
        stmt.bindLong(11, entity.getReadCount());
        stmt.bindLong(12, entity.getUpdateTs());
 
        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(13, updateUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdvisoryEntity entity) {
        // Same mapping as the DatabaseStatement overload, applied to Android's own
        // SQLiteStatement. Both overloads must change together.
        stmt.clearBindings();
 
        String articleContent = entity.getArticleContent();
        if (articleContent != null) {
            stmt.bindString(1, articleContent);
        }
 
        String articleIntroduction = entity.getArticleIntroduction();
        if (articleIntroduction != null) {
            stmt.bindString(2, articleIntroduction);
        }
 
        String articleSource = entity.getArticleSource();
        if (articleSource != null) {
            stmt.bindString(3, articleSource);
        }
 
        String articleStatus = entity.getArticleStatus();
        if (articleStatus != null) {
            stmt.bindString(4, articleStatus);
        }
 
        String articleTitle = entity.getArticleTitle();
        if (articleTitle != null) {
            stmt.bindString(5, articleTitle);
        }
 
        String articleType = entity.getArticleType();
        if (articleType != null) {
            stmt.bindString(6, articleType);
        }
        stmt.bindLong(7, entity.getCreateTs());
 
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(8, createUserId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(9, id);
        }
        stmt.bindLong(10, entity.getIsDeleted());
        stmt.bindLong(11, entity.getReadCount());
        stmt.bindLong(12, entity.getUpdateTs());
 
        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(13, updateUserId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column (ordinal 8) and returns null for a NULL cell, without building
        // an entity.
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public AdvisoryEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and every index is
        // relative to it. The constructor arguments follow the ordinal order 0 to 12, so their
        // positions must match the AdvisoryEntity constructor.
        AdvisoryEntity entity = new AdvisoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // articleContent
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // articleIntroduction
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // articleSource
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // articleStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // articleTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // articleType
            cursor.getLong(offset + 6), // createTs
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createUserId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // id
            cursor.getInt(offset + 9), // isDeleted
            cursor.getInt(offset + 10), // readCount
            cursor.getLong(offset + 11), // updateTs
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // updateUserId
        );
        // Primitive columns (6, 9, 10, 11) use getLong or getInt with no isNull check. A NULL cell
        // would read as 0, though the schema declares them NOT NULL.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvisoryEntity entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor
        // form, so the two readEntity overloads must stay aligned.
        entity.setArticleContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setArticleIntroduction(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArticleSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArticleStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArticleTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArticleType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTs(cursor.getLong(offset + 6));
        entity.setCreateUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDeleted(cursor.getInt(offset + 9));
        entity.setReadCount(cursor.getInt(offset + 10));
        entity.setUpdateTs(cursor.getLong(offset + 11));
        entity.setUpdateUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AdvisoryEntity entity, long rowId) {
        // Ignores rowId and returns the entity's own id, because the key is the text ID column
        // rather than SQLite's row id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AdvisoryEntity entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AdvisoryEntity entity) {
        // Returns false when id is null, so an entity without an id counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this entity type.
        return true;
    }
    
}
