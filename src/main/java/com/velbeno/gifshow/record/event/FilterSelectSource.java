/*
 * Two values that tell which path a filter selection came from.
 */
package com.velbeno.gifshow.record.event;

public enum  FilterSelectSource {
  MAGIC,
  FILTER //来源
}
