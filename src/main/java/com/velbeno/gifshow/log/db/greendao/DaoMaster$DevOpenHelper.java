package com.velbeno.gifshow.log.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {
  public DaoMaster$DevOpenHelper(Context context, String name) {
    super(context, name);
  }

  public DaoMaster$DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
    super(context, name, factory);
  }

  /**
   * Any version change, in either direction of this call, discards all tables instead of migrating
   * them.
   */
  @Override
  public void onUpgrade(Database db, int oldVersion, int newVersion) {
    StringBuilder builder = new StringBuilder();
    builder.append("Upgrading schema from version ").append(oldVersion).append(" to ").
        append(newVersion).append(" by dropping all tables");
    // IF EXISTS keeps the upgrade from failing on a database that lacks the table. onCreate then
    // rebuilds the table empty.
    DaoMaster.dropAllTables(db, true);
    onCreate(db);
  }
}
