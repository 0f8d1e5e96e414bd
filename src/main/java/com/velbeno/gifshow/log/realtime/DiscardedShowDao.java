/*
 * Maps DiscardedShow objects to rows of the DISCARDED_SHOW table for greenDAO. AbstractDao calls
 * bindValues to fill insert and update statements, and readKey/readEntity to build objects from
 * query cursors. The column order _id, LLSID, CONTENT is shared by the Property ordinals, the bind
 * indexes 1 to 3 and the cursor offsets offset to offset+2, so all three must change together. Row
 * ids come from SQLite on insert and are written back into the entity.
 */
package com.velbeno.gifshow.log.realtime;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISCARDED_SHOW".
 */
public class DiscardedShowDao extends AbstractDao<DiscardedShow, Long> {

    public static final String TABLENAME = "DISCARDED_SHOW";

    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the key column that getKey, hasKey and
         * updateKeyAfterInsert work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Llsid = new Property(1, Long.class, "llsid", false, "LLSID");
        public final static Property Content = new Property(2, byte[].class, "content", false, "CONTENT");
    }

    public DiscardedShowDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement leaves an existing table and its rows alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCARDED_SHOW\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"LLSID\" INTEGER," +
                "\"CONTENT\" BLOB);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscardedShow entity) {
        // Statements are reused, so the previous entity's bindings are cleared first; a null field
        // then stays unbound and is written as SQL NULL.
        stmt.clearBindings();
        // A null id lets the AUTOINCREMENT column assign the row id on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getLlsid() != null) {
            stmt.bindLong(2, entity.getLlsid());
        }
        if (entity.getContent() != null) {
            stmt.bindBlob(3, entity.getContent());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscardedShow entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getLlsid() != null) {
            stmt.bindLong(2, entity.getLlsid());
        }
        if (entity.getContent() != null) {
            stmt.bindBlob(3, entity.getContent());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DiscardedShow readEntity(Cursor cursor, int offset) {
        // Each column reads as null when it holds SQL NULL, so an unset llsid or content comes
        // back null rather than 0 or empty.
        return new DiscardedShow(
            cursor.isNull(offset) ? null : cursor.getLong(offset),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, DiscardedShow entity, int offset) {
        // Only the id is read into an existing entity; its llsid and content keep their values.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(DiscardedShow entity, long rowId) {
        // The SQLite row id from the insert becomes the entity's id, so a later update or delete
        // finds the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiscardedShow entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(DiscardedShow entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows, not only insert them.
        return true;
    }
}
