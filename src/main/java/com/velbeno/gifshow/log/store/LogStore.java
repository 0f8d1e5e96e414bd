package com.velbeno.gifshow.log.store;

import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;

/**
 *
 * 管理保存的log记录
 */
public interface LogStore {
  /**
   *
   * @param oldestId 当前保存的最老的LOG的id
   * @return 返回所有在 oldsetid 之前的log
   */
  LogEvent[] loadRecordsBefore(long oldestId);

  /**
   * 将一条log插入到sqlite数据库中
   * @param eventPackage 要插入的LOG
   */
  void insertRecord(LogEvent eventPackage);

  /**
   *
   * @return 返回数据库中的LOG
   * 并且需要保证返回的LOG数量至多为500
   */
  LogEvent[] loadRecords();
  /**
   *
   * @param id 需要删除的LOG的id
   */
  void deleteRecord(long id);
  /**
   *
   * @param epList 需要删除的LOG
   */
  void deleteRecords(LogEvent[] epList);
  /**
   *
   * @param id 需要增加失败次数的LOG的id
   */
  void incrementFailedCount(long id);

  /**
   * Failed send count recorded for this id, or 0 if none.
   */
  int getFailedCount(long id);
  /**
   * 删除所有log记录
   */
  void clearAll();

  /**
   * Time of the first failed send in milliseconds, or 0 when none was recorded.
   */
  long getFirstFailTimestamp(long id);

}
