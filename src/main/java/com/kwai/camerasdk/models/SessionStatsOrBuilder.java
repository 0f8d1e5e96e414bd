package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Shared read-only view of SessionStats and its Builder, so reading code can accept either without
 * caring which one it holds.
 */
public interface SessionStatsOrBuilder extends
                                               MessageLiteOrBuilder {

  /**
   * <code>int64 timestamp = 1;</code>
   */
  long getTimestamp();

  /**
   * <code>int64 collect_time = 2;</code>
   */
  long getCollectTime();

  /**
   * <code>repeated ProcessorStats processers = 201;</code>
   */
  List<ProcessorStats> 
      getProcessersList();
  /**
   * <code>repeated ProcessorStats processers = 201;</code>
   */
  ProcessorStats getProcessers(int index);
  /**
   * <code>repeated ProcessorStats processers = 201;</code>
   */
  int getProcessersCount();
}
