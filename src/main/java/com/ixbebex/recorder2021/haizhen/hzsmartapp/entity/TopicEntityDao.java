/*
 * Maps TopicEntity rows to the TOPIC_ENTITY SQLite table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues methods write an entity into an insert or update
 * statement, and readEntity and readKey rebuild it from a cursor row. All of them depend on one
 * column order, from city first to title last, with the String id at position 4 (0-based) as the
 * primary key. The key is the id itself rather than SQLite's row id, so an entity needs its id set
 * before it is inserted.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for TopicEntity, keyed by the String id column.
 */
public class TopicEntityDao extends AbstractDao<TopicEntity, String> {

    /**
     * Table name greenDAO puts into its generated SQL; it must match the quoted name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "TOPIC_ENTITY";

    /**
     * Properties of entity TopicEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's 0-based position, which readEntity and readKey add to
         * the cursor offset; only Id passes true, which marks it as the primary key.
         */
        public final static Property City = new Property(0, String.class, "city", false, "CITY");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property CreateTs = new Property(2, long.class, "createTs", false, "CREATE_TS");
        public final static Property CreateUserId = new Property(3, String.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property Id = new Property(4, String.class, "id", true, "ID");
        public final static Property Labels = new Property(5, String.class, "labels", false, "LABELS");
        public final static Property Provie = new Property(6, String.class, "provie", false, "PROVIE");
        public final static Property SubjectId = new Property(7, String.class, "subjectId", false, "SUBJECT_ID");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
    }

    public TopicEntityDao(DaoConfig config) {
        super(config);
    }

    public TopicEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running the statement against an existing table does nothing;
        // with false, an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CREATE_TS is NOT NULL because createTs is a primitive long that bindValues always binds;
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite refuses a row whose id is null.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_ENTITY\" (" + //
                "\"CITY\" TEXT," + // 0: city
                "\"CONTENT\" TEXT," + // 1: content
                "\"CREATE_TS\" INTEGER NOT NULL ," + // 2: createTs
                "\"CREATE_USER_ID\" TEXT," + // 3: createUserId
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 4: id
                "\"LABELS\" TEXT," + // 5: labels
                "\"PROVIE\" TEXT," + // 6: provie
                "\"SUBJECT_ID\" TEXT," + // 7: subjectId
                "\"TITLE\" TEXT);"); // 8: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicEntity entity) {
        // Clearing first matters because null fields are skipped below: without it, a reused
        // statement would keep the previous entity's value in those slots instead of NULL.
        stmt.clearBindings();

        String city = entity.getCity();
        if (city != null) {
            // Bind positions are 1-based, one more than the Property ordinal: city is ordinal 0
            // and is bound at 1, title is ordinal 8 and is bound at 9.
            stmt.bindString(1, city);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // Bound without a null check; a createTs that was never set is stored as 0.
        stmt.bindLong(3, entity.getCreateTs());

        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(4, createUserId);
        }

        String id = entity.getId();
        if (id != null) {
            // A null id leaves slot 5 NULL, which the NOT NULL primary key then rejects.
            stmt.bindString(5, id);
        }

        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(6, labels);
        }

        String provie = entity.getProvie();
        if (provie != null) {
            stmt.bindString(7, provie);
        }

        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(8, subjectId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the framework statement type; the two
     * overloads must bind the same positions, or inserts and updates would write different
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicEntity entity) {
        stmt.clearBindings();

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(1, city);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getCreateTs());

        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(4, createUserId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }

        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(6, labels);
        }

        String provie = entity.getProvie();
        if (provie != null) {
            stmt.bindString(7, provie);
        }

        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(8, subjectId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 4 is the ID column; offset is where this table's columns start in the cursor
        // row.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    public TopicEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order exactly; each nullable column is tested with isNull so
        // SQL NULL becomes Java null, while createTs is read directly because its column is NOT
        // NULL.
        TopicEntity entity = new TopicEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // city
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.getLong(offset + 2), // createTs
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // labels
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // provie
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subjectId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // title
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopicEntity entity, int offset) {
        // Overwrites every field of an existing instance with the same mapping as the constructor
        // path, so none of its previous values survive.
        entity.setCity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTs(cursor.getLong(offset + 2));
        entity.setCreateUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabels(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProvie(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubjectId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(TopicEntity entity, long rowId) {
        // The key is the id that was set before the insert, so the rowId SQLite assigns is
        // ignored.
        return entity.getId();
    }

    @Override
    public String getKey(TopicEntity entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TopicEntity entity) {
        // Unlike getKey, this dereferences entity directly, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows and refresh instances in place, which the
        // setters on TopicEntity make possible.
        return true;
    }
}
