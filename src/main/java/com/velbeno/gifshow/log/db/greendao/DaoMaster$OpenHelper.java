package com.velbeno.gifshow.log.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Fixes the database version to SCHEMA_VERSION for every helper built on it.
 */
public abstract class DaoMaster$OpenHelper extends DatabaseOpenHelper {

  public DaoMaster$OpenHelper(Context context, String name) {
    super(context, name, DaoMaster.SCHEMA_VERSION);
  }

  public DaoMaster$OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
    super(context, name, factory, DaoMaster.SCHEMA_VERSION);
  }

  @Override
  public void onCreate(Database db) {
    // onCreate runs only on a new database or right after dropAllTables, so the table cannot exist
    // yet and no IF NOT EXISTS is used.
    DaoMaster.createAllTables(db, false);
  }
}
