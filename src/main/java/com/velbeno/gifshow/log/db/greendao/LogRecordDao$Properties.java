package com.velbeno.gifshow.log.db.greendao;

import org.greenrobot.greendao.Property;

/**
 * Ordinals must match the column positions, and column names must match the strings in
 * createTable.
 */
public class LogRecordDao$Properties{
  public static final Property Id = new Property(0, Long.class, "id", true, "_id");
  public static final Property LogContent = new Property(1, byte[].class, "logContent", false, "LOG_CONTENT");
  public static final Property FirstFailTimestamp = new Property(2, Long.class, "firstFailTimestamp", false, "FIRST_FAIL_TIMESTAMP");
  public static final Property FailedCount = new Property(3, Integer.class, "failedCount", false, "FAILED_COUNT");
}
