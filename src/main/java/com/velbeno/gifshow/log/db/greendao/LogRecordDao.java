/*
 * Maps LogRecord objects to rows of the LOG_RECORD table and back for greenDAO. Properties fixes
 * each field's ordinal and column name, and that ordinal is the bind index minus one in bindValues
 * and the cursor offset in readEntity, so all of them must stay in step with the CREATE TABLE
 * column order. An insert runs through bindValues and then updateKeyAfterInsert, which writes the
 * new row id back onto the entity.
 */
package com.velbeno.gifshow.log.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOG_RECORD".
*/
public class LogRecordDao extends AbstractDao<LogRecord, Long> {

    public static final String TABLENAME = "LOG_RECORD";

    /**
     * Properties of entity LogRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to the _id column, and the true flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LogContent = new Property(1, byte[].class, "logContent", false, "LOG_CONTENT");
        public final static Property FirstFailTimestamp = new Property(2, Long.class, "firstFailTimestamp", false, "FIRST_FAIL_TIMESTAMP");
        public final static Property FailedCount = new Property(3, Integer.class, "failedCount", false, "FAILED_COUNT");
    }


    public LogRecordDao(DaoConfig config) {
        super(config);
    }
    
    public LogRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps row ids rising without reuse, so a smaller id means an older row;
        // LOG_CONTENT is NOT NULL, so every insert needs content.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_CONTENT\" BLOB NOT NULL ," + // 1: logContent
                "\"FIRST_FAIL_TIMESTAMP\" INTEGER," + // 2: firstFailTimestamp
                "\"FAILED_COUNT\" INTEGER);"); // 3: failedCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogRecord entity) {
        // Statements are reused, so earlier values are cleared first; any parameter left unbound
        // is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check; null content cannot be stored in the NOT NULL column.
        stmt.bindBlob(2, entity.getLogContent());
 
        Long firstFailTimestamp = entity.getFirstFailTimestamp();
        if (firstFailTimestamp != null) {
            stmt.bindLong(3, firstFailTimestamp);
        }
 
        Integer failedCount = entity.getFailedCount();
        if (failedCount != null) {
            stmt.bindLong(4, failedCount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogRecord entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindBlob(2, entity.getLogContent());
 
        Long firstFailTimestamp = entity.getFirstFailTimestamp();
        if (firstFailTimestamp != null) {
            stmt.bindLong(3, firstFailTimestamp);
        }
 
        Integer failedCount = entity.getFailedCount();
        if (failedCount != null) {
            stmt.bindLong(4, failedCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so offset + 0 is
        // _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LogRecord readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; logContent has no isNull check because its
        // column is NOT NULL.
        LogRecord entity = new LogRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getBlob(offset + 1), // logContent
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // firstFailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // failedCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogRecord entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same column order as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogContent(cursor.getBlob(offset + 1));
        entity.setFirstFailTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFailedCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LogRecord entity, long rowId) {
        // Copies the SQLite row id onto the entity so a later update or delete by key reaches the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LogRecord entity) {
        // Unlike hasKey, a null entity is allowed here and reports no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LogRecord entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update() on these rows, which LogRecordStore uses to save failure counts.
        return true;
    }
    
}
